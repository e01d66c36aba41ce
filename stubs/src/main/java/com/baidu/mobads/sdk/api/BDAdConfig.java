// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import stubs.ads.AdStandIn;

public class BDAdConfig {
    public static String appsid;
    private final String id;
    private final BDAdInitListener listener;

    BDAdConfig(String appsid, BDAdInitListener listener) {
        this.id = appsid;
        this.listener = listener;
    }

    /** Starts the SDK with this config's app id and reports success. */
    public void init() {
        appsid = id;
        if (listener != null) AdStandIn.post(listener::success);
    }

    public interface BDAdInitListener {
        void success();
        void fail();
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener listener;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setWXAppid(String wxAppId) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid, listener);
        }
    }
}
