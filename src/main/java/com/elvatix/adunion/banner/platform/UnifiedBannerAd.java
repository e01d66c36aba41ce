/*
 * Wraps UnifiedBannerView: requestAd() throws away any previous view and loads a new one, and this
 * class is itself the SDK listener. The receive, no-ad, exposure, click and close callbacks are
 * translated into adListener calls, with timing stats reported against requestStartTime. The ecpm
 * comes from the view, and it is also used to send bidding win and loss notices when the position
 * category is not 1.
 */
package com.elvatix.adunion.banner.platform;

import android.view.View;
import android.view.ViewGroup;

import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedBannerAd extends AbstractBannerAd implements UnifiedBannerADListener {
    private static final String TAG = "UnifiedBannerAd";
    private UnifiedBannerView bannerView = null;

    @Override
    protected void requestAd() {
        createBannerView().loadAD();
    }

    private UnifiedBannerView createBannerView() {
        // The old view is detached from its parent and destroyed before being replaced, so only
        // one view per instance stays live.
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView.destroy();
        }
        Logger.log(TAG, "load unityId = " + position.positionId);
        bannerView = new UnifiedBannerView(activity, position.positionId, this);
        // Passes 0 to setRefresh before loading.
        bannerView.setRefresh(0);
        return bannerView;
    }

    @Override
    public void onNoAD(AdError adError) {
        long cost = System.currentTimeMillis() - requestStartTime;
        // The request-error stat is recorded even when no AdError is supplied.
        AdStatReporter.reportBannerRequestError(position, cost);

        if (adError == null) {
            return;
        }
        String msg = ErrorMessages.formatLoadFailedMessage("Banner", adError.getErrorCode(), adError.getErrorMsg());
        Logger.log(TAG, msg);
        adListener.onBannerFailed(msg);
    }

    @Override
    public void onADReceive() {
        // The success handling is posted through ThreadUtils rather than run inline in the SDK
        // callback.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                long cost = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportBannerRequestSuccess(position, cost, getBidPrice());

                // 类别为1时使用配置的ecpm，否则使用平台返回的ecpm
                if (position.category == 1) {
                    // Category 1 uses the configured ecpm. Otherwise the view's own getECPM() is
                    // used, for example 0 when no view exists.
                    adListener.setEcpm(position.ecpm);
                } else {
                    adListener.setEcpm(getBidPrice());
                }

                adListener.onBannerLoaded(bannerView);
            }
        });
    }

    @Override
    public void onADExposure() {
        adListener.onBannerShow();
        Logger.log(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        adListener.onBannerClosed();
    }

    @Override
    public void onADClicked() {
        adListener.onBannerClicked();
    }

    @Override
    public void onADLeftApplication() {
        // Leaving the application is also reported as a click.
        adListener.onBannerClicked();
    }


    @Override
    public int getBidPrice() {
        return bannerView != null ? bannerView.getECPM() : 0;
    }

    @Override
    public void setWinner(int price, int secondPrice, String winPlatform) {
        // Category 1 positions use a configured price, so no bidding notice is sent for them, and
        // none is sent without a view.
        if (getAdType() == 1 || bannerView == null) return;

        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("expectCostPrice", price);
        extraInfo.put("highestLossPrice", secondPrice);

        bannerView.sendWinNotification(extraInfo);
    }

    @Override
    public void reportLoss(BidResult result) {
        if (getAdType() == 1 || bannerView == null) return;

        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("winPrice", result.price);

        // The loss reason is chosen from our own bid: 1 when the view reported a positive ecpm,
        // otherwise 2.
        if (getBidPrice() > 0) {
            extraInfo.put("lossReason", 1);
        } else {
            extraInfo.put("lossReason", 2);
        }

        extraInfo.put("adnId", 2);

        bannerView.sendLossNotification(extraInfo);
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    protected String getSdkClassName() {
        return "com.qq.e.ads.banner2.UnifiedBannerView";
    }
}
