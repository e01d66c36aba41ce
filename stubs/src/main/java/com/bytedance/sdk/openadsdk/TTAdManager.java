// Stand-in for the TouTiao (Pangle) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
