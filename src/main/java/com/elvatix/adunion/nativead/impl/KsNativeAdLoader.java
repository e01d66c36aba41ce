/*
 * Loads one Kuaishou feed ad and reports it through the inherited listenerWrapper. startLoad
 * builds a KsScene from the position id and size and calls loadConfigFeedAd. The first returned ad
 * gets a video config with sound and dataFlowAutoStart off, plus an interaction listener. It is
 * then announced as loaded at once with its feed view, with no separate render step. feedAd holds
 * that ad and backs getView, getBidPrice and the bidding win and loss reports.
 */
package com.elvatix.adunion.nativead.impl;

import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.platform.PlatformRegistry;
import com.elvatix.library.util.Logger;

import java.util.List;

/**
 * describe:快手原生广告逻辑处理类
 */

public class KsNativeAdLoader extends BaseNativeAdLoader {

    private static final String TAG = "KsNativeAd";
    private KsFeedAd feedAd;

    @Override
    protected void startLoad() {
        loadAd(size);
    }

    private void loadAd(NativeAdSize size) {
        Logger.log(TAG, "load unityId = " + position.positionId);
        KsAdSDK.getLoadManager().loadConfigFeedAd(buildScene(size), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                final long requestWasteTime = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportNativeRequestError(position, requestWasteTime);

                listenerWrapper.onNativeAdError(ErrorMessages.formatLoadFailedMessage("Native", code, msg));
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                // A null or empty list fails the load.
                if (adList != null && adList.size() > 0) {
                    feedAd = adList.get(0);
                    KsAdVideoPlayConfig videoConfig = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(false)
                            .build();

                    feedAd.setVideoPlayConfig(videoConfig);
                    bindFeedAd();
                } else {
                    // Reuses this listener's onError with code -1, so an empty result gets the
                    // same error statistic and message as an SDK error.
                    onError(-1, "no ad filling");
                }
            }
        });
    }

    private void bindFeedAd() {
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listenerWrapper.onNativeAdClicked();
            }

            @Override
            public void onAdShow() {
                listenerWrapper.onNativeAdExposure();
            }

            // A dislike is treated as a close, which clears the wrapper's loaded flag.
            @Override
            public void onDislikeClicked() {
                listenerWrapper.onNativeAdClosed();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
        // Success and ecpm are recorded as soon as the ad is bound; category 1 uses the position's
        // configured ecpm, others the ad's own ECPM.
        long requestWasteTime = System.currentTimeMillis() - requestStartTime;
        AdStatReporter.reportNativeRequestSuccess(position, requestWasteTime, getBidPrice());
        if (position.category == 1) {
            listenerWrapper.setEcpm(position.ecpm);
        } else {
            listenerWrapper.setEcpm(getBidPrice());
        }
        View view = feedAd.getFeedView(activity);
        listenerWrapper.onNativeAdLoaded(view);
    }

    /**
     * The position id must parse as a long, or Long.parseLong throws. Three ads are requested in
     * every case though only the first is used; a width of -1 or height of -2 leaves that
     * dimension unset on the builder.
     */
    private KsScene buildScene(NativeAdSize mAdSize) {
        if (mAdSize == null) {
            return new KsScene.Builder(Long.parseLong(position.positionId)).adNum(3).build();
        }
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(position.positionId));
        if (mAdSize.getWidth() != -1) {
            builder.width(mAdSize.getWidth());
        }
        if (mAdSize.getHeight() != -2) {
            builder.height(mAdSize.getHeight());
        }
        return builder.adNum(3).build();
    }

    @Override
    public View getView() {
        // Asks feedAd for its feed view on each call, using the activity from the last load.
        return feedAd == null ? null : feedAd.getFeedView(activity);
    }

    @Override
    public int getBidPrice() {
        if (feedAd == null) {
            return 0;
        }

        return feedAd.getECPM();
    }

    @Override
    public void setWinner(int winnerPrice, int loserPrice, String platform) {
        if (getAdType() == 1) {
            return;
        }
        if (feedAd != null) {
            //上传竞胜信息
            feedAd.setBidEcpm(winnerPrice, loserPrice);
        }
    }

    @Override
    public void reportLoss(BidResult lossBid) {
        if (getAdType() == 1) {
            return;
        }
        //上传竞败信息
        if (feedAd != null) {
            // winnerType is 2 when this ad had a positive bid and 3 otherwise; the reason carries
            // the winning price, adnType 2 and the winner's mapped platform name.
            int winnerType = getBidPrice() > 0 ? 2 : 3;

            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = lossBid.price;
            reason.adnType = 2;
            reason.adnName = PlatformRegistry.PlatformNameMapper.getPlatformName(lossBid.platform);
            feedAd.reportAdExposureFailed(winnerType, reason);
        }
    }

    /**
     * The base load fails the request with an SDK-not-found message when this class is absent.
     */
    @Override
    protected String getSdkClassName() {
        return "com.kwad.sdk.api.KsFeedAd";
    }
}
