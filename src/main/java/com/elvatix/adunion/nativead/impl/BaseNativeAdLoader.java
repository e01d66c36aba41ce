/*
 * Holds the shared load path for native ad loaders. load stores the activity, position, size and
 * listener, then rejects the request when throttled or when the subclass's SDK class is absent.
 * Otherwise it initializes the channel SDK and calls the subclass's startLoad once that is ready.
 * Readiness and ad type come from the wrapper's loaded flag and the position's category.
 */
package com.elvatix.adunion.nativead.impl;

import android.app.Activity;

import com.elvatix.adunion.core.base.ThrottledAction;
import com.elvatix.adunion.core.constant.AdChannels;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.init.InitializeManager;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.nativead.api.NativeAdLoader;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.ClassUtils;

/**
 * describe:原生广告业务逻辑处理抽象类，处理一些公共逻辑
 */

public abstract class BaseNativeAdLoader extends ThrottledAction implements NativeAdLoader {

    protected AdPosition position;
    protected Activity activity;
    /**
     * Created once with true and kept across loads; setListener and setPosition only change its
     * target.
     */
    protected NativeAdListenerWrapper listenerWrapper = new NativeAdListenerWrapper(true);
    protected NativeAdSize size;

    @Override
    public void load(Activity activity, final AdPosition position, NativeAdSize size, AuNativeAdListener listener) {
        this.activity = activity;
        this.position = position;
        this.size = size;
        this.listenerWrapper.setListener(listener);
        this.listenerWrapper.setPosition(position);

        // This rejection calls the caller's listener directly rather than the wrapper, so it is
        // not logged, loaded keeps its earlier value and the callback runs on the current thread.
        if (checkThrottle(position.coolingTime)) {
            listener.onNativeAdError(ErrorMessages.getRequestIntervalMessage(position.coolingTime));
            return;
        }
        //依赖的sdk不存在，请求错误
        if (ClassUtils.isClassMissing(getSdkClassName())) {
            listenerWrapper.onNativeAdError(ErrorMessages.getLoadFailedMessage("Native",
                    ErrorMessages.getSdkNotFoundMessage(getSdkClassName())));
            return;
        }

        InitializeManager.initialize(position, new AdCallback() {
            @Override
            public void onReady() {
                // requestStartTime is stamped just before startLoad, and every subclass's success
                // and error statistics subtract it.
                requestStartTime = System.currentTimeMillis();
                startLoad();
            }

            @Override
            public void onRelease() {
                listenerWrapper.onNativeAdError(AdChannels.getChannelName(position.platformName) + " Channel SDK Init failed");
            }

        });
    }

    @Override
    public void setListener(AuNativeAdListener listener) {
        listenerWrapper.setListener(listener);
    }

    protected abstract void startLoad();

    @Override
    public boolean isReady() {
        return listenerWrapper.isLoaded();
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
