/*
 * Loads one GDT native express ad, with this class acting as both the ad listener and the video
 * listener. startLoad applies the requested size, creates a NativeExpressAD for the position and
 * calls loadAD(1). The first returned view is rendered, and onRenderSuccess reports it as loaded
 * with its ecpm. expressView holds the current view and backs getView, getBidPrice and the win and
 * loss notices. That view is destroyed when a new request starts, when a new ad replaces it and
 * when it is closed.
 */
package com.elvatix.adunion.nativead.impl;

import android.view.View;
import android.view.ViewGroup;

import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe:腾讯联盟原生广告逻辑处理类
 */

public class GdtNativeExpressAdLoader extends BaseNativeAdLoader implements NativeExpressAD.NativeExpressADListener, NativeExpressMediaListener {


    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView expressView;
    /**
     * Default size is 340 wide with WRAP_CONTENT height; since applySize only overwrites when
     * given a value, a size set by one load carries into later loads that pass null.
     */
    private int width = 340;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    protected void startLoad() {
        requestAd();
    }

    private void requestAd() {
        applySize(size);
        Logger.log("GdtNativeExpressAd", "load unityId = " + position.positionId);

        nativeExpressAD = new NativeExpressAD(activity, new ADSize(width, height), position.positionId, this);
        configureVideo();
        nativeExpressAD.loadAD(1);

        // The previous view is destroyed and cleared right after the request is issued, so getView
        // returns null and getBidPrice 0 until handleAds stores a new view.
        destroyView();
    }

    /**
     * A width of -1 or a height of -2 (the value of ViewGroup.LayoutParams.WRAP_CONTENT) keeps the
     * current value; for example 320 by -2 gives 320 wide and WRAP_CONTENT high.
     */
    private void applySize(NativeAdSize size) {
        if (size == null) {
            return;
        }
        if (size.getWidth() != -1) {
            this.width = size.getWidth();
        }
        if (size.getHeight() != -2) {
            this.height = size.getHeight();
        }
    }

    private void configureVideo() {
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build());
    }

    /**
     * Also reached with null from handleAds on an empty list, in which case the error carries a
     * fixed message and no error code.
     */
    @Override
    public void onNoAD(AdError adError) {
        final long requestWasteTime = System.currentTimeMillis() - requestStartTime;
        AdStatReporter.reportNativeRequestError(position, requestWasteTime);

        if(adError!=null){
            String errorMessage = ErrorMessages.formatLoadFailedMessage("Native",
                    adError.getErrorCode(), adError.getErrorMsg());

            Logger.log("GdtNativeExpressAd", errorMessage);
            listenerWrapper.onNativeAdError(errorMessage);
        }else{
            listenerWrapper.onNativeAdError(
                    ErrorMessages.getLoadFailedMessage("Native", "未知错误"));
        }

    }

    @Override
    public View getView() {
        return expressView;
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
        //ignore
    }


    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
        //ignore
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        //ignore
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        //ignore
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

    }

    private void destroyView() {
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
    }

    private void handleAds(List<NativeExpressADView> list) {
        // An empty list fails the load; the previous view is destroyed before being replaced.
        if (list != null && list.size() > 0) {
            if (expressView != null) {
                expressView.destroy();
            }
            expressView = list.get(0);
            // Only views whose bound data has pattern type 2 get this class as media listener, and
            // all of those video callbacks are empty.
            if (expressView.getBoundData().getAdPatternType() == 2) {
                expressView.setMediaListener(this);
            }
            // Success is reported only from onRenderSuccess and failure from onRenderFail, not
            // here.
            expressView.render();
        } else {
            onNoAD(null);
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        handleAds(list);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        final long requestWasteTime = System.currentTimeMillis() - requestStartTime;
        AdStatReporter.reportNativeRequestError(position, requestWasteTime);

        String errorMessage = ErrorMessages.getLoadFailedMessage("Native", "native ad render fail");
        Logger.log("GdtNativeExpressAd", errorMessage);
        listenerWrapper.onNativeAdError(errorMessage);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

        final long requestWasteTime = System.currentTimeMillis() - requestStartTime;
        AdStatReporter.reportNativeRequestSuccess(position, requestWasteTime, getBidPrice());

        // Category 1 uses the position's configured ecpm; others use the view's own ECPM.
        if (position.category == 1) {
            listenerWrapper.setEcpm(position.ecpm);
        } else {
            listenerWrapper.setEcpm(getBidPrice());
        }

        // The ecpm and success statistic are recorded even when the view is null, but loaded is
        // then not reported.
        if (nativeExpressADView != null) {
            listenerWrapper.onNativeAdLoaded(nativeExpressADView);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        listenerWrapper.onNativeAdExposure();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        listenerWrapper.onNativeAdClicked();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        listenerWrapper.onNativeAdClosed();
        // Destroys the closed view and lets go of it, so getView() and the bid calls no longer use
        // it.
        nativeExpressADView.destroy();
        // Clears the field only when the closed view is the current one, so closing an older view
        // leaves the current ad in place.
        if (expressView == nativeExpressADView) {
            expressView = null;
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }


    /**
     * Returns 0 when no view is held, otherwise the view's ECPM.
     */
    @Override
    public int getBidPrice() {
        if (expressView == null) {
            return 0;
        }
        return expressView.getECPM();
    }

    @Override
    public void setWinner(int winnerPrice, int loserPrice, String platform) {
        if (getAdType() == 1) {
            return;
        }
        // The win notice sends the winning price as expectCostPrice and the losing price as
        // highestLossPrice; nothing is sent without a held view.
        if (expressView != null) {
            Map<String, Object> winInfo = new HashMap<>();
            winInfo.put("expectCostPrice", winnerPrice);
            winInfo.put("highestLossPrice", loserPrice);
            expressView.sendWinNotification(winInfo);
        }
    }

    @Override
    public void reportLoss(BidResult lossBid) {
        if (getAdType() == 1) {
            return;
        }
        if (expressView != null) {
            Map<String, Object> lossInfo = new HashMap<>();
            lossInfo.put("winPrice", lossBid.price);
            // lossReason is 1 when this ad had a positive bid and 2 when its bid was 0 or less;
            // adnId is always 2.
            if (getBidPrice() > 0) {
                lossInfo.put("lossReason", 1);
            } else {
                lossInfo.put("lossReason", 2);
            }
            lossInfo.put("adnId", 2);
            expressView.sendLossNotification(lossInfo);
        }
    }

    /**
     * Checked by the base load before any request; when this class is absent the load fails with
     * an SDK-not-found message.
     */
    @Override
    protected String getSdkClassName() {
        return "com.qq.e.ads.nativ.NativeExpressAD";
    }
}
