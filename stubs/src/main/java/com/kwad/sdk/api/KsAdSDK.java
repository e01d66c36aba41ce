// Stand-in for the Kuaishou ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.kwad.sdk.api;

import android.content.Context;

import stubs.ads.AdStandIn;

public class KsAdSDK {
    private static SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        KsAdSDK.config = config;
        return true;
    }

    /** Reports the start to the callback that init registered. */
    public static void start() {
        final SdkConfig startConfig = config;
        if (startConfig != null && startConfig.startCallback != null) AdStandIn.post(startConfig.startCallback::onSuccess);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
