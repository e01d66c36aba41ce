/*
 * KS (com.kwad) splash adapter. loadAd builds a KsScene from the numeric position id with shake
 * disabled, asks the SDK load manager for a splash ad, and keeps the returned ad. showAd builds
 * the ad's view with an interaction listener that maps clicks, show start, show end, skip and show
 * errors to dispatcher events, then adds the view full-size to the container. For positions whose
 * category is not 1, bidding results go back through setBidEcpm and reportAdExposureFailed.
 */
package com.elvatix.adunion.splash.impl;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.platform.PlatformRegistry.PlatformNameMapper;
import com.elvatix.library.util.Logger;

public class KsSplashAdapter extends AbstractSplashAdapter {
    private KsSplashScreenAd splashAd;

    @Override
    protected void loadAd() {
        loadSplash(container);
    }

    private void loadSplash(final ViewGroup viewGroup) {
        Logger.log("KsSplash", "load unityId = " + adPosition.positionId);

        SplashAdExtraData splashAdExtraData = new SplashAdExtraData();
        splashAdExtraData.setDisableShakeStatus(true);
        // Long.parseLong throws NumberFormatException when positionId is not all digits, and that
        // exception escapes instead of becoming a load failure.
        KsScene scene = new KsScene.Builder(Long.parseLong(adPosition.positionId))
                                  .setSplashExtraData(splashAdExtraData)
                                  .build();
        // When the load manager is null the method just returns, so no success or failure event
        // reaches the dispatcher.
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

                @Override
                public void onError(int errorCode, String errorMsg) {
                    long duration = System.currentTimeMillis() - requestStartTime;
                    AdStatReporter.reportSplashRequestError(adPosition, duration);
                    dispatcher.onSplashLoadFailed(ErrorMessages
                                                        .formatLoadFailedMessage("Splash", errorCode, errorMsg));

                }

                @Override
                public void onRequestResult(int adNumber) {
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                    // The ad is stored before getBidPrice runs, so the reported and dispatched
                    // price is this ad's ecpm rather than 0.
                    splashAd = splashScreenAd;
                    long duration = System.currentTimeMillis() - requestStartTime;
                    AdStatReporter.reportSplashRequestSuccess(adPosition, duration, getBidPrice());
                    // category 为 1 时使用广告位配置的 ecpm，否则使用广告返回的价格
                    if (adPosition.category == 1) {
                        dispatcher.setEcpm(adPosition.ecpm);
                    } else {
                        dispatcher.setEcpm(getBidPrice());
                    }
                    dispatcher.onSplashLoaded();
                }
            });
        }
    }

    private void showSplash(KsSplashScreenAd splashScreenAd) {
        // The view and its listener are created before the activity check, so a finishing activity
        // still gets a view built, but it is never attached.
        View view = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {

            @Override
            public void onAdClicked() {
                dispatcher.onSplashClicked();
            }

            @Override
            public void onAdShowError(int code, String extra) {
                dispatcher.onSplashLoadFailed(
                        ErrorMessages.formatLoadFailedMessage("Splash", code, extra)
                );
            }

            @Override
            public void onAdShowEnd() {
                // 广告关闭
                Logger.log("KsSplash", "开屏广告显示结束");
                dispatcher.onSplashDismissed();
            }

            @Override
            public void onAdShowStart() {
                dispatcher.onSplashExposure();
            }

            // Skipping and a normal end (onAdShowEnd) both count as a dismissal.
            @Override
            public void onSkippedAd() {
                dispatcher.onSplashDismissed();
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }
        });

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The container is cleared so the splash view is its only child. MATCH_PARENT on both axes
        // makes the view fill the container.
        container.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        view.setLayoutParams(layoutParams);
        container.addView(view);
    }

    @Override
    public void showAd() {
        // Uses the ad stored by onSplashScreenAdLoad, once the dispatcher has recorded it loaded.
        if (isReady()) {
            showSplash(splashAd);
        } else {
            dispatcher.onSplashLoadFailed("AD not ready now!");
        }
    }

    @Override
    public int getBidPrice() {
        // Returns 0 until onSplashScreenAdLoad stores an ad. This keeps the null-safe price check
        // in reportLoss from throwing.
        if (splashAd == null) {
            return 0;
        }

        return splashAd.getECPM();
    }

    @Override
    public void setWinner(int adEcpm, int winEcpm, String winPlatform) {
        if (getAdType() != 1 && splashAd != null) {
            // Passes the adapter's own ecpm first, then the winning ecpm. winPlatform is not read.
            splashAd.setBidEcpm(adEcpm, winEcpm);
        }
    }

    @Override
    public void reportLoss(BidResult bidResult) {
        if (getAdType() != 1 && splashAd != null) {
            int lossReason;
            // Here a positive own price gives reason 2 and none gives 3, e.g. own ecpm 0 against a
            // winner at 300 sends reason 3 with winEcpm 300.
            if (getBidPrice() > 0) {
                lossReason = 2;
            } else {
                lossReason = 3;
            }
            AdExposureFailedReason failedReason = new AdExposureFailedReason();
            failedReason.winEcpm = bidResult.price;
            failedReason.adnType = 2;
            // The winning platform's name is translated by PlatformNameMapper before it goes to
            // the SDK.
            failedReason.adnName = PlatformNameMapper.getPlatformName(bidResult.platform);
            splashAd.reportAdExposureFailed(lossReason, failedReason);
        }
    }

    @Override
    protected String getSdkClassName() {
        return "com.kwad.sdk.api.KsSplashScreenAd";
    }
}
