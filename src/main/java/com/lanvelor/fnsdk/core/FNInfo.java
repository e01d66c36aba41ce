package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.provider.Settings;

public class FNInfo {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null; callers get "" so the id can go straight into parameters.
        return id == null ? "" : id;
    }

    /** The FN channel: the platform tag of the adapter in the build. */
    public static String getFNChannel() {
        return SsjjFNLogManager.fnPlatTag;
    }
}
