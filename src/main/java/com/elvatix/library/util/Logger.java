/*
 * Writes log lines to logcat: d, debug and logAll use the fixed AdUnion tag, log takes a caller's
 * tag, and info, e and error write a single message at their own level.
 */
package com.elvatix.library.util;

import android.util.Log;

/**
 * AdUnion logging; every form joins its parts (null allowed) into one logcat line.
 */
public final class Logger {
    private static final String TAG = "AdUnion";

    public static void d(String... parts) {
        logAll(parts);
    }

    public static void debug(String... parts) {
        logAll(parts);
    }

    public static void log(String tag, String... parts) {
        Log.d(tag, join(parts));
    }

    public static void logAll(String[] parts) {
        Log.d(TAG, join(parts));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    private static String join(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // A space goes before every part but the first, and a null part appends as "null", so
            // ("a", null) gives "a null".
            sb.append(sb.length() > 0 ? " " : "").append(part);
        }
        return sb.toString();
    }
}
