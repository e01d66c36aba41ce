/*
 * Loads a full-screen video for the position id through the TouTiao ad manager. Success is
 * reported only once the video is cached, which is also when it becomes showable. Load results go
 * first to the stats reporter and then to the inherited listenerDispatcher, while the interaction
 * listener attached on load forwards show, click and close. show consumes the stored ad, and
 * doLoad drops any earlier one before requesting.
 */
package com.elvatix.adunion.interstitial.impl;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.library.util.Logger;

/**
 * TouTiao ("5") interstitial adapter: the interstitial is loaded and shown through the
 * full-screen video calls; no bidding, so the bid price is 0 and the notices are empty.
 */
public class TouTiaoInterstitialAdapter extends AbstractInterstitialAdapter {
	private static final String TAG = "TouTiaoInterstitial";

	private TTFullScreenVideoAd interstitialAd;

	@Override
	protected void doLoad() {
		// Cleared first so that show cannot present a previous ad while this request is pending.
		interstitialAd = null;
		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
		Logger.log(TAG, "load unityId = " + adPosition.positionId);
		AdSlot adSlot = new AdSlot.Builder().setCodeId(adPosition.positionId)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.build();
		adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				// Cost is measured from the inherited requestStartTime.
				long costTime = System.currentTimeMillis() - requestStartTime;
				AdStatReporter.reportInterstitialRequestError(adPosition, costTime);
				listenerDispatcher.onInterstitialLoadFailed(ErrorMessages.formatLoadFailedMessage("Interstitial", code, message));
			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
				// This only wires the event forwarding; the ad is not stored here, so a load that
				// never caches stays unshowable.
				ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdShow() {
						listenerDispatcher.onInterstitialShow();
					}

					@Override
					public void onAdVideoBarClick() {
						listenerDispatcher.onInterstitialClicked();
					}

					@Override
					public void onAdClose() {
						listenerDispatcher.onInterstitialClosed();
					}

					@Override
					public void onVideoComplete() {
					}

					@Override
					public void onSkippedVideo() {
					}
				});
			}

			@Override
			public void onFullScreenVideoCached() {
			}

			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
				interstitialAd = ad;
				long costTime = System.currentTimeMillis() - requestStartTime;
				AdStatReporter.reportInterstitialRequestSuccess(adPosition, costTime, getBidPrice());
				// Category 1 slots report their configured ecpm; others report the bid price,
				// which is always 0 here.
				listenerDispatcher.setEcpm(adPosition.category == 1 ? adPosition.ecpm : getBidPrice());
				listenerDispatcher.onInterstitialLoaded();
			}
		});
	}

	@Override
	public void show() {
		// Each loaded ad is shown at most once.
		if (interstitialAd != null) {
			// Shown under the GAME_GIFT_BONUS scene.
			interstitialAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
			interstitialAd = null;
		} else {
			// Reported through the load-failed callback, as the listener interface documents for a
			// show asked before an ad is ready.
			listenerDispatcher.onInterstitialLoadFailed(ErrorMessages.getLoadFailedMessage("Interstitial", "AD not ready now!"));
		}
	}

	@Override
	protected String getSdkClassName() {
		return "com.bytedance.sdk.openadsdk.TTAdNative";
	}

	@Override
	public int getBidPrice() {
		return 0;
	}

	@Override
	public void setWinner(int winPrice, int secondPrice, String winPlatform) {
	}

	@Override
	public void reportLoss(BidResult bidResult) {
	}
}
