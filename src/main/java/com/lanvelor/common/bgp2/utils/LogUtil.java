/*
 * Writes BgpClient failure messages to logcat at info level under "bgp".
 */
package com.lanvelor.common.bgp2.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String msg) {
        Log.i("bgp", msg);
    }
}
