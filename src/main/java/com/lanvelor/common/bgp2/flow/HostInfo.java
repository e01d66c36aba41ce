/*
 * Configures BgpClient's fallback: a URL on mainHost is retried on bgpHost; each setter returns
 * this for chaining.
 */
package com.lanvelor.common.bgp2.flow;

public class HostInfo {
    String mainHost, bgpHost, routerUrl;

    public HostInfo setMainHost(String mainHost) {
        this.mainHost = mainHost;
        return this;
    }

    public HostInfo setBgpHost(String bgpHost) {
        this.bgpHost = bgpHost;
        return this;
    }

    public HostInfo setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
        return this;
    }
}
