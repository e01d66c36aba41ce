// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import stubs.ads.AdStandIn;

public class BDAdConfig {
    private final BDAdInitListener listener;

    BDAdConfig(BDAdInitListener listener) {
        this.listener = listener;
    }

    /** Starts the SDK and reports success. */
    public void init() {
        // Unlike the real SDK, which can report fail, this stub always answers success and never
        // calls fail.
        if (listener != null) AdStandIn.post(listener::success);
    }

    public interface BDAdInitListener {
        void success();
        void fail();
    }

    public static class Builder {
        private BDAdInitListener listener;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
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
            return new BDAdConfig(listener);
        }
    }
}
