package com.elvatix.library.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread (always later, even from the main thread).
 */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        post(runnable);
    }
}
