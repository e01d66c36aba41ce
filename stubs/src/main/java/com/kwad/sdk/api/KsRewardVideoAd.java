// Stand-in for the Kuaishou ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.kwad.sdk.api;

import android.app.Activity;

import stubs.ads.AdStandIn;

/** Reward video: show plays through at once (start, end, reward, dismiss). */
public class KsRewardVideoAd extends KsAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(String posId) {
        super(posId);
    }

    public boolean isAdEnable() {
        return !AdStandIn.disabled(posId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is displayed and the activity and config are ignored; the SDK opens a video page
     * instead, and these callbacks follow real playback.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onRewardVerify();
        void onExtraRewardVerify(int rewardCount);
        void onRewardStepVerify(int taskType, int currentTaskStepCount);
        void onVideoSkipToEnd(long playDuration);
    }
}
