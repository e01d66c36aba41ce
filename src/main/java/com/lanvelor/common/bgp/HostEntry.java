/*
 * Holds host fallback settings for SsjjBgp, filled through Builder: a main host, its BGP hosts, a
 * router URL and a concurrency count.
 */
package com.lanvelor.common.bgp;

import java.util.ArrayList;
import java.util.List;

public class HostEntry {
    String mainHost, routerUrl;
    /**
     * Tried in insertion order after the main host fails; a duplicate is tried twice.
     */
    final List<String> bgpHosts = new ArrayList<>();
    int concurrent = 1;

    public static class Builder {
        private final HostEntry entry = new HostEntry();

        public Builder mainHost(String mainHost) {
            entry.mainHost = mainHost;
            return this;
        }

        public Builder addBgp(String bgpHost) {
            entry.bgpHosts.add(bgpHost);
            return this;
        }

        public Builder routerUrl(String routerUrl) {
            entry.routerUrl = routerUrl;
            return this;
        }

        public Builder concurrent(int concurrent) {
            entry.concurrent = concurrent;
            return this;
        }

        /**
         * Returns the same instance on every call.
         */
        public HostEntry build() {
            return entry;
        }
    }
}
