// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import stubs.ads.AdStandIn;

/** Full-screen video: load fills or answers no-fill (onAdFailed); show plays through at once. */
public class FullScreenVideoAd extends BaiduAd {
    private final FullScreenVideoAdListener listener;
    private boolean ready;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void setBidFloor(int floor) {}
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
     * The real SDK plays the video and waits for the user, but this stub reports show, completion
     * and close at once, with a full play scale of 1.
     */
    public void show() {
        ready = false;
        AdStandIn.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    public interface FullScreenVideoAdListener {
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String reason);
        void onAdLoaded();
        void onAdSkip(float playScale);
    }
}
