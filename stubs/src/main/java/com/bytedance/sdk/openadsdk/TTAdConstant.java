// Stand-in for the TouTiao (Pangle) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
