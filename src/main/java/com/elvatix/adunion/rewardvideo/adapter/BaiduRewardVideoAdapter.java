/*
 * Reward-video adapter for the Baidu SDK. startLoad builds a RewardVideoAd on the application
 * context with the nested listener and loads it, and that listener turns SDK events into calls on
 * adCallback. A load counts as successful only once the video material has downloaded; it then
 * reports request stats and sets the wrapper's ecpm before signalling loaded. The bidding methods
 * read Baidu's ECPM level and report a won or lost auction back to Baidu, except for fixed-price
 * positions of category 1.
 */
package com.elvatix.adunion.rewardvideo.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.platform.PlatformRegistry.PlatformCodeMapper;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaiduRewardVideoAdapter extends AbstractRewardVideoAdapter {
    private static final String TAG = "BaiduRewardVideo";

    private RewardVideoAd rewardVideoAd;

    @Override
    protected void startLoad() {
        requestAd();
    }

    /**
     * A new RewardVideoAd replaces any earlier one, so getBidPrice and show refer to the latest
     * request.
     */
    private void requestAd() {
        //Step 1. create RewardVideoAd
        rewardVideoAd = new RewardVideoAd(activity.getApplicationContext(), adPosition.positionId,
                new BaiduRewardVideoListener());
        //Step 2. 设置ApDownloadAppConfirmPolicy
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        //Step 3. 请求广告
        // 创建请求广告的 RequestParameters
        RequestParameters requestParameters = new RequestParameters.Builder()
                .addCustExt("sex", "1")
                .addCustExt("page_title", "测试书名")
                .build();
        rewardVideoAd.setRequestParameters(requestParameters);
        rewardVideoAd.load();
    }


    /**
     * 获取百度返回的bidding出价(ECPM level), 为空时返回 0
     */
    @Override
    public int getBidPrice() {
        // Must run after requestAd has created the ad. A level such as "120" yields 120, while a
        // non-numeric one makes parseInt throw NumberFormatException.
        String ecpmLevel = rewardVideoAd.getECPMLevel();
        if (!TextUtils.isEmpty(ecpmLevel)) {
            return Integer.parseInt(ecpmLevel);
        }
        return 0;
    }

    /**
     * 赢得竞价后，告知百度自己的ecpm, 以及竞价失败的ssp平台
     * 固定价格(category == 1)的广告位不上报
     *
     * @param expectCostPrice 此广告位获胜后的竞价出价
     * @param ecpm            上报的ecpm价格
     * @param loseAdnId       竞价失败的ssp平台
     */
    @Override
    public void setWinner(int expectCostPrice, int ecpm, String loseAdnId) {
        if (getAdType() == 1) {
            return;
        }
        // LinkedHashMap keeps the keys in insertion order when the map is handed to the SDK.
        final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ecpm", ecpm);
        // The losing platform id is mapped to Baidu's platform code.
        map.put("adn", PlatformCodeMapper.getPlatformCode(loseAdnId));
        // Seconds since the epoch, not milliseconds.
        map.put("ad_time", System.currentTimeMillis() / 1000);
        map.put("bid_t", 3);
        BiddingListener listener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean win, String msg, HashMap<String, Object> hashMap) {
                Logger.log(TAG, "onBiddingResult-win: " + win + " msg信息：" + msg);
            }
        };
        rewardVideoAd.biddingSuccess(map, listener);
    }

    /**
     * 竞价失败后，告知百度竞胜方的出价和渠道
     * 固定价格(category == 1)的广告位不上报
     *
     * @param result 竞胜方的出价和渠道
     */
    @Override
    public void reportLoss(BidResult result) {
        if (getAdType() == 1 || rewardVideoAd == null) {
            return;
        }
        final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ecpm", result.price);//竞胜方ecpm
        map.put("adn", PlatformCodeMapper.getPlatformCode(result.platform));//竞胜方渠道id
        map.put("ad_time", System.currentTimeMillis() / 1000);
        map.put("bid_t", 3);

        //reason为竞败原因: 203 with a positive bid of its own, 900 with none
        map.put("reason", getBidPrice() > 0 ? "203" : "900");
        BiddingListener listener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean win, String msg, HashMap<String, Object> hashMap) {
                Logger.log(TAG, "onBiddingResult-loss: " + win + " msg信息：" + msg);
            }
        };
        rewardVideoAd.biddingFail(map, listener);
    }

    /* 展示广告 */
    @Override
    public void show(Activity activity, AdPosition position) {
        // Showing needs both an ad and the SDK's isReady; otherwise the failure goes through
        // adCallback.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.show();
        } else {
            adCallback.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Reward Video", "AD not ready now!"));
        }
    }

    @Override
    protected String getSdkClassName() {
        return "com.baidu.mobads.sdk.api.RewardVideoAd";
    }

    class BaiduRewardVideoListener implements RewardVideoAd.RewardVideoAdListener {
        @Override
        public void onVideoDownloadSuccess() {
            // Time from SDK init becoming ready to the video being cached.
            long costTime = System.currentTimeMillis() - requestStartTime;
            AdStatReporter.reportRewardVideoRequestSuccess(adPosition, costTime, getBidPrice());
            Logger.log(TAG, "onVideoDownloadSuccess,isReady=" + rewardVideoAd.isReady());
            // Category 1 positions use their configured ecpm; others use Baidu's bid price, so a
            // level of "80" becomes 80.
            if (adPosition.category == 1) {
                adCallback.setEcpm(adPosition.ecpm);
            } else {
                adCallback.setEcpm(getBidPrice());
            }
            adCallback.onVideoAdLoaded();
        }

        @Override
        public void onVideoDownloadFailed() {
            Logger.log(TAG, "onVideoDownloadFailed");
            long costTime = System.currentTimeMillis() - requestStartTime;
            AdStatReporter.reportRewardVideoRequestError(adPosition, costTime);

            String errorMessage = ErrorMessages.getLoadFailedMessage("Reward Video", "视频缓存失败，请重新加载");
            Logger.log(TAG, errorMessage);
            adCallback.onVideoAdFailed(errorMessage);
        }

        @Override
        public void playCompletion() {
            Logger.log(TAG, "playCompletion");
        }

        @Override
        public void onRewardVerify(boolean verify) {
            Logger.log(TAG, "onRewardVerify: " + verify);
            // Completion is signalled whatever verify holds; only the log shows its value.
            adCallback.onVideoAdComplete();
        }

        @Override
        public void onAdSkip(float playScale) {
            Logger.log(TAG, "onSkip: " + playScale);
        }

        @Override
        public void onAdLoaded() {
            // Only logs here; loaded is reported later, from onVideoDownloadSuccess.
            Logger.log(TAG, "onAdLoaded, 广告请求成功，等待物料缓存");
        }

        @Override
        public void onAdShow() {
            Logger.log(TAG, "onAdShow");
            adCallback.onVideoAdShow();
        }

        @Override
        public void onAdClick() {
            Logger.log(TAG, "onAdClick");
            adCallback.onVideoAdClicked();
        }

        @Override
        public void onAdClose(float playScale) {
            Logger.log(TAG, "onAdClose" + playScale);
            adCallback.onVideoAdClosed();
        }

        @Override
        public void onAdFailed(String reason) {
            long costTime = System.currentTimeMillis() - requestStartTime;
            // Request failures and download failures both report a request error with its cost
            // time.
            AdStatReporter.reportRewardVideoRequestError(adPosition, costTime);
            String errorMessage = ErrorMessages.getLoadFailedMessage("Reward Video", reason);
            Logger.log(TAG, errorMessage);
            adCallback.onVideoAdFailed(errorMessage);
        }
    }
}
