/*
 * Adapts the Baidu FullScreenVideoAd to the shared full-screen flow of BaseFullScreenVideo. doLoad
 * builds and loads a new ad, and its events arrive in the inner BaiduAdEventListener. That
 * listener reports request stats, sets the dispatcher's ecpm and signals loaded only once the
 * video download succeeds. show plays the ad only when the SDK reports it ready. setWinner and
 * reportLoss send bidding results back through biddingSuccess and biddingFail. The
 * fullScreenVideoAd field is shared by all of these and is replaced on each load.
 */
package com.elvatix.adunion.fullscreen2;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.platform.PlatformRegistry.PlatformCodeMapper;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaiduFullScreenVideo extends BaseFullScreenVideo {
    /**
     * Created by loadAd, so it stays null until a load reaches doLoad, which only runs after SDK
     * initialization succeeds.
     */
    private FullScreenVideoAd fullScreenVideoAd;

    @Override
    protected void doLoad() {
        loadAd();
    }

    private void loadAd() {
        Logger.log("BaiduFullScreenVideoAd", "load unityId = " + adPosition.positionId);
        RequestParameters requestParameters = new RequestParameters.Builder().addCustExt("sex", "1").addCustExt("page_title", "测试书名").build();
        // Each load builds a new ad object with a fresh listener and drops the reference to any
        // earlier one. The bid floor and request parameters must be set before load is called.
        fullScreenVideoAd = new FullScreenVideoAd(activity, adPosition.positionId, new BaiduAdEventListener());
        fullScreenVideoAd.setBidFloor(100);
        fullScreenVideoAd.setRequestParameters(requestParameters);
        fullScreenVideoAd.load();
    }


    /**
     * Reads the ad's ECPM level string and parses it as an int. For example, "350" gives 350, and
     * a null or empty level gives 0. A non-numeric level makes parseInt throw. This needs loadAd
     * to have created the ad.
     */
    @Override
    public int getBidPrice() {
        // 获取竞价结果
        String ecpmLevel = fullScreenVideoAd.getECPMLevel();
        if (!TextUtils.isEmpty(ecpmLevel)) {
            return Integer.parseInt(ecpmLevel);
        } else {
            return 0;
        }
    }

    @Override
    public void setWinner(int expectCostPrice, int highestLossPrice, String highestLossPlatformName) {
        // Category 1 positions use their configured ecpm rather than a live bid, so no bidding
        // result is sent for them.
        if (getAdType() == 1) {
            return;
        }

        LinkedHashMap<String, Object> bidParams = new LinkedHashMap<>();

        // The map carries the highest losing price, that platform's code as mapped by
        // PlatformCodeMapper, and the current time in seconds.
        bidParams.put("ecpm", highestLossPrice);
        bidParams.put("adn", PlatformCodeMapper.getPlatformCode(highestLossPlatformName));
        bidParams.put("ad_time", System.currentTimeMillis() / 1000);
        bidParams.put("bid_t", 3);

        // The result callback only logs, and nothing else depends on whether the report was
        // accepted.
        BiddingListener winListener = new BiddingListener() {
            @Override
            public void onBiddingResult(final boolean isSucceed, final String winECPM, final HashMap<String, Object> bidData) {
                Logger.log("BaiduFullScreenVideoAd", "onBiddingResult-win: " + isSucceed + " msg信息：" + winECPM);
            }
        };
        fullScreenVideoAd.biddingSuccess(bidParams, winListener);
    }

    @Override
    public void reportLoss(BidResult bidResult) {
        // Unlike setWinner, this also returns when no ad was ever created.
        if (getAdType() == 1 || fullScreenVideoAd == null) {
            return;
        }
        LinkedHashMap<String, Object> bidParams = new LinkedHashMap<String, Object>();
        // Here the price and platform come from the winning BidResult.
        bidParams.put("ecpm", bidResult.price);
        bidParams.put("adn", PlatformCodeMapper.getPlatformCode(bidResult.platform));
        bidParams.put("ad_time", System.currentTimeMillis() / 1000);
        bidParams.put("bid_t", 3);

        // "900" when this ad had no price of its own, "203" when it had a positive one.
        bidParams.put("reason", getBidPrice() <= 0 ? "900" : "203");

        BiddingListener loseListener = new BiddingListener() {
            @Override
            public void onBiddingResult(final boolean isSucceed, final String lossECPM, final HashMap<String, Object> bidData) {
                Logger.log("BaiduFullScreenVideoAd", "onBiddingResult-loss: " + isSucceed + " msg信息：" + lossECPM);
            }
        };
        fullScreenVideoAd.biddingFail(bidParams, loseListener);
    }

    @Override
    public void show(Activity activity, AdPosition adPosition) {
        // A non-null ad only means a load was started; isReady tells that its video is downloaded.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isReady()) {
            fullScreenVideoAd.show();
        } else {
            listener.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Full Screen Video", "AD not ready now!"));
        }
    }

    @Override
    protected String getSdkClassName() {
        return "com.baidu.mobads.sdk.api.FullScreenVideoAd";
    }

    class BaiduAdEventListener implements FullScreenVideoAd.FullScreenVideoAdListener {

        /**
         * Loaded is signaled here rather than in onAdLoaded, so the dispatcher's ready flag only
         * turns true once the video is downloaded.
         */
        @Override
        public void onVideoDownloadSuccess() {
            Logger.log("BaiduFullScreenVideoAd", "onVideoDownloadSuccess, isReady=" + fullScreenVideoAd.isReady());
            long duration = System.currentTimeMillis() - requestStartTime;
            AdStatReporter.reportFullScreenVideoRequestSuccess(adPosition, duration, getBidPrice());
            // The dispatcher ecpm is the price used in stats: the configured ecpm for category 1,
            // otherwise the live bid.
            if (adPosition.category == 1) {
                listener.setEcpm(adPosition.ecpm);
            } else {
                listener.setEcpm(getBidPrice());
            }
            listener.onVideoAdLoaded();
        }

        @Override
        public void onVideoDownloadFailed() {
            Logger.log("BaiduFullScreenVideoAd", "onVideoDownloadFailed");
            String msg = ErrorMessages.getLoadFailedMessage("Full Screen Video", "视频缓存失败，请重新加载");
            Logger.log("BaiduFullScreenVideoAd", msg);
            // Download failure is the only failure path in this listener that also reports a
            // request error stat.
            long duration = System.currentTimeMillis() - requestStartTime;
            AdStatReporter.reportFullScreenVideoRequestError(adPosition, duration);
            listener.onVideoAdFailed(msg);
        }

        /**
         * The end of playback is reported as complete(false), which the dispatcher counts as a
         * reward; a skip reports true instead.
         */
        @Override
        public void playCompletion() {
            Logger.log("BaiduFullScreenVideoAd", "playCompletion");
            listener.onVideoAdComplete(false);
        }

        @Override
        public void onAdShow() {
            Logger.log("BaiduFullScreenVideoAd", "onAdShow");
            listener.onVideoAdShow();
        }

        @Override
        public void onAdClick() {
            Logger.log("BaiduFullScreenVideoAd", "onAdClick");
            listener.onAdVideoBarClick();
        }

        /**
         * playScale is ignored. Closing only forwards to the dispatcher, which clears its ready
         * flag.
         */
        @Override
        public void onAdClose(float playScale) {
            listener.onVideoAdClosed();
        }

        /**
         * Forwards the SDK reason as a load-failed message without a stat report.
         */
        @Override
        public void onAdFailed(String reason) {
            String msg = ErrorMessages.getLoadFailedMessage("Full Screen Video", reason);
            Logger.log("BaiduFullScreenVideoAd", msg);
            listener.onVideoAdFailed(msg);
        }

        /**
         * Only logs; the loaded signal comes from onVideoDownloadSuccess.
         */
        @Override
        public void onAdLoaded() {
            Logger.log("BaiduFullScreenVideoAd", "onAdLoaded");
        }

        @Override
        public void onAdSkip(float skip_time) {
            Logger.log("BaiduFullScreenVideoAd", "onAdSkip: " + skip_time);
            listener.onVideoAdComplete(true);
        }
    }
}
