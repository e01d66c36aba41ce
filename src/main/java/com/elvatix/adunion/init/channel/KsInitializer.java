/*
 * Starts the KsAdSDK library for one platform. A missing SDK class or null platform data reports
 * onRelease at once. Otherwise initSdk hands KsAdSDK.init a config holding the app id, app name,
 * debug flag and a start callback, and KsAdSDK.start follows. The start callback reports onReady
 * on success or onRelease on failure.
 */
package com.elvatix.adunion.init.channel;

import android.content.Context;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.init.sdk.SdkInitializer;
import com.elvatix.library.util.AppUtils;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.Logger;

public class KsInitializer implements SdkInitializer {
    /**
     * Null until setListener is called; outcomes are dropped while it is null.
     */
    private AdCallback listener;

    @Override
    public void init(Context context, PlatformData platformData) {
        if (ClassUtils.isClassNotFound("com.kwad.sdk.api.KsAdSDK")) {
            Log.i("KsInitialize", String.format("can not find the class: %s", "com.kwad.sdk.api.KsAdSDK"));
            notifyFailure();
            return;
        }
        if (platformData == null) {
            Logger.debug("KsInitialize", "platformData = null");
            notifyFailure();
            return;
        }
        initSdk(context, platformData);
        // Called after init, so the config holding the start callback is already registered.
        KsAdSDK.start();
    }

    /**
     * 使用KsAdSdk的回调接口来获取初始化结果
     */
    public void initSdk(Context context, PlatformData platformData) {
        // The debug flag mirrors AdUnionSdk.isDebug, and notifications are turned on.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(platformData.appId)
                .appName(AppUtils.getAppName(context))
                .showNotification(true)
                .debug(AdUnionSdk.isDebug())
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        // Success calls the listener directly, while failure goes through
                        // notifyFailure, which also logs.
                        if (listener != null) {
                            listener.onReady();
                        }
                        Logger.debug("KsInitialize", "start success");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        notifyFailure();
                        Logger.debug("KsInitialize", "start fail msg: " + msg);
                    }
                }).build());
    }

    private void notifyFailure() {
        Logger.debug("KsInitialize", "onFailed");
        if (listener != null) {
            listener.onRelease();
        }
    }

    @Override
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }
}
