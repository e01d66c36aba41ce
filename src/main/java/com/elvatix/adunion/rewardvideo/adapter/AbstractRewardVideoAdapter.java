/*
 * Shared load path for each channel's reward-video adapter. loadAd stores the position, Activity
 * and orientation and binds the listener to the wrapper. It rejects a request made within the
 * position's cooling time or when the channel SDK class is absent. Otherwise it initializes the
 * channel SDK and calls the subclass's startLoad once that is ready. Subclasses send SDK events
 * through adCallback and measure costTime from requestStartTime.
 */
package com.elvatix.adunion.rewardvideo.adapter;

import android.app.Activity;

import com.elvatix.adunion.init.InitializeManager;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.rewardvideo.api.RewardVideoAdapter;
import com.elvatix.adunion.core.constant.AdChannels;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.base.ThrottledAction;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.ClassUtils;

public abstract class AbstractRewardVideoAdapter extends ThrottledAction implements RewardVideoAdapter {
    protected Activity activity;
    protected AdPosition adPosition;
    /**
     * All SDK events go through this wrapper, and isReady asks it rather than the SDK.
     */
    protected RewardVideoListenerWrapper adCallback = new RewardVideoListenerWrapper(true);
    protected int orientation; /* 2 表示横屏 */

    @Override
    public void loadAd(Activity activity, final AdPosition position, int orientation, OnAuRewardVideoAdListener listener) {
        adCallback.setListener(listener);
        adCallback.setAdPosition(position);
        this.adPosition = position;
        this.activity = activity;
        this.orientation = orientation;

        // The throttle failure goes to the raw listener, not to the wrapper, so listener must be
        // non-null here.
        if (checkThrottle(position.coolingTime)) {
            listener.onVideoAdFailed(ErrorMessages.getRequestIntervalMessage(position.coolingTime));
            return;
        }
        // Checks by class name whether the channel SDK is on the classpath before any SDK call is
        // made.
        if (ClassUtils.isClassMissing(getSdkClassName())) {
            adCallback.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Reward Video", ErrorMessages.getSdkNotFoundMessage(getSdkClassName())));
            return;
        }
        InitializeManager.initialize(position, new AdCallback() {
            @Override
            public void onReady() {
                // The inherited requestStartTime field holds the load start time; subclasses compute
                // costTime as now minus this value.
                requestStartTime = System.currentTimeMillis();
                startLoad();
            }

            @Override
            public void onRelease() {
                /*初始化失败*/
                adCallback.onVideoAdFailed(AdChannels.getChannelName(position.platformName) + " Channel SDK Init failed");
            }
        });
    }

    @Override
    public void setListener(final OnAuRewardVideoAdListener listener) {
        adCallback.setListener(listener);
    }

    @Override
    public boolean isReady() {
        return adCallback.isReady();
    }

    @Override
    public int getAdType() {
        // adPosition is set only by loadAd, so calling this first throws NullPointerException.
        return adPosition.category;
    }

    @Override
    public AdPosition getPosition() {
        return adPosition;
    }

    protected abstract void startLoad();
}
