// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import stubs.ads.AdStandIn;

/** Reward video: load fills or answers no-fill (onAdFailed); show plays through at once and rewards. */
public class RewardVideoAd extends BaiduAd {
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {}
    public void setRequestParameters(RequestParameters parameters) {}

    public void load() {
        AdStandIn.load(adPlaceId, () -> listener.onAdFailed(AdStandIn.NO_FILL_MSG), () -> {
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The real SDK plays the video and verifies the reward over time, but this stub reports show,
     * completion, a verified reward and close at once.
     */
    public void show() {
        ready = false;
        AdStandIn.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
    }

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onRewardVerify(boolean verify);
        void onAdSkip(float playScale);
        void onAdLoaded();
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String reason);
    }
}
