/*
 * Loads and shows interstitials through the SDK's unified interstitial ad, reusing one ad object
 * across loads. The listener bound at creation forwards render success, failures, exposure, clicks
 * and closes to the shared dispatcher. Its own adLoaded flag gates show: it is set only on render
 * success and is consumed by each show attempt. The bidding methods send win and loss notification
 * maps to the ad.
 */
package com.elvatix.adunion.interstitial.impl;

import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * GDT ad adapter the category is interstitial ad
 */
public class GdtInterstitialAdapter extends AbstractInterstitialAdapter {

	private static final String TAG = "GdtInterstitial";
	private UnifiedInterstitialAD gdtInterstitialAd;

	/**
	 * Tracks readiness for show separately from the dispatcher's loaded flag; cleared on each new
	 * load, render failure, no-fill and show attempt.
	 */
	private AtomicBoolean adLoaded = new AtomicBoolean(false);

	@Override
	protected void doLoad() {
		loadAd();
	}

	private void loadAd() {
		// Cleared first so show cannot reuse a previous ad while this request is pending.
		adLoaded.set(false);
		Logger.logAll(new String[]{TAG, "load unityId = " + adPosition.positionId});

		// The ad object and its listener are created on the first load only; later loads call
		// loadAD again on the same object, with the activity and position id from that first load.
		if (gdtInterstitialAd == null) {
			gdtInterstitialAd = new UnifiedInterstitialAD(activity, adPosition.positionId, new UnifiedInterstitialADListener() {
				@Override
				public void onADReceive() {
					
				}

				// Readiness comes at render success, not at ad receipt; the ecpm is set before
				// onInterstitialLoaded so show and click reports can read it.
				@Override
				public void onRenderSuccess() {
					// 广告素材加载完成
					long costTime = System.currentTimeMillis() - requestStartTime;
					AdStatReporter.reportInterstitialRequestSuccess(adPosition, costTime, getBidPrice());
					if (adPosition.category == 1) {
						listenerDispatcher.setEcpm(adPosition.ecpm);
					} else {
						listenerDispatcher.setEcpm(getBidPrice());
					}
					listenerDispatcher.onInterstitialLoaded();
					adLoaded.set(true);
				}

				@Override
				public void onVideoCached() {

				}

				@Override
				public void onRenderFail() {
					String errorMessage = ErrorMessages.getLoadFailedMessage("Interstitial", "Render Fail");
					Logger.logAll(new String[]{TAG, errorMessage});
					listenerDispatcher.onInterstitialLoadFailed(errorMessage);
					adLoaded.set(false);
				}

				@Override
				public void onNoAD(AdError adError) {
					long costTime = System.currentTimeMillis() - requestStartTime;
					AdStatReporter.reportInterstitialRequestError(adPosition, costTime);
					String errorMessage;
					if (adError != null) {
						errorMessage = ErrorMessages.formatLoadFailedMessage("Interstitial", adError.getErrorCode(), adError.getErrorMsg());
						Logger.logAll(new String[]{TAG, errorMessage});
						listenerDispatcher.onInterstitialLoadFailed(errorMessage);

					}
					adLoaded.set(false);
				}

				@Override
				public void onADOpened() {
				}

				@Override
				public void onADExposure() {
					listenerDispatcher.onInterstitialShow();
				}

				@Override
				public void onADClicked() {
					listenerDispatcher.onInterstitialClicked();
				}

				@Override
				public void onADLeftApplication() {

				}

				@Override
				public void onADClosed() {
					listenerDispatcher.onInterstitialClosed();
				}
			});
		}
		// Video options are reapplied before every loadAD call, including on the reused ad.
		configureVideo();
		gdtInterstitialAd.loadAD();
	}

	private void configureVideo() {
		VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(false)
				.setAutoPlayPolicy(0)
				.build();
		gdtInterstitialAd.setVideoOption(videoOption);
		gdtInterstitialAd.setMaxVideoDuration(30);
	}

	@Override
	public void show() {
		if (ClassUtils.isClassMissing(getSdkClassName())) {
			listenerDispatcher.onInterstitialLoadFailed(
					ErrorMessages.getLoadFailedMessage("Interstitial", ErrorMessages.getSdkNotFoundMessage(getSdkClassName())));
			return;
		}

		// adLoaded is checked first, then the SDK's own isValid; either way adLoaded is cleared
		// afterward, so each load allows one show attempt.
		if (gdtInterstitialAd != null && adLoaded.get()) {
			if (gdtInterstitialAd != null && gdtInterstitialAd.isValid()) {
				gdtInterstitialAd.show();
			} else {
				String errorMessage = ErrorMessages.getLoadFailedMessage("Interstitial", "广告素材未缓存成功！");
				Logger.logAll(new String[]{TAG, errorMessage});
				listenerDispatcher.onInterstitialLoadFailed(errorMessage);
			}
			adLoaded.set(false);
		} else {
			listenerDispatcher.onInterstitialLoadFailed(ErrorMessages.getLoadFailedMessage("Interstitial", "AD not ready now!"));
		}
	}

	@Override
	protected String getSdkClassName() {
		return "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
	}

	@Override
	public int getBidPrice() {
		// Reads the ecpm straight from the ad object, so it needs a prior load.
		return gdtInterstitialAd.getECPM();
	}

	@Override
	public void setWinner(int expectCostPrice, int highestLossPrice, String adnId) {
		// category 1 positions report no bidding result
		if (getAdType() == 1) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("expectCostPrice", expectCostPrice);
		map.put("highestLossPrice", highestLossPrice);
		gdtInterstitialAd.sendWinNotification(map);
	}

	@Override
	public void reportLoss(BidResult bidResult) {
		// category 1 positions report no bidding result
		if (getAdType() == 1 || gdtInterstitialAd == null) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("winPrice", bidResult.price);
		// lossReason depends on this ad's own ecpm: 120 gives 1, and 0 or less gives 2. adnId is
		// always 2, and winPrice is the winning bid's price.
		if (getBidPrice() > 0) {
			map.put("lossReason", 1);
		} else {
			map.put("lossReason", 2);
		}
		map.put("adnId", 2);
		gdtInterstitialAd.sendLossNotification(map);

	}
}
