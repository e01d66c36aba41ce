/*
 * Loads and shows interstitials through the SDK's express interstitial ad, and reports bidding
 * outcomes back to it. doLoad builds a fresh ad object with a callback listener, and load, cache,
 * click, exposure and close events are forwarded to the shared dispatcher, which tracks readiness
 * and notifies the app listener. show only displays once the dispatcher marks the ad loaded. The
 * winner and loss reports send the SDK a key-value map with a result listener that only logs.
 */
package com.elvatix.adunion.interstitial.impl;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.platform.PlatformRegistry.PlatformCodeMapper;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * BAIDU ad adapter the category is interstitial ad
 */
public class BaiduInterstitialAdapter extends AbstractInterstitialAdapter {
	private ExpressInterstitialAd expressAd;

	private ExpressInterstitialListener expressListener;

	@Override
	protected void doLoad() {
		loadExpressAd();
	}

	private void loadExpressAd() {
		Logger.logAll(new String[]{"BaiduInterstitial", "load unityId = " + adPosition.positionId});

		expressListener = new ExpressInterstitialListener() {
			@Override
			public void onADLoaded() {
				Logger.debug("BaiduInterstitial", "onADLoaded");
			}

			@Override
			public void onAdClick() {
				Logger.debug("BaiduInterstitial", "onAdClick");
				listenerDispatcher.onInterstitialClicked();
			}

			@Override
			public void onAdClose() {
				Logger.debug("BaiduInterstitial", "onAdClose");
				listenerDispatcher.onInterstitialClosed();
			}

			// A failed request and an empty fill take the same path: report the elapsed time as a
			// request error, then fail the load, which clears the dispatcher's loaded flag.
			@Override
			public void onAdFailed(int code, String msg) {
				String errorMessage = ErrorMessages.formatLoadFailedMessage("Interstitial", code, msg);
				Logger.logAll(new String[]{"BaiduInterstitial", errorMessage});
				long costTime = System.currentTimeMillis() - requestStartTime;
				AdStatReporter.reportInterstitialRequestError(adPosition, costTime);
				listenerDispatcher.onInterstitialLoadFailed(errorMessage);
			}

			@Override
			public void onNoAd(int code, String msg) {
				String errorMessage = ErrorMessages.formatLoadFailedMessage("Interstitial", code, msg);
				Logger.logAll(new String[]{"BaiduInterstitial", errorMessage});
				long costTime = System.currentTimeMillis() - requestStartTime;
				AdStatReporter.reportInterstitialRequestError(adPosition, costTime);
				listenerDispatcher.onInterstitialLoadFailed(errorMessage);
			}

			@Override
			public void onADExposed() {
				Logger.debug("BaiduInterstitial", "onADExposed");
				listenerDispatcher.onInterstitialShow();
			}

			// Exposure failure is only logged; the app listener is not told and the loaded flag
			// stays as it was.
			@Override
			public void onADExposureFailed() {
				Logger.debug("BaiduInterstitial", "onADExposureFailed");
			}

			@Override
			public void onAdCacheSuccess() {
				Logger.debug("BaiduInterstitial", "onAdCacheSuccess");
				// Success is reported with the ad's own price even for category 1, whose
				// dispatcher ecpm comes from the position config instead.
				long costTime = System.currentTimeMillis() - requestStartTime;
				AdStatReporter.reportInterstitialRequestSuccess(adPosition, costTime, getBidPrice());

				// category 1 uses the configured ecpm, others the ad's own price
				if (adPosition.category == 1) {
					// The ecpm must be set before onInterstitialLoaded, because show and click
					// reports read it.
					listenerDispatcher.setEcpm(adPosition.ecpm);
				} else {
					listenerDispatcher.setEcpm(getBidPrice());
				}
				listenerDispatcher.onInterstitialLoaded();
			}

			@Override
			public void onAdCacheFailed() {
				Logger.debug("BaiduInterstitial", "onAdCacheFailed");
				String errorMessage = ErrorMessages.getLoadFailedMessage("Interstitial", "onAdCacheFailed");
				Logger.logAll(new String[]{"BaiduInterstitial", errorMessage});
				long costTime = System.currentTimeMillis() - requestStartTime;
				AdStatReporter.reportInterstitialRequestError(adPosition, costTime);
				listenerDispatcher.onInterstitialLoadFailed(errorMessage);
			}

			// Closing the landing page is forwarded as a close too, so the loaded flag is cleared
			// here as well.
			@Override
			public void onLpClosed() {
				Logger.debug("BaiduInterstitial", "onLpClosed");
				listenerDispatcher.onInterstitialClosed();
			}

			// Video download outcomes are ignored; readiness depends only on the cache callbacks.
			@Override
			public void onVideoDownloadFailed() {

			}

			@Override
			public void onVideoDownloadSuccess() {

			}
		};

		// A new ad object is built on every load and tied to the application context rather than
		// the activity; the activity saved by load is only used by show.
		expressAd = new ExpressInterstitialAd(activity.getApplicationContext(), adPosition.positionId);
		expressAd.setLoadListener(expressListener);
		expressAd.setBidFloor(100);
		expressAd.load();
	}

