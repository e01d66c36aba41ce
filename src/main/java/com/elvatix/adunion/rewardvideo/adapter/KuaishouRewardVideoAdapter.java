/*
 * Reward-video adapter for the Kuaishou SDK. startLoad requests ads for a scene built from the
 * numeric position id and keeps the first ad returned. onRewardVideoLoaded then attaches an
 * interaction listener that maps play events onto adCallback before reporting the load. An empty
 * result or a disabled ad fails the load through adCallback. show plays the ad with a landscape
 * config when orientation is 2, and the bidding methods pass prices to the ad through setBidEcpm
 * or reportAdExposureFailed, skipping fixed-price positions of category 1.
 */
package com.elvatix.adunion.rewardvideo.adapter;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.platform.PlatformRegistry.PlatformNameMapper;
import com.elvatix.library.util.Logger;

import java.util.List;

public class KuaishouRewardVideoAdapter extends AbstractRewardVideoAdapter {
    private static final String TAG = "KsRewardVideoAd";

    private KsRewardVideoAd rewardVideoAd;

    @Override
    protected void startLoad() {
        loadAd();
    }

    private void loadAd() {
        Logger.log(TAG, "load unityId = " + adPosition.positionId);
        // Cleared first, so until a new ad arrives getBidPrice returns 0 and show reports not
        // ready.
        rewardVideoAd = null;
        // positionId must be a decimal number; otherwise Long.parseLong throws
        // NumberFormatException.
        KsScene scene = new KsScene.Builder(Long.parseLong(adPosition.positionId)).build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Cost time is measured from requestStartTime, which is set when SDK init became
                // ready.
                long costTime = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportRewardVideoRequestError(adPosition, costTime);

                adCallback.onVideoAdFailed(ErrorMessages.formatLoadFailedMessage("Reward Video", code, msg));
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> adList) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                // An empty result fails the load, so a loader waiting on this position moves on.
                if (adList == null || adList.size() <= 0) {
                    onError(-1, "no ad filling");
                    return;
                }

                // Only the first ad of the list is kept.
                rewardVideoAd = adList.get(0);
                onRewardVideoLoaded();
            }
        });
    }

    private void onRewardVideoLoaded() {
        // An ad that is present but not enabled fails the load.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            // The listener is attached before loaded is reported, so events from a later show
            // reach adCallback.
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    adCallback.onVideoAdClicked();
                }

                @Override
                public void onPageDismiss() {
                    adCallback.onVideoAdClosed();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    adCallback.onVideoAdFailed(ErrorMessages.formatLoadFailedMessage("Reward Video", code, String.valueOf(extra)));
                }

                @Override
                public void onVideoPlayEnd() {
                    // Reaching the end of the video signals completion; onRewardVerify below does
                    // nothing.
                    adCallback.onVideoAdComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    adCallback.onVideoAdShow();
                }

                @Override
                public void onRewardVerify() {
                }

                @Override
                public void onExtraRewardVerify(int rewardCount) {
                }

                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStepCount) {
                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                }

            });
            long costTime = System.currentTimeMillis() - requestStartTime;
            AdStatReporter.reportRewardVideoRequestSuccess(adPosition, costTime, getBidPrice());
            // Category 1 positions report their configured ecpm; others report the ECPM from the
            // ad.
            if (adPosition.category == 1) {
                adCallback.setEcpm(adPosition.ecpm);
            } else {
                adCallback.setEcpm(getBidPrice());
            }
            adCallback.onVideoAdLoaded();
        } else {
            long costTime = System.currentTimeMillis() - requestStartTime;
            AdStatReporter.reportRewardVideoRequestError(adPosition, costTime);
            adCallback.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Reward Video", "AD not enabled"));
        }
    }

    private KsVideoPlayConfig buildPlayConfig() {
        // 2 表示横屏
        if (orientation == 2) {
            return new KsVideoPlayConfig.Builder().showLandscape(true).build();
        }
        // Any other orientation passes null as the play config.
        return null;
    }


    /* 展示广告 */
    @Override
    public void show(Activity activity, AdPosition position) {
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.showRewardVideoAd(activity, buildPlayConfig());
        } else {
            adCallback.onVideoAdFailed("AD not ready now!");
        }
    }

    @Override
    protected String getSdkClassName() {
        return "com.kwad.sdk.api.KsRewardVideoAd";
    }

    /**
     * 获取快手返回的ECPM, 广告为空时返回 0
     */
    @Override
    public int getBidPrice() {
        // Returns 0 before any ad has loaded, and after loadAd has cleared it.
        return rewardVideoAd == null ? 0 : rewardVideoAd.getECPM();
    }

    /**
     * 赢得竞价后，告知快手出价和ecpm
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
        if (rewardVideoAd != null) {
            // Without a loaded ad nothing is reported.
            rewardVideoAd.setBidEcpm(price, ecpm);
        }
    }

    /**
     * 竞价失败后，告知快手竞胜方的出价和渠道
     *
     * @param result 竞胜方的出价和渠道
     */
    @Override
    public void reportLoss(BidResult result) {
        if (getAdType() == 1) {
            return;
        }
        if (rewardVideoAd != null) {
            int winEcpm = result.price;//竞胜方ecpm
            // For example, an own ECPM of 80 gives reason 2, and 0 gives reason 3.
            int lossReason = getBidPrice() > 0 ? 2 : 3;
            int adnType = 2;
            // The winner's platform is sent by name here, mapped from result.platform.
            String adnName = PlatformNameMapper.getPlatformName(result.platform);//竞胜方渠道名称
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            adExposureFailedReason.winEcpm = winEcpm;
            adExposureFailedReason.adnType = adnType;
            adExposureFailedReason.adnName = adnName;
            rewardVideoAd.reportAdExposureFailed(lossReason, adExposureFailedReason);
        }
    }
}
