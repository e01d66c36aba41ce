/*
 * Requests one express banner through TTAdSdk for the position set by show(). requestAd() creates
 * a TTAdNative from the activity and sends an AdSlot. On load, the first returned ad is bound to
 * interaction, dislike and, for one interaction type, download listeners, and only then rendered.
 * Render success records the view and ecpm and reports a load. An SDK error, an empty result or a
 * render failure all report a failure, so the waterfall continues. Bidding calls are no-ops, and
 * the bid price is always 0.
 */
package com.elvatix.adunion.banner.platform;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.Logger;

import java.util.List;

public class TouTiaoBannerAd extends AbstractBannerAd {
    private static final String TAG = "TouTiaoBannerAd";

    /**
     * Set only in onRenderSuccess, so getView() returns null until a render has succeeded.
     */
    private View adView;
    private TTAdNative adNative = null;
    private TTNativeExpressAd nativeAd;

    @Override
    protected void requestAd() {
        loadAdNative(activity);
    }

    private void loadAdNative(final Activity activity) {
        TTAdManager manager = TTAdSdk.getAdManager();
        // A new TTAdNative is created for every request, bound to the current activity.
        adNative = manager.createAdNative(activity);
        loadAd(position, activity);
    }

    private void loadAd(final AdPosition position, final Activity activity) {
        Logger.log(TAG, "load unityId = " + position.positionId);

        // Asks for a single ad, with an express view size of 320 by 50 and an accepted image size
        // of 640 by 100.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(position.positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50)
                .setImageAcceptedSize(640, 100)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The time since onReady() is reported as the request cost before the failure is
                // forwarded.
                long cost = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportBannerRequestError(position, cost);

                String msg = ErrorMessages.formatLoadFailedMessage("Banner", code, message);
                Logger.log(TAG, msg);
                adListener.onBannerFailed(msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is a failure, so the waterfall moves on.
                if (ads == null || ads.size() == 0) {
                    adListener.onBannerFailed(ErrorMessages.getLoadFailedMessage("Banner", "no ad filling"));
                    return;
                }
                // Only the first ad is used even if the SDK returns more.
                nativeAd = ads.get(0);
                // Sets the carousel slide interval to 30000 before rendering.
                nativeAd.setSlideIntervalTime(30000);
                // Listeners are attached before render() so the render success or failure callback
                // has somewhere to go.
                bindAd(activity, nativeAd);
                nativeAd.render();
            }
        });
    }

    private void bindAd(Activity activity, TTNativeExpressAd nativeAd) {
        nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                adListener.onBannerClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                adListener.onBannerShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is reported with the same error stat and message format as a
                // load error.
                long cost = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportBannerRequestError(position, cost);

                String result = ErrorMessages.formatLoadFailedMessage("Banner", code, msg);
                Logger.log(TAG, result);
                adListener.onBannerFailed(result);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adView = view;

                long cost = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportBannerRequestSuccess(position, cost, getBidPrice());

                // 类别为1时使用配置的ecpm，否则使用平台返回的ecpm
                if (position.category == 1) {
                    adListener.setEcpm(position.ecpm);
                } else {
                    adListener.setEcpm(getBidPrice());
                }

                adListener.onBannerLoaded(view);
            }
        });

        // The dislike callback is set for every ad, before the download-type check can return
        // early.
        setDislikeCallback(activity, nativeAd);
        // 仅下载类广告设置下载监听
        if (nativeAd.getInteractionType() != 4) return;

        nativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    private void setDislikeCallback(Activity activity, TTNativeExpressAd nativeAd) {
        nativeAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing any dislike option is reported as the banner being closed.
                adListener.onBannerClosed();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }


    @Override
    public View getView() {
        return adView;
    }

    @Override
    protected String getSdkClassName() {
        return "com.bytedance.sdk.openadsdk.TTAdNative";
    }

    @Override
    public int getBidPrice() {
        // This platform supplies no bid price, and setWinner and reportLoss below do nothing.
        return 0;
    }

    @Override
    public void setWinner(int price, int secondPrice, String winPlatform) {
    }

    @Override
    public void reportLoss(BidResult result) {
    }

}
