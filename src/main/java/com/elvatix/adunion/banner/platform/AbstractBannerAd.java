/*
 * Shared flow for a platform banner. show() stores the activity and position, wraps the listener,
 * rejects the request if the position is still cooling down or the platform SDK class is absent,
 * and otherwise initializes the platform. Only when initialization is ready does it stamp
 * requestStartTime and call the subclass's requestAd(). Subclasses report through adListener and
 * use requestStartTime to time their requests.
 */
package com.elvatix.adunion.banner.platform;

import android.app.Activity;

import com.elvatix.adunion.banner.BannerListenerWrapper;
import com.elvatix.adunion.banner.api.BannerAd;
import com.elvatix.adunion.init.InitializeManager;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.core.base.ThrottledAction;
import com.elvatix.adunion.core.constant.AdChannels;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.ClassUtils;

public abstract class AbstractBannerAd extends ThrottledAction implements BannerAd {

    protected Activity activity;
    protected AdPosition position;
    protected BannerListenerWrapper adListener;

    @Override
    public void show(final Activity activity, final AdPosition position, final OnAuBannerAdListener listener) {
        this.activity = activity;
        this.position = position;
        this.adListener = new BannerListenerWrapper(listener);
        // The cooldown rejection is sent straight to the caller's listener rather than through
        // adListener.
        if (checkThrottle(position.coolingTime)) {
            listener.onBannerFailed(ErrorMessages.getRequestIntervalMessage(position.coolingTime));
        } else if (ClassUtils.isClassMissing(getSdkClassName())) {
            adListener.onBannerFailed(ErrorMessages.getLoadFailedMessage("Banner", ErrorMessages.getSdkNotFoundMessage(getSdkClassName())));
        } else {
            InitializeManager.initialize(position, new AdCallback() {
                @Override
                public void onReady() {
                    // Set before requestAd() so the subclasses' cost calculations measure only the
                    // request itself, not SDK initialization.
                    requestStartTime = System.currentTimeMillis();
                    requestAd();
                }

                @Override
                public void onRelease() {
                    adListener.onBannerFailed(AdChannels.getChannelName(position.platformName) + " Channel SDK Init failed");
                }
            });
        }
    }

    @Override
    public void setListener(OnAuBannerAdListener listener) {
        // adListener is created in show(), so this and isReady() need show() to have run first.
        adListener.setDelegate(listener);
    }

    protected abstract void requestAd();

    @Override
    public boolean isReady() {
        return adListener.isLoaded();
    }

    @Override
    public int getAdType() {
        return position.category;
    }

    @Override
    public AdPosition getPosition() {
        return position;
    }
}
