package com.elvatix.library.util;

import android.content.Context;

public final class EnvUtils {
    /**
     * True in the ad configuration environment, where no ads play. The SDK has no such mode of its
     * own, so this is false.
     */
    public static boolean isConfigEnvironment(Context context) {
        return false;
    }
}
