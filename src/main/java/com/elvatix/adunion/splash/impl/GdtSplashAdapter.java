/*
 * GDT (com.qq.e) splash adapter. loadAd creates a SplashAD and calls fetchAdOnly, so the ad is
 * fetched without being displayed, and showAd later renders it into the container. A successful
 * load reports timing, sets the dispatcher's ecpm and marks it loaded. onNoAD failures are
 * formatted with the SDK's error code and message. setWinner and reportLoss send the SDK win and
 * loss notices unless the position's category is 1.
 */
package com.elvatix.adunion.splash.impl;

import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.Logger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GdtSplashAdapter extends AbstractSplashAdapter {

    private SplashAD splashAD;

    @Override
    protected void loadAd() {
        loadSplash();
    }

    private void loadSplash() {
        Logger.log("GdtSplash", "load unityId = " + adPosition.positionId);
        splashAD = new SplashAD(activity, adPosition.positionId, new SplashADListener() {

            @Override
            public void onADDismissed() {
                dispatcher.onSplashDismissed();
            }

            @Override
            public void onNoAD(AdError adError) {
                String message = ErrorMessages
                        .formatLoadFailedMessage("Splash", adError.getErrorCode(), adError.getErrorMsg());
                Logger.log("GdtSplash", message);
                // Failure timing runs from requestStartTime, set in the base class once
                // initialisation was ready.
                long duration = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportSplashRequestError(adPosition, duration);
                dispatcher.onSplashLoadFailed(message);
            }

            @Override
            public void onADPresent() {
                dispatcher.onSplashExposure();
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                dispatcher.onSplashClicked();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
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
        splashAD.fetchAdOnly();
    }

    @Override
    public int getBidPrice() {
        // Reads the SDK's ecpm directly. Before loadSplash has created splashAD, this throws
        // NullPointerException.
        return splashAD.getECPM();
    }

    @Override
    public void setWinner(int ecpm, int actualPrice, String winPlatform) {
        if (getAdType() == 1) {
            return;
        }
        Map<String, Object> winMap = new HashMap<>();
        // The first argument goes in as expectCostPrice and the second as highestLossPrice, e.g.
        // setWinner(500, 420, p) sends 500 and 420. winPlatform is not read.
        winMap.put("expectCostPrice", ecpm);
        winMap.put("highestLossPrice", actualPrice);
        splashAD.sendWinNotification(winMap);
    }

    @Override
    public void reportLoss(BidResult bidResult) {
        if (getAdType() == 1 || splashAD == null) {
            return;
        }
        Map<String, Object> lossMap = new HashMap<>();
        lossMap.put("winPrice", bidResult.price);
        // Example: with its own ecpm at 0 and a winner at 300, the notice carries winPrice 300,
        // lossReason 2 and adnId 2.
        if (getBidPrice() > 0) {
            lossMap.put("lossReason", 1);
        } else {
            lossMap.put("lossReason", 2);
        }
        lossMap.put("adnId", 2);
        splashAD.sendLossNotification(lossMap);
    }

    @Override
    public void showAd() {
        // This checks only that splashAD exists, not the dispatcher's loaded state, so a call
        // during the fetch still reaches the SDK.
        if (splashAD != null) {
            splashAD.showAd(container);
        } else {
            dispatcher.onSplashLoadFailed("AD not ready now!");
        }
    }

    @Override
    protected String getSdkClassName() {
        return "com.qq.e.ads.splash.SplashAD";
    }
}
