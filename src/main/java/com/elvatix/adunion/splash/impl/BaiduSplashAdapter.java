/*
 * Baidu splash adapter. After initialisation it waits 200 ms on the main thread, then builds a
 * SplashAd with timeout and download-frame extras, a 1080x1920 size and a bid floor of 100, and
 * loads it. SDK listener callbacks become dispatcher events, and the price comes from the SDK's
 * ECPM level string. setWinner and reportLoss send bidding results back to the SDK unless the
 * position's category is 1. showAd renders the ad into the container saved by show.
 */
package com.elvatix.adunion.splash.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.platform.PlatformRegistry.PlatformCodeMapper;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaiduSplashAdapter extends AbstractSplashAdapter {

    private SplashAd splashAd;

    @Override
    protected void loadAd() {
        postDelayRequestAd();
    }

    private void postDelayRequestAd() {
        // The request runs 200 ms later on the main looper, whatever thread onReady was called on.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                requestSplash();
            }
        }, 200);
    }

    private static final String TIMEOUT = "timeout";
    private static final String ENABLE_DOWNLOAD_FRAME = "displayDownloadInfo";

    private void requestSplash() {
        log("BaiduSplash", " start fetch splash.");

        SplashInteractionListener listener = new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                log("BaiduSplash", "onAdDismissed");
                dispatcher.onSplashDismissed();
            }

            @Override
            public void onLpClosed() {
                log("BaiduSplash", "lp页面关闭");
                dispatcher.onSplashExposure();
            }

            @Override
            public void onADLoaded() {
                log("BaiduSplash", "onADLoaded");
                // requestStartTime was set when initialisation finished, so this duration includes
                // the 200 ms delay before requestSplash ran.
                long duration = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportSplashRequestSuccess(adPosition, duration, getBidPrice());
                // category 为 1 时使用广告位配置的 ecpm，否则使用广告返回的价格
                if (adPosition.category == 1) {
                    dispatcher.setEcpm(adPosition.ecpm);
                } else {
                    dispatcher.setEcpm(getBidPrice());
                }
                // showAd checks isReady, which asks the dispatcher whether it is loaded, so
                // display is gated on this callback having run.
                dispatcher.onSplashLoaded();

            }

            @Override
            public void onAdFailed(String reason) {
                long duration = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportSplashRequestError(adPosition, duration);
                String message = ErrorMessages.getLoadFailedMessage("Splash", reason);
                Logger.log("BaiduSplash", "onAdFailed: " + message);
                dispatcher.onSplashLoadFailed(message);
            }

            @Override
            public void onAdPresent() {
                log("BaiduSplash", "onAdPresent");
                dispatcher.onSplashExposure();
            }

            @Override
            public void onAdClick() {
                log("BaiduSplash", "onAdClick");
                dispatcher.onSplashClicked();
            }

            @Override
            public void onAdExposed() {
            }

            @Override
            public void onAdCacheSuccess() {
                log("BaiduSplash", "onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() {
                String message = ErrorMessages.getLoadFailedMessage("Splash", "onAdCacheFailed");
                log("BaiduSplash", message);
                // A cache failure is also reported to the dispatcher as a load failure, even if
                // onADLoaded already ran.
                dispatcher.onSplashLoadFailed(message);
            }

            @Override
            public void onAdSkip() {
            }
        };

        RequestParameters.Builder builder = new RequestParameters.Builder();
        builder.addExtra(TIMEOUT, "4200");
        builder.addExtra(ENABLE_DOWNLOAD_FRAME, "true");
        builder.addExtra("use_dialog_frame", "true");
        builder.setWidth(1080);
        builder.setHeight(1920);

        // splashAd is assigned here, before load finishes, so getBidPrice and reportLoss can reach
        // it while the request is still in flight.
        splashAd = new SplashAd(activity, adPosition.positionId, builder.build(), listener);

        splashAd.setBidFloor(100);
        splashAd.load();
    }

    @Override
    public void showAd() {
        // splashAd is assigned when the request starts, so it is shown only once the load is done.
        if (isReady()) {
            splashAd.show(container);
        } else {
            dispatcher.onSplashLoadFailed("AD not ready now!");
        }
    }

    @Override
    public int getBidPrice() {
        // TextUtils.isEmpty covers both null and "", and either gives 0. A non-numeric level would
        // make parseInt throw NumberFormatException. Before requestSplash has run, splashAd is
        // null and this call throws.
        final String ecpmLevel = splashAd.getECPMLevel();
        if (!TextUtils.isEmpty(ecpmLevel)) {
            return Integer.parseInt(ecpmLevel);
        }
        return 0;
    }

    @Override
    public void setWinner(int adEcpm, int winEcpm, String winPlatform) {
        // Category 1 positions take their ecpm from configuration in onADLoaded, so no win notice
        // is sent for them.
        if (getAdType() == 1) {
            return;
        }

        // The LinkedHashMap keeps keys in insertion order. ad_time is whole seconds, e.g. 5,999 ms
        // becomes 5.
        LinkedHashMap<String, Object> biddingKeys = new LinkedHashMap<>();
        biddingKeys.put("ecpm", winEcpm);
        biddingKeys.put("adn", PlatformCodeMapper.getPlatformCode(winPlatform));
        biddingKeys.put("ad_time", System.currentTimeMillis() / 1000);
        biddingKeys.put("bid_t", 3);

        BiddingListener bidslistener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extra) {
                Logger.log("BaiduSplash", "onBiddingResult-win: " + isSuccess + " msg信息：" + msg);
            }
        };

        splashAd.biddingSuccess(biddingKeys, bidslistener);
    }


    @Override
    public void reportLoss(final BidResult bidResult) {
        // Unlike setWinner, this also returns when no SplashAd exists yet, because getBidPrice
        // below would dereference it.
        if (getAdType() == 1 || splashAd == null) {
            return;
        }
        LinkedHashMap<String, Object> biddingKeys = new LinkedHashMap<>();
        biddingKeys.put("ecpm", bidResult.price);
        biddingKeys.put("adn", PlatformCodeMapper.getPlatformCode(bidResult.platform));
        biddingKeys.put("ad_time", System.currentTimeMillis() / 1000);
        biddingKeys.put("bid_t", 3);
        String reason = "";
        int bidPrice = getBidPrice();
        // No price of its own (an empty level gives 0) gives "900"; a positive price gives "203".
        if (bidPrice <= 0) {
            reason = "900";
        } else {
            reason = "203";
        }
        biddingKeys.put("reason", reason);
        BiddingListener bidslistener = new BiddingListener() {
            @Override
            public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extra) {
                Logger.log("BaiduSplash", "onBiddingResult-loss: " + isSuccess + " msg信息：" + msg);
            }
        };

        // The result of the notice is only logged by the listener above, so a rejected notice does
        // not affect the dispatcher.
        splashAd.biddingFail(biddingKeys, bidslistener);

    }

    @Override
    protected String getSdkClassName() {
        return "com.baidu.mobads.sdk.api.SplashAd";
    }
}
