// Stand-in for the Kuaishou ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.AdStandIn;

/** Reward video: show plays through at once (start, end, reward, dismiss). */
public class KsRewardVideoAd {
    private final String posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(String posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        });
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void setBidEcpm(int bidEcpm, int highestLossEcpm) {}
    public void reportAdExposureFailed(int reason, AdExposureFailedReason info) {}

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
