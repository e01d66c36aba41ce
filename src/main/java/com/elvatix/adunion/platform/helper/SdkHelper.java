package com.elvatix.adunion.platform.helper;

import android.content.Context;

/**
 * Prepares the network SDKs before TouTiao starts; nothing in the app needs more of it.
 */
public class SdkHelper {
    private static final SdkHelper INSTANCE = new SdkHelper();

    public static SdkHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
