// Stands in for the 4399 game-box SDK (sign-in and billing); not the real SDK.
package cn.m4399.operate;

import android.content.Context;

public class M4399GameBoxClient {

    /** The paid-game licence check: the stand-in always refuses, so the listener is never called. */
    public static void init(Context context, OperateConfig config, OpeInitedListener listener) {
    }
}
