/*
 * Formats durations, e.g. formatTime(3725) gives 1:02:05; hours are not wrapped at 24.
 */
package com.lanvelor.fn.common.realname.util;

import java.util.Locale;

public class TimeUtil {

    /** Seconds as h:mm:ss. */
    public static String formatTime(long seconds) {
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
