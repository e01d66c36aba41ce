// Stand-in for the TouTiao (Pangle) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stubs.ads.AdStandIn;

public class TTAdSdk {
    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }

    /** Starts after init: success, or fail when init was not called. */
    public static void start(Callback callback) {
        AdStandIn.post(() -> {
            if (config != null) callback.success();
            else callback.fail(4000, "init not called");
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }
}