	@Override
	public void show() {
		if (ClassUtils.isClassMissing(getSdkClassName())) {
			listenerDispatcher.onInterstitialLoadFailed(
					ErrorMessages.getLoadFailedMessage("Interstitial", ErrorMessages.getSdkNotFoundMessage(getSdkClassName())));
			return;
		}

		// A non-null ad only means a load was started, so show waits for the cached creative.
		if (isReady()) {
			// The ad is shown in the activity saved by the most recent load call.
			expressAd.show(activity);
		} else {
			listenerDispatcher.onInterstitialLoadFailed(ErrorMessages.getLoadFailedMessage("Interstitial", "AD not ready now!"));
		}
	}

	@Override
	protected String getSdkClassName() {
		return "com.baidu.mobads.sdk.api.ExpressInterstitialAd";
	}

	@Override
	public int getBidPrice() {
		// Needs the ad from a prior doLoad. The level arrives as text: "350" yields 350, and null
		// or empty yields 0; a non-numeric string makes parseInt throw NumberFormatException.
		String eCPMLevel = expressAd.getECPMLevel();
		if (!TextUtils.isEmpty(eCPMLevel)) {
			return Integer.parseInt(eCPMLevel);
		}
		return 0;
	}

	@Override
	public void setWinner(int expectCostPrice, int highestLossPrice, String adnId) {
		// category 1 positions report no bidding result
		if (getAdType() == 1) {
			return;
		}
		// The ecpm sent is highestLossPrice, and adnId is mapped to the SDK's platform code; the
		// result callback only logs.
		LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
		linkedHashMap.put("ecpm", highestLossPrice);
		linkedHashMap.put("adn", PlatformCodeMapper.getPlatformCode(adnId));
		linkedHashMap.put("ad_time", System.currentTimeMillis() / 1000); // 广告返回的时间戳，单位是S
		linkedHashMap.put("bid_t", 3);
		BiddingListener biddingListener = new BiddingListener() {
			@Override
			public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> spparamExt) {
				Logger.log("BaiduInterstitial", "onBiddingResult-win: " + isSuccess + " msg信息：" + msg);
			}
		};

		expressAd.biddingSuccess(linkedHashMap, biddingListener);
	}

	@Override
	public void reportLoss(BidResult bidResult) {
		// category 1 positions report no bidding result
		if (getAdType() == 1 || expressAd == null) {
			return;
		}
		// The loss map carries the winning bid's price and its platform mapped to the SDK code.
		LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
		linkedHashMap.put("ecpm", bidResult.price);
		linkedHashMap.put("adn", PlatformCodeMapper.getPlatformCode(bidResult.platform));
		linkedHashMap.put("ad_time", System.currentTimeMillis() / 1000); // 广告返回的时间戳，单位是S
		linkedHashMap.put("bid_t", 3);
		// No own price is reported with reason 900, a positive one with 203.
		linkedHashMap.put("reason", getBidPrice() <= 0 ? "900" : "203");
		BiddingListener biddingListener = new BiddingListener() {
			@Override
			public void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> spparamExt) {
				Logger.log("BaiduInterstitial", "onBiddingResult-loss: " + isSuccess + " msg信息：" + msg);
			}
		};

		expressAd.biddingFail(linkedHashMap, biddingListener);
	}
}
