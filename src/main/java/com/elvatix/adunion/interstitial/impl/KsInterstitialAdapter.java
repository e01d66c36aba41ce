/*
 * Loads interstitials through the SDK's load manager and keeps the first ad returned. doLoad
 * clears the held ad and requests a new one. On a filled result it binds an interaction listener,
 * records the request success and ecpm on the dispatcher, and signals loaded; interaction events
 * are then forwarded to the dispatcher. show depends only on whether an ad is held, and the
 * bidding methods pass prices or a loss reason to that ad.
 */
package com.elvatix.adunion.interstitial.impl;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.platform.PlatformRegistry.PlatformNameMapper;
import com.elvatix.library.util.Logger;

import java.util.List;

/**
 * KS ad adapter the category is interstitial ad
 */
public class KsInterstitialAdapter extends AbstractInterstitialAdapter {

	private static final String TAG = "KsInterstitial";

	private KsInterstitialAd ksInterstitialAd;

	private KsVideoPlayConfig videoPlayConfig;

	@Override
	protected void doLoad() {
		// Cleared first so a show during the pending request reports not ready instead of
		// replaying the previous ad.
		ksInterstitialAd = null;

		// The position id must be numeric: it is parsed as a long, and parseLong throws
		// NumberFormatException otherwise.
		KsScene scene = new KsScene.Builder(Long.parseLong(adPosition.positionId)).build();

		KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

			@Override
			public void onError(int code, String msg) {
				// 拉取素材失败回调
				long costTime = System.currentTimeMillis() - requestStartTime;
				AdStatReporter.reportInterstitialRequestError(adPosition, costTime);
				listenerDispatcher.onInterstitialLoadFailed(ErrorMessages.formatLoadFailedMessage("Interstitial", code, msg));
			}

			@Override
			public void onRequestResult(int adCount) {
			}

			@Override
			public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
				// An empty or null list fails the load.
				if (adList != null && adList.size() > 0) {
					// Only the first ad of the list is kept; any others are ignored.
					ksInterstitialAd = adList.get(0);
					videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
					// The interaction listener is bound before loaded is signalled, so show, click
					// and close events of this ad reach the dispatcher.
					bindInteractionListener();
					// 拉取素材成功回调
					long costTime = System.currentTimeMillis() - requestStartTime;
					AdStatReporter.reportInterstitialRequestSuccess(adPosition, costTime, getBidPrice());

					if (adPosition.category == 1) {
						listenerDispatcher.setEcpm(adPosition.ecpm);
					} else {
						listenerDispatcher.setEcpm(getBidPrice());
					}
					listenerDispatcher.onInterstitialLoaded();
				} else {
					// Reuses the error path with code -1, so an empty fill is reported as a
					// request error and a load failure.
					onError(-1, "no ad filling");
				}
			}
		});
	}

	private void bindInteractionListener() {
		if (ksInterstitialAd != null) {
			ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

				@Override
				public void onAdClicked() {
					// 广告被点击
					listenerDispatcher.onInterstitialClicked();
				}

				@Override
				public void onAdShow() {
					listenerDispatcher.onInterstitialShow();
					Logger.log(TAG, "插屏广告曝光");
				}

				@Override
				public void onAdClosed() {
					// 广告被关闭
					listenerDispatcher.onInterstitialClosed();
				}

				@Override
				public void onPageDismiss() {
					// 广告页面销毁
					Logger.log(TAG, "插屏广告关闭");

				}

				@Override
				public void onVideoPlayError(int code, int extra) {
					// A video playback error is forwarded as a load failure, which clears the
					// dispatcher's loaded flag.
					listenerDispatcher.onInterstitialLoadFailed(ErrorMessages.formatLoadFailedMessage("Interstitial", code, String.valueOf(extra)));
				}

				@Override
				public void onVideoPlayEnd() {
					Logger.log(TAG, "插屏广告播放完成");
				}

				@Override
				public void onVideoPlayStart() {
					Logger.log(TAG, "插屏广告播放开始");
				}

				@Override
				public void onSkippedAd() {
					Logger.log(TAG, "插屏广告播放跳过");

				}
			});
		}

	}

	@Override
	public void show() {
		// Only a held ad is required; isReady and the SDK class are not checked, and the ad is
		// shown with sound enabled in the activity saved by load.
		if (ksInterstitialAd != null) {
			ksInterstitialAd.showInterstitialAd(activity, videoPlayConfig);
		} else {
			listenerDispatcher.onInterstitialLoadFailed("AD not ready now!");
		}
	}

	@Override
	protected String getSdkClassName() {
		return "com.kwad.sdk.api.KsInterstitialAd";
	}

	@Override
	public int getBidPrice() {
		if (ksInterstitialAd == null) {
			return 0;
		}
		return ksInterstitialAd.getECPM();
	}

	@Override
	public void setWinner(int expectCostPrice, int highestLossPrice, final String adnId) {
		// category 1 positions report no bidding result
		if (getAdType() == 1) {
			return;
		}
		ksInterstitialAd.setBidEcpm(expectCostPrice, highestLossPrice);
	}

	@Override
	public void reportLoss(BidResult bidResult) {
		// category 1 positions report no bidding result
		if (getAdType() == 1) {
			return;
		}
		if (ksInterstitialAd != null) {
			// A positive own ecpm gives code 2 and 0 gives 3, so 150 gives 2. winEcpm is the
			// winning bid's price, and adnType is fixed at 2.
			int adxReqLossCode = getBidPrice() > 0 ? 2 : 3;
			AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
			adExposureFailedReason.winEcpm = bidResult.price;//竞价胜出价格
			adExposureFailedReason.adnType = 2;
			adExposureFailedReason.adnName = PlatformNameMapper.getPlatformName(bidResult.platform);
			ksInterstitialAd.reportAdExposureFailed(adxReqLossCode, adExposureFailedReason);
		}
	}
}
