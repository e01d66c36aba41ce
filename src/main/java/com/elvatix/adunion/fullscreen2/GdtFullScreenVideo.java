/*
 * Adapts the GDT UnifiedInterstitialAD, loaded in full-screen mode, to the shared full-screen
 * flow. The class is itself the ad listener and, after onADReceive, the media listener. A load
 * creates the ad and configures its video options before loadFullScreenAD. onRenderSuccess is the
 * loaded signal: it reports request stats, sets the dispatcher's ecpm and notifies loaded, while
 * onNoAD reports failure. show, getBidPrice and the bidding reports all use the gdtAd field set by
 * that load.
 */
package com.elvatix.adunion.fullscreen2;

import android.app.Activity;

import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GdtFullScreenVideo extends BaseFullScreenVideo implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    /**
     * Replaced on each load. It stays null until SDK initialization has succeeded and doLoad has
     * run.
     */
    private UnifiedInterstitialAD gdtAd;

    @Override
    protected void doLoad() {
        loadAd();
    }

    private void loadAd() {
        Logger.log("GDTFullScreenVideoAd", "load unityId = " + adPosition.positionId);

        gdtAd = new UnifiedInterstitialAD(activity, adPosition.positionId, this);
        configureVideo();
        gdtAd.loadFullScreenAD();
    }

    /**
     * The option must be set before loadFullScreenAD, which is why loadAd calls this in between.
     * The values 0 and 30 are passed to the SDK unchanged.
     */
    private void configureVideo() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(0)
                .build();
        gdtAd.setVideoOption(option);
        gdtAd.setMaxVideoDuration(30);
    }

    @Override
    public void show(Activity activity, AdPosition adPosition) {
        // show checks the SDK class itself, so a missing SDK yields a failure message before gdtAd
        // is touched.
        if (ClassUtils.isClassMissing("com.qq.e.ads.interstitial2.UnifiedInterstitialAD")) {
            listener.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Full Screen Video", ErrorMessages.getSdkNotFoundMessage("com.qq.e.ads.interstitial2.UnifiedInterstitialAD")));
            return;
        }
        if (gdtAd == null) {
            listener.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Full Screen Video", "AD not ready now!"));
        } else {
            // A non-null ad may still lack cached material, so isValid is checked before showing;
            // otherwise a separate not-cached message is sent.
            if (gdtAd.isValid()) {
                gdtAd.showFullScreenAD(activity);
            } else {
                listener.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Full Screen Video", "广告素材未缓存成功！"));
            }
        }
    }

    /**
     * Success is taken from render, not from onADReceive, so the dispatcher's ready flag turns
     * true only after the ad has rendered.
     */
    @Override
    public void onRenderSuccess() {
        Logger.log("GDTFullScreenVideoAd", "onRenderSuccess");
        long duration = System.currentTimeMillis() - requestStartTime;
        AdStatReporter.reportFullScreenVideoRequestSuccess(adPosition, duration, getBidPrice());
        if (adPosition.category == 1) {
            listener.setEcpm(adPosition.ecpm);
        } else {
            listener.setEcpm(getBidPrice());
        }
        listener.onVideoAdLoaded();
    }

    @Override
    public void onRenderFail() {
        Logger.log("GDTFullScreenVideoAd", "onRenderFail");
        listener.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Full Screen Video", "Render Fail"));
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady(long videoDuration) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    /**
     * This is the natural end only. This provider has no skip callback, so complete(true) is never
     * sent from this class.
     */
    @Override
    public void onVideoComplete() {
        listener.onVideoAdComplete(false);
    }

    /**
     * Playback errors reuse the load-failed format, and a null error becomes "no ad filling".
     * Unlike onNoAD, no stat is reported.
     */
    @Override
    public void onVideoError(AdError adError) {
        if (adError != null) {
            String msg = ErrorMessages.formatLoadFailedMessage("Full Screen Video", adError.getErrorCode(), adError.getErrorMsg());
            Logger.log("GDTFullScreenVideoAd", msg);
            listener.onVideoAdFailed(msg);
        } else {
            listener.onVideoAdFailed("no ad filling");
        }
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoPageClose() {
    }

    /**
     * Video events such as onVideoComplete and onVideoError reach this class only after the media
     * listener is attached here.
     */
    @Override
    public void onADReceive() {
        gdtAd.setMediaListener(this);
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onNoAD(AdError adError) {
        // Duration is measured from the init-ready time stored in requestStartTime.
        long duration = System.currentTimeMillis() - requestStartTime;
        AdStatReporter.reportFullScreenVideoRequestError(adPosition, duration);
        if (adError != null) {
            String msg = ErrorMessages.formatLoadFailedMessage("Full Screen Video", adError.getErrorCode(), adError.getErrorMsg());
            Logger.log("GDTFullScreenVideoAd", msg);
            listener.onVideoAdFailed(msg);
        } else {
            listener.onVideoAdFailed("no ad filling");
        }
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        listener.onVideoAdShow();
    }

    @Override
    public void onADClicked() {
        listener.onAdVideoBarClick();
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        listener.onVideoAdClosed();
    }

    /**
     * Reads the ECPM straight from the SDK, so it needs a loaded gdtAd.
     */
    @Override
    public int getBidPrice() {
        return gdtAd.getECPM();
    }

    @Override
    public void setWinner(int expectCostPrice, int highestLossPrice, String highestLossPlatformName) {
        // Category 1 positions take no part in bidding reports, here or in reportLoss.
        if (getAdType() == 1) {
            return;
        }
        Map<String, Object> winInfo = new HashMap<>();
        winInfo.put("expectCostPrice", expectCostPrice);
        winInfo.put("highestLossPrice", highestLossPrice);
        gdtAd.sendWinNotification(winInfo);
    }

    @Override
    public void reportLoss(BidResult bidResult) {
        if (getAdType() == 1 || gdtAd == null) {
            return;
        }
        Map<String, Object> lossInfo = new HashMap<>();
        lossInfo.put("winPrice", bidResult.price);
        // lossReason is 1 when this ad had a positive price of its own and 2 otherwise; adnId is
        // always 2.
        if (getBidPrice() > 0) {
            lossInfo.put("lossReason", 1);
        } else {
            lossInfo.put("lossReason", 2);
        }
        lossInfo.put("adnId", 2);
        gdtAd.sendLossNotification(lossInfo);
    }

    @Override
    protected String getSdkClassName() {
        return "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
    }
}
