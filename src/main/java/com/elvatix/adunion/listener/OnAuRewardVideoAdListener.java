package com.elvatix.adunion.listener;

/**
 * Reward video events; onVideoAdComplete means the reward is earned.
 */
public interface OnAuRewardVideoAdListener {
    /**
     * AdUnionRewardVideo calls this again after each reload that follows a close.
     */
    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdClosed();

    void onVideoAdClicked();

    void onVideoAdFailed(String message);

    void onVideoAdComplete();
}
