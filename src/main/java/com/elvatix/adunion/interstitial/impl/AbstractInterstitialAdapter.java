/*
 * Shared load flow for interstitial adapters: load registers the listener and position with the
 * dispatcher, fails at once when the throttle check trips or the platform SDK class is missing,
 * and otherwise initializes the channel and calls the subclass's doLoad once initialization is
 * ready. Subclasses report outcomes through the dispatcher, whose loaded flag answers isReady.
 */
package com.elvatix.adunion.interstitial.impl;

import android.app.Activity;

import com.elvatix.adunion.init.InitializeManager;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.interstitial.api.InterstitialAdApi;
import com.elvatix.adunion.core.base.ThrottledAction;
import com.elvatix.adunion.core.constant.AdChannels;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.ClassUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * abstract adapter of the interstitial ad
 */
public abstract class AbstractInterstitialAdapter extends ThrottledAction implements InterstitialAdApi {

	/**
	 * ad position
	 */
	protected AdPosition adPosition;

	protected AtomicBoolean loadingFlag = new AtomicBoolean(false);

	protected InterstitialListenerDispatcher listenerDispatcher = new InterstitialListenerDispatcher(true);

	protected Activity activity;

	@Override
	public void load(Activity activity, final AdPosition position, OnAuInterstitialAdListener listener) {
		// Listener and position reach the dispatcher first, so the SDK-missing and init-failure
		// paths report with the current position.
		listenerDispatcher.setListener(listener);
		listenerDispatcher.setPosition(position);

		this.adPosition = position;
		this.activity = activity;
		if (checkThrottle(position.coolingTime)) {
			// This failure goes straight to the given listener on the calling thread, bypassing
			// the dispatcher.
			listener.onInterstitialLoadFailed(ErrorMessages.getRequestIntervalMessage(position.coolingTime));
		} else if (ClassUtils.isClassMissing(getSdkClassName())) {
			listenerDispatcher.onInterstitialLoadFailed(
					ErrorMessages.getLoadFailedMessage("Interstitial", ErrorMessages.getSdkNotFoundMessage(getSdkClassName())));
		} else {
			InitializeManager.initialize(position, new AdCallback() {
				@Override
				public void onReady() {
					// Stamped just before doLoad so subclass callbacks can measure request cost: a
					// stamp at 1000 ms and a callback at 1450 ms report 450 ms.
					requestStartTime = System.currentTimeMillis();
					doLoad();
				}

				@Override
				public void onRelease() {
					listenerDispatcher
							.onInterstitialLoadFailed(AdChannels.getChannelName(position.platformName) + " Channel SDK Init failed");
				}
			});
		}

	}

	/**
	 * Every subclass should implements this method represents the behaviors of ad loading for specific ad platform
	 */
	protected abstract void doLoad();

	@Override
	public void setListener(OnAuInterstitialAdListener listener) {
	    listenerDispatcher.setListener(listener);
	}

	@Override
	public boolean isReady() {
		return listenerDispatcher.isLoaded();
	}

	@Override
	public int getAdType() {
		return adPosition.category;
	}

	@Override
	public AdPosition getPosition() {
		return adPosition;
	}

}
