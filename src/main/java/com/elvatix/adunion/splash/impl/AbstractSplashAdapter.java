/*
 * Shared base for splash adapters that send their events through one SplashListenerDispatcher.
 * show stores the activity, container and position, then stops early if the position's cooling
 * time has not passed or the network SDK class cannot be found, and otherwise starts SDK
 * initialisation through InitializeManager. When initialisation is ready it stamps
 * requestStartTime and calls the subclass's loadAd. The subclass then reports load, exposure,
 * click and dismissal to the dispatcher, and isReady reads the dispatcher's loaded state.
 */
package com.elvatix.adunion.splash.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.base.ThrottledAction;
import com.elvatix.adunion.core.constant.AdChannels;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.init.InitializeManager;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.mediation.splash.SplashListenerDispatcher;
import com.elvatix.adunion.splash.api.SplashAdapter;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.Logger;

public abstract class AbstractSplashAdapter extends ThrottledAction implements SplashAdapter {

    /**
     * Holds the current listener and position. Subclasses send their SDK callbacks here rather
     * than to the listener directly.
     */
    protected SplashListenerDispatcher dispatcher = new SplashListenerDispatcher(true);
    protected AdPosition adPosition;
    protected Activity activity;
    protected ViewGroup container;

    @Override
    public void show(Activity activity, ViewGroup container, AdPosition adPosition, OnAuSplashAdListener listener) {
        this.dispatcher.setListener(listener);
        this.dispatcher.setAdPosition(adPosition);
        this.adPosition = adPosition;
        this.activity = activity;
        this.container = container;

        // The throttled case calls the caller's listener directly instead of the dispatcher, so
        // listener must be non-null here. adPosition must be non-null for every path.
        if (checkThrottle(adPosition.coolingTime)) {
            listener.onSplashLoadFailed(ErrorMessages.getRequestIntervalMessage(adPosition.coolingTime));
            return;
        }

        // getSdkClassName names a class of the network SDK. If that class is absent, the load fails without
        // initialising the SDK.
        if (ClassUtils.isClassMissing(getSdkClassName())) {
            dispatcher.onSplashLoadFailed(ErrorMessages.getLoadFailedMessage("Splash", ErrorMessages
                    .getSdkNotFoundMessage(getSdkClassName())));
            return;
        }

        InitializeManager.initialize(adPosition, new AdCallback() {
            @Override
            public void onReady() {
                // Timing starts only after initialisation, so the durations subclasses report
                // cover the ad request and not the SDK init.
                requestStartTime = System.currentTimeMillis();
                loadAd();
            }

            @Override
            public void onRelease() {
                dispatcher.onSplashLoadFailed(AdChannels.getChannelName(adPosition.platformName) + " Channel SDK Init failed");
            }
        });
    }

    @Override
    public void setListener(OnAuSplashAdListener listener) {
        this.dispatcher.setListener(listener);
    }

    @Override
    public boolean isReady() {
        return dispatcher.isLoaded();
    }

    @Override
    public int getAdType() {
        // adPosition is set only in show, so this and log throw NullPointerException if called
        // before show.
        return adPosition.category;
    }

    @Override
    public AdPosition getPosition() {
        return adPosition;
    }


    /**
     * Prefixes each message with both position ids, so every line can be matched to its ad slot.
     */
    protected void log(String tag, String message) {
        Logger.log(
                tag,
                "auPosId = " + adPosition.auPositionId,
                "oPosId = " + adPosition.positionId,
                message
        );
    }

    protected abstract void loadAd();


}
