/*
 * Carries the URL SsjjBgp tries first and then rewrites onto each BGP host, set through Builder.
 */
package com.lanvelor.common.bgp;

public class RequestParams {
    String url;

    public static class Builder {
        private final RequestParams params = new RequestParams();

        public Builder url(String url) {
            params.url = url;
            return this;
        }

        public RequestParams build() {
            return params;
        }
    }
}
