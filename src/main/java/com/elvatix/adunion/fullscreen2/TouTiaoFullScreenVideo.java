/*
 * Loads and shows a full-screen video ad through the TTAdNative library and passes its events to
 * the base class's listener. doLoad builds an ad slot from the position id and screen orientation.
 * The load callback stores the ad and wires its interaction events, while the one-argument cached
 * callback reports request timing and eCPM and then signals that the ad is loaded. show plays the
 * stored ad or reports a failure. The bidding hooks do nothing, and the bid price is always 0.
 */
package com.elvatix.adunion.fullscreen2;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.library.util.Logger;

public class TouTiaoFullScreenVideo extends BaseFullScreenVideo {
    private static final String TAG = "TouTiaoFullScreenVideoAd";

    /**
     * A new one is created from the current activity on every request, so it is never reused
     * across loads.
     */
    private TTAdNative adNative;
    /**
     * Set in onFullScreenVideoAdLoad and never cleared here. show only checks it for null, so it
     * can be set before the cached callback has reported the ad as loaded.
     */
    private TTFullScreenVideoAd fullScreenVideo;

    @Override
    protected void doLoad() {
        requestAd();
    }

    private void requestAd() {
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        Logger.debug(TAG, "load unityId = " + adPosition.positionId);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adPosition.positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(screenOrientation)
                .build();
        // Failure goes through onError. Success reaches the listener only from the one-argument
        // cached callback, not from onFullScreenVideoAdLoad.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                String errorMessage = ErrorMessages.formatLoadFailedMessage("Full Screen Video", code, message);
                Logger.debug(TAG, errorMessage);
                // costTime is measured from requestStartTime, in milliseconds; the same
                // subtraction is used on success.
                long costTime = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportFullScreenVideoRequestError(adPosition, costTime);
                listener.onVideoAdFailed(errorMessage);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullScreenVideo = ad;
                fullScreenVideo.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onVideoAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdVideoBarClick();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onVideoAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        // A natural end passes false and onSkippedVideo passes true to the same
                        // onVideoAdComplete, so the flag tells a skip apart from a finished video.
                        listener.onVideoAdComplete(false);
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onVideoAdComplete(true);
                    }

                });
            }

            // The no-argument overload does nothing, so only the overload that receives the ad
            // reports success.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                long costTime = System.currentTimeMillis() - requestStartTime;
                // getBidPrice returns 0, so the success report always carries a price of 0.
                AdStatReporter.reportFullScreenVideoRequestSuccess(adPosition, costTime, getBidPrice());
                // category 1 uses the configured ecpm instead of the bid price
                if (adPosition.category == 1) {
                    listener.setEcpm(adPosition.ecpm);
                } else {
                    // For example, category 2 gives setEcpm(0), while category 1 takes the branch
                    // above and passes the configured adPosition.ecpm.
                    listener.setEcpm(getBidPrice());
                }
                listener.onVideoAdLoaded();
            }
        });
    }

    @Override
    public void show(Activity activity, AdPosition adPosition) {
        if (fullScreenVideo != null) {
            // Shown with the GAME_GIFT_BONUS scene and a null third argument. The activity passed
            // to show, not the one used for loading, hosts the ad.
            fullScreenVideo.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            // Reached when no ad has come through onFullScreenVideoAdLoad, for example when show
            // is called before loading or after onError.
            listener.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Full Screen Video", "AD not ready now!"));
        }
    }

    @Override
    protected String getSdkClassName() {
        // The class checked is the network's TTAdNative.
        return "com.bytedance.sdk.openadsdk.TTAdNative";
    }

    @Override
    public void setWinner(int winPrice, int secondPrice, String winPlatform) {

    }

    @Override
    public void reportLoss(BidResult bidResult) {

    }

    @Override
    public int getBidPrice() {
        return 0;
    }

}
