/*
 * Reward-video adapter for the Tencent SDK, in which the adapter itself is the SDK listener.
 * startLoad creates a RewardVideoAD for the Activity and loads it, and the SDK callbacks on this
 * object forward to adCallback. The load counts as successful at onVideoCached; exposure is
 * reported as show and onReward as completion, while onADLoad, onADShow and onVideoComplete do
 * nothing. The bidding methods send win or loss notifications through the ad, skipping fixed-price
 * positions of category 1.
 */
package com.elvatix.adunion.rewardvideo.adapter;

import android.app.Activity;

import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class TencentRewardVideoAdapter extends AbstractRewardVideoAdapter implements RewardVideoADListener {
    private static final String TAG = "TencentRewardVideo";

    private RewardVideoAD rewardVideoAd;

    @Override
    protected String getSdkClassName() {
        return "com.qq.e.ads.rewardvideo.RewardVideoAD";
    }

    @Override
    protected void startLoad() {
        loadAd();

    }

    private void loadAd() {
        Logger.log(TAG, "load unityId = " + adPosition.positionId);
        // Each load builds a new ad object, so bidding and show act on the most recent request.
        rewardVideoAd = new RewardVideoAD(activity, adPosition.positionId, this);
        rewardVideoAd.loadAD();
    }


    @Override
    public void onVideoCached() {
        long costTime = System.currentTimeMillis() - requestStartTime;
        AdStatReporter.reportRewardVideoRequestSuccess(adPosition, costTime, getBidPrice());
        // Category 1 positions report their configured ecpm; others report the ECPM from the SDK.
        if (adPosition.category == 1) {
            adCallback.setEcpm(adPosition.ecpm);
        } else {
            adCallback.setEcpm(getBidPrice());
        }
        adCallback.onVideoAdLoaded();
    }

    @Override
    public void onADLoad() {

    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
        adCallback.onVideoAdShow();
    }


    @Override
    public void onReward(Map<String, Object> map) {
        adCallback.onVideoAdComplete();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClick() {
        adCallback.onVideoAdClicked();
    }

    @Override
    public void onADClose() {
        adCallback.onVideoAdClosed();
    }

    @Override
    public void onError(AdError adError) {
        // Cost time is reported before adError is checked, so a null error still counts as a
        // request error.
        long costTime = System.currentTimeMillis() - requestStartTime;
        AdStatReporter.reportRewardVideoRequestError(adPosition, costTime);
        if (adError != null) {
            String errorMes = ErrorMessages.formatLoadFailedMessage("Reward Video", adError.getErrorCode(), adError.getErrorMsg());
            Logger.log(TAG, errorMes);
            adCallback.onVideoAdFailed(errorMes);
        } else {
            // A null error still fails the load, with a generic message.
            adCallback.onVideoAdFailed("no ad filling");
        }
    }


    @Override
    public int getBidPrice() {
        // rewardVideoAd is set only in loadAd, so this must not run before a load starts.
        return rewardVideoAd.getECPM();
    }

    /**
     * 赢得竞价后，告知广点通自己的出价, 以及竞价失败的ssp平台
     * 固定价格(category == 1)的广告位不上报
     *
     * @param price          此广告位获胜后的竞价出价
     * @param ecpm           最终的ecpm价格
     * @param highestLossFid 竞价失败的ssp平台
     */
    @Override
    public void setWinner(int price, int ecpm, String highestLossFid) {
        if (getAdType() == 1) {
            return;
        }

        Map<String, Object> extraInfo = new HashMap<>();
        // The ecpm argument is sent as highestLossPrice.
        extraInfo.put("expectCostPrice", price);
        extraInfo.put("highestLossPrice", ecpm);

        rewardVideoAd.sendWinNotification(extraInfo);
    }

    /**
     * 竞价失败后，告知广点通竞胜方的出价和失败原因
     *
     * @param result 竞胜方的出价和渠道
     */
    @Override
    public void reportLoss(BidResult result) {
        if (getAdType() == 1 || rewardVideoAd == null) {
            return;
        }

        Map<String, Object> extraInfo = new HashMap<>();

        extraInfo.put("winPrice", result.price);
        // 有出价时原因为1，否则为2
        if (getBidPrice() > 0) {
            extraInfo.put("lossReason", 1);
        } else {
            extraInfo.put("lossReason", 2);
        }
        extraInfo.put("adnId", 2);

        rewardVideoAd.sendLossNotification(extraInfo);
    }

    /* 展示广告 */
    @Override
    public void show(Activity activity, AdPosition position) {
        // There are three outcomes: no ad or invalid material fails through adCallback, an ad
        // already shown does nothing and fires no callback, and otherwise the ad is shown.
        if (rewardVideoAd == null) {
            adCallback.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Reward Video", "AD not ready now!"));
        } else {
            if (!rewardVideoAd.isValid()) {
                adCallback.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Reward Video", "广告素材未缓存成功！"));
            } else {
                //广告未展示过时才调用展示接口
                if (!rewardVideoAd.hasShown()) {
                    rewardVideoAd.showAD(activity);
                }
            }
        }
    }


}
