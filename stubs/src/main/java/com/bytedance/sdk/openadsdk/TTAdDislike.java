// Stand-in for the TouTiao (Pangle) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
        void onShow();
    }
}
