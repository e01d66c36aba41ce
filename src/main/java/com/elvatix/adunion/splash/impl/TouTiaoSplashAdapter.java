/*
 * TouTiao (com.bytedance) splash adapter. loadAd creates a TTAdNative for the activity and
 * requests a splash ad with a 1080x1920 accepted image size and a 3000 timeout argument. A
 * successful load stores the ad, reports timing, sets the dispatcher's ecpm, marks it loaded, and
 * attaches a listener that maps click, show, skip and time-over to dispatcher events. showAd puts
 * the ad's splash view into the container. setWinner and reportLoss do nothing, and getBidPrice
 * returns 0.
 */
package com.elvatix.adunion.splash.impl;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.Logger;

public class TouTiaoSplashAdapter extends AbstractSplashAdapter {

    private TTSplashAd splashAd;
    private TTAdNative adNative = null;

    @Override
    protected void loadAd() {
        loadSplash();
    }

    private void loadSplash() {
        // adNative is recreated on each load, so every request uses the activity stored by the
        // latest show.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        Logger.log("TouTiaoSplash", "load unityId = " + adPosition.positionId);

        requestAd(container, adPosition);
    }

    private void requestAd(ViewGroup container, final AdPosition adPosition) {

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPosition.positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                long duration = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportSplashRequestError(adPosition, duration);
                String msg = ErrorMessages.formatLoadFailedMessage("Splash", code, message);
                Logger.log("TouTiaoSplash", msg);
                dispatcher.onSplashLoadFailed(msg);
            }

            @Override
            public void onTimeout() {
                // A timeout is sent to the dispatcher as a dismissal, not a load failure, and no
                // error timing is reported for it.
                dispatcher.onSplashDismissed();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad fails the load.
                if (ad == null) {
                    // Routing through onError means a missing ad is also counted in the error
                    // statistics and reported with code -1.
                    onError(-1, "no ad filling");
                    return;
                }

                splashAd = ad;
                long duration = System.currentTimeMillis() - requestStartTime;
                // getBidPrice always returns 0 in this adapter, so the reported price is 0, and a
                // position whose category is not 1 gets ecpm 0.
                AdStatReporter.reportSplashRequestSuccess(adPosition, duration, getBidPrice());

                // category 为 1 时使用广告位配置的 ecpm，否则使用广告返回的价格
                if (adPosition.category == 1) {
                    dispatcher.setEcpm(adPosition.ecpm);
                } else {
                    dispatcher.setEcpm(getBidPrice());
                }
                dispatcher.onSplashLoaded();

                // The listener is attached at load time, before showAd, so show, click and
                // dismissal events are in place when the view is added.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        dispatcher.onSplashClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        dispatcher.onSplashExposure();
                    }

                    @Override
                    public void onAdSkip() {
                        dispatcher.onSplashDismissed();
                    }

                    @Override
                    public void onAdTimeOver() {
                        dispatcher.onSplashDismissed();
                    }
                });
            }
        }, 3000);
    }

    @Override
    public void showAd() {
        if (isReady()) {
            View view = splashAd.getSplashView();
            // The container is cleared so the splash view is its only child. No layout params are
            // passed to addView.
            container.removeAllViews();
            container.addView(view);
        } else {
            dispatcher.onSplashLoadFailed("AD not ready now!");
        }
    }

    @Override
    protected String getSdkClassName() {
        return "com.bytedance.sdk.openadsdk.TTAdNative";
    }

    @Override
    public void setWinner(int adEcpm, int winEcpm, String winPlatform) {
    }

    @Override
    public void reportLoss(BidResult bidResult) {
    }

    @Override
    public int getBidPrice() {
        // Because this is constant, loads of bidding positions report 0 as their price, and this
        // SDK gets no bidding notices.
        return 0;
    }
}
