/*
 * Adapts the Kuaishou full-screen video SDK to the shared full-screen flow. doLoad builds a
 * KsScene from the position id and screen orientation and asks the KsAdSDK load manager for ads.
 * From the first returned ad it stores the ad, sets request stats and the dispatcher's ecpm,
 * signals loaded and binds an interaction listener for playback events. show plays the stored ad
 * with an orientation-dependent config. setWinner and reportLoss pass bidding outcomes to the same
 * ad.
 */
package com.elvatix.adunion.fullscreen2;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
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

public class KuaishouFullScreenVideo extends BaseFullScreenVideo {
    private KsFullScreenVideoAd fullScreenVideoAd;

    @Override
    protected void doLoad() {
        // Cleared first so that a failed or empty reload leaves show reporting not ready and
        // getBidPrice returning 0, instead of using the previous ad.
        fullScreenVideoAd = null;
        Logger.log("KuaiShouFullScreenVideoAd", "load unityId = " + adPosition.positionId);
        // The position id must be numeric; parseLong throws on anything else, for example "abc".
        KsScene scene = new KsScene.Builder(Long.parseLong(adPosition.positionId))
                .screenOrientation(screenOrientation)
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                long duration = System.currentTimeMillis() - requestStartTime;
                AdStatReporter.reportFullScreenVideoRequestError(adPosition, duration);

                listener.onVideoAdFailed(ErrorMessages.formatLoadFailedMessage("Full Screen Video", code, msg));
            }

            // Ignored; the ad list is taken from onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                // An empty or null list is a failure.
                if (adList != null && adList.size() > 0) {
                    // Stored before getBidPrice is called below, so the reported price is this
                    // ad's ECPM.
                    fullScreenVideoAd = adList.get(0);
                    long duration = System.currentTimeMillis() - requestStartTime;
                    AdStatReporter.reportFullScreenVideoRequestSuccess(adPosition, duration, getBidPrice());
                    if (adPosition.category == 1) {
                        listener.setEcpm(adPosition.ecpm);
                    } else {
                        listener.setEcpm(getBidPrice());
                    }
                    listener.onVideoAdLoaded();
                    // Bound after loaded is signaled, and only if the ad is enabled. Without it,
                    // no show, click, close or completion events reach the dispatcher.
                    bindInteractionListener();
                } else {
                    listener.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Full Screen Video", "no ad filling"));
                }
            }
        });
    }

    private void bindInteractionListener() {
        if (null != fullScreenVideoAd && fullScreenVideoAd.isAdEnable()) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    listener.onAdVideoBarClick();
                }

                @Override
                public void onPageDismiss() {
                    listener.onVideoAdClosed();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // The SDK gives two ints, and extra becomes the message text of the failure.
                    listener.onVideoAdFailed(ErrorMessages.formatLoadFailedMessage("Full Screen Video", code, String.valueOf(extra)));
                }

                @Override
                public void onVideoPlayEnd() {
                    listener.onVideoAdComplete(false);
                }

                @Override
                public void onVideoPlayStart() {
                    listener.onVideoAdShow();
                }

                // A skip is reported as complete(true), which the dispatcher counts as not
                // complete, while onVideoPlayEnd counts as a reward.
                @Override
                public void onSkippedVideo() {
                    listener.onVideoAdComplete(true);
                }
            });
        }

    }

    /**
     * Returns a landscape config when screenOrientation is 2 and null otherwise; either is passed
     * to showFullScreenVideoAd as is.
     */
    private KsVideoPlayConfig buildPlayConfig() {
        if (screenOrientation == 2) {
            return new KsVideoPlayConfig.Builder()
                    .showLandscape(true).build();
        }
        return null;
    }

    @Override
    public void show(Activity activity, AdPosition adPosition) {
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable()) {
            fullScreenVideoAd.showFullScreenVideoAd(activity, buildPlayConfig());
        } else {
            listener.onVideoAdFailed("AD not ready now!");
        }
    }

    /**
     * Returns 0 instead of failing when no ad is stored, so it can be called before any load.
     */
    @Override
    public int getBidPrice() {
        if (null == fullScreenVideoAd) {
            return 0;
        }
        return fullScreenVideoAd.getECPM();
    }

    @Override
    public void setWinner(int expectCostPrice, int highestLossPrice, String highestLossPlatformName) {
        if (getAdType() == 1) {
            return;
        }
        // Sends the expected cost price and the highest losing price to the loaded ad; nothing is
        // sent when no ad is stored.
        if (null != fullScreenVideoAd) {
            fullScreenVideoAd.setBidEcpm(expectCostPrice, highestLossPrice);
        }
    }

    @Override
    public void reportLoss(BidResult bidResult) {
        if (getAdType() == 1) {
            return;
        }
        if (null != fullScreenVideoAd) {
            // loss reason code: 2 if this ad had a bid price, else 3
            int reason = getBidPrice() > 0 ? 2 : 3;
            // winEcpm is the winning price and adnName is the winning platform as mapped by
            // PlatformNameMapper; adnType is always 2.
            AdExposureFailedReason failedReason = new AdExposureFailedReason();
            failedReason.winEcpm = bidResult.price;
            failedReason.adnType = 2;
            failedReason.adnName = PlatformNameMapper.getPlatformName(bidResult.platform);
            fullScreenVideoAd.reportAdExposureFailed(reason, failedReason);
        }
    }

    @Override
    protected String getSdkClassName() {
        return "com.kwad.sdk.api.KsFullScreenVideoAd";
    }
}
