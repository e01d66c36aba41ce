package com.elvatix.adunion.platform.helper;

import android.content.Context;

/**
 * Holds the application context for the network SDKs; set before TouTiao starts.
 */
public class SdkHelper {
    private static final SdkHelper INSTANCE = new SdkHelper();
    private Context context;

    public static SdkHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
