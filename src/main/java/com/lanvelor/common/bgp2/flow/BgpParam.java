/*
 * Holds BgpClient's URL and whether it runs on a new thread (default).
 */
package com.lanvelor.common.bgp2.flow;

public class BgpParam {
    boolean async = true;
    String url;

    public void isNeedAsyncRequest(boolean async) {
        this.async = async;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
