// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onAdDismissed();
    void onLpClosed();
    void onADLoaded();
    void onAdFailed(String reason);
    void onAdPresent();
    void onAdClick();
    void onAdExposed();
    void onAdCacheSuccess();
    void onAdCacheFailed();
    void onAdSkip();
}
