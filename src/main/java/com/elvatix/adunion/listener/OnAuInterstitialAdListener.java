package com.elvatix.adunion.listener;

public interface OnAuInterstitialAdListener {
    /**
     * TouTiaoInterstitialAdapter calls this only after the ad is cached, so show may follow.
     */
    void onInterstitialLoaded();

    /**
     * Load failures, and a show asked for before an ad is ready.
     */
    void onInterstitialLoadFailed(String message);

    void onInterstitialShow();

    void onInterstitialClicked();

    void onInterstitialClosed();
}
