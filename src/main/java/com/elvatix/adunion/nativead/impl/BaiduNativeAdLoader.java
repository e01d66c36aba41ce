/*
 * Loads one Baidu express native ad and reports its lifecycle through the inherited
 * listenerWrapper. The base load calls startLoad once the SDK is ready. startLoad builds request
 * parameters and a BaiduNativeManager and starts loadExpressAd. The first returned response is
 * bound, given an interaction listener and rendered, and only render success reports the ad as
 * loaded. Every load outcome records elapsed time against requestStartTime. expressResponse holds
 * the bound ad and feeds getView, getBidPrice and the bidding win and loss notices, so these
 * return null or 0, or send nothing, until a response is bound.
 */
package com.elvatix.adunion.nativead.impl;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.platform.PlatformRegistry;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BaiduNativeAdLoader extends BaseNativeAdLoader {

    /**
     * Set by bindResponse before rendering, so it is non-null from the first delivered response
     * on, even if rendering later fails.
     */
    private ExpressResponse expressResponse;

    @Override
    protected void startLoad() {
        requestAd();
    }

    private BaiduNativeManager nativeManager;

    /**
     * Builds fixed request parameters and extras and creates a new manager on each call, using the
     * position's id and the application context. It then sets a bid floor of 100 and issues the
     * request; results arrive through the listener below.
     */
    private void requestAd() {
        RequestParameters adRequestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                        //用户性别
                .addExtra("sex", "1")
                        //书名
                .addExtra("page_title", "测试书名")
                        //内容id
                .addExtra("page_content_id", "10930484090")
                        //分类
                .addExtra("page_content_category", "一级分类/二级分类")
                        //标签
                .addExtra("page_content_label", "标签1/标签2/标签3")
                .build();
        nativeManager = new BaiduNativeManager(activity.getApplicationContext(), position.positionId);
        BaiduNativeManager.ExpressAdListener nativeAdListener = new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                Logger.log("BaiduNativeAd", "onNativeLoad:" + (list != null ? list.size() : null));
                // A null or empty list fails the load.
                if (list != null && list.size() > 0) {
                    // Only the first response is used; any others in the list are ignored.
                    bindResponse(list.get(0));
                } else {
                    // Routes an empty result through onNoAd with code -1 and no response, so it
                    // gets the same error statistic and message as an SDK no-fill.
                    onNoAd(-1, "no ad filling", null);
                }
            }

            @Override
            public void onNativeFail(int reason, String message, ExpressResponse response) {
                // Both failure paths report elapsed time since the ready callback set requestStartTime.
                final long requestWasteTime = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportNativeRequestError(position, requestWasteTime);

                Logger.log("BaiduNativeAd", "onLoadFail reason:" + message + "errorCode:" + reason);
                listenerWrapper.onNativeAdError(
                        ErrorMessages.formatLoadFailedMessage("Native", reason, message));
            }

            @Override
            public void onNoAd(int reason, String message, ExpressResponse response) {
                final long requestWasteTime = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportNativeRequestError(position, requestWasteTime);

                Logger.log("BaiduNativeAd", "onNoAd reason:" + message);
                listenerWrapper.onNativeAdError(
                        ErrorMessages.formatLoadFailedMessage("Native", reason, message));
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            // Closing the landing page is reported as an ad close, which clears the wrapper's
            // loaded flag.
            @Override
            public void onLpClosed() {
                Logger.log("BaiduNativeAd", "onLpClosed.");
                listenerWrapper.onNativeAdClosed();
            }
        };

        nativeManager.setBidFloor(100);// 底价

        nativeManager.loadExpressAd(adRequestParameters, nativeAdListener);

    }

    /**
     * Stores the response and attaches callbacks before render, so the render outcome is handled;
     * loading is announced only from onAdRenderSuccess, not when the response arrives.
     */
    private void bindResponse(ExpressResponse response) {
        expressResponse = response;
        response.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {
                Logger.log("BaiduNativeAd", "onAdClick");
                listenerWrapper.onNativeAdClicked();
            }

            @Override
            public void onAdExposed() {
                Logger.log("BaiduNativeAd", "onADExposed");
                listenerWrapper.onNativeAdExposure();
            }

            @Override
            public void onAdRenderSuccess(View view, float width, float high) {
                final long requestWasteTime = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportNativeRequestSuccess(position, requestWasteTime, getBidPrice());

                Logger.log("BaiduNativeAd", "onAdRenderSuccess: " + width + ", " + high);
                // Category 1 reports the position's configured ecpm; other categories report the
                // parsed ECPM level, for example a level "350" gives 350.
                if (position.category == 1) {
                    listenerWrapper.setEcpm(position.ecpm);
                } else {
                    listenerWrapper.setEcpm(getBidPrice());
                }
                // Hands the SDK's express view to the caller, not the view argument of this
                // callback.
                listenerWrapper.onNativeAdLoaded(response.getExpressAdView());
            }

            @Override
            public void onAdRenderFail(View view, String reason, int errorCode) {

                final long requestWasteTime = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportNativeRequestError(position, requestWasteTime);

                Logger.log("BaiduNativeAd", "onAdRenderFail: " + reason + errorCode);
                listenerWrapper.onNativeAdError(
                        ErrorMessages.formatLoadFailedMessage("Native", errorCode, reason));
            }

            // A union click is reported as an ordinary click, so both click callbacks feed the
            // same click statistic.
            @Override
            public void onAdUnionClick() {
                Logger.log("BaiduNativeAd", "onAdUnionClick");
                listenerWrapper.onNativeAdClicked();
            }
        });

        response.render();
    }

    @Override
    public View getView() {
        return expressResponse == null ? null : expressResponse.getExpressAdView();
    }

    /**
     * Returns 0 before a response is bound or when the ECPM level is null or empty; otherwise the
     * level string is parsed as a decimal int.
     */
    @Override
    public int getBidPrice() {
        if (expressResponse == null) {
            return 0;
        }
        String ret = expressResponse.getECPMLevel();
        if (!TextUtils.isEmpty(ret)) {
            return Integer.parseInt(ret);
        } else {
            return 0;
        }
    }

    @Override
    public void setWinner(int winnerPrice, int loserPrice, String platform) {
        // Category 1 skips bidding reports, matching the fixed ecpm used in the stats.
        if (getAdType() == 1) {
            return;
        }
        // The win notice carries the losing price as ecpm, the mapped code of the given platform
        // as adn, the time in whole seconds (12345 ms gives 12) and a bid_t of 3.
        if (expressResponse != null) {
            LinkedHashMap<String, Object> extra = new LinkedHashMap<>();
            extra.put("ecpm", loserPrice);
            extra.put("adn", PlatformRegistry.PlatformCodeMapper.getPlatformCode(platform));
            extra.put("ad_time", System.currentTimeMillis() / 1000L);
            extra.put("bid_t", 3);
            BiddingListener loss = new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extra) {
                    Logger.log("BaiduNativeAd", "onBiddingResult-loss: " + isSuccess + " msg信息：" + msg);
                }
            };

            BiddingListener win = new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extra) {
                    Logger.log("BaiduNativeAd", "onBiddingResult-win: " + isSuccess + " msg信息：" + msg);
                }
            };
            // The SDK's reply to the win notice is only logged.
            expressResponse.biddingSuccess(extra, win);
        }
    }

    @Override
    public void reportLoss(BidResult lossBid) {
        if (getAdType() == 1) {
            return;
        }
        // Nothing is sent before a response is bound; the loss notice reports the winning bid's
        // price and platform code, with the same time and bid_t fields as a win.
        if (expressResponse != null) {
            LinkedHashMap<String, Object> extra = new LinkedHashMap<>();
            extra.put("ecpm", lossBid.price);
            extra.put("adn", PlatformRegistry.PlatformCodeMapper.getPlatformCode(lossBid.platform));
            extra.put("ad_time", System.currentTimeMillis() / 1000L);
            extra.put("bid_t", 3);
            // 900 when we had no bid of our own, 203 when we had a positive one.
            extra.put("reason", getBidPrice() <= 0 ? "900" : "203");
            BiddingListener loss = new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extra) {
                    Logger.log("BaiduNativeAd", "onBiddingResult-loss: " + isSuccess + " msg信息：" + msg);
                }
            };
            expressResponse.biddingFail(extra, loss);
        }
    }

    /**
     * The base load checks that this class exists and fails the load with an SDK-not-found message
     * when it is missing.
     */
    @Override
    protected String getSdkClassName() {
        return "com.baidu.mobads.sdk.api.BaiduNativeManager";
    }
}
