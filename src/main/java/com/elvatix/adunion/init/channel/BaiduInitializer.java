/*
 * Starts the BDAdConfig SDK for one platform and reports the outcome to its listener. It reports
 * onRelease at once when the SDK class is missing or no platform data is given. Otherwise the
 * outcome comes from the SDK's asynchronous init listener. The atomic flag lets only the first
 * success reach onReady, and a failure clears the flag so that a later success reports again.
 */
package com.elvatix.adunion.init.channel;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.init.sdk.SdkInitializer;
import com.elvatix.library.util.AppUtils;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaiduInitializer implements SdkInitializer {
    /**
     * Shared by the init callbacks; it becomes true after the first success is reported.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private AdCallback listener;

    @Override
    public void init(Context context, PlatformData platformData) {
        // Tested before any BDAdConfig call below, so a missing library ends in onRelease.
        if (ClassUtils.isClassNotFound("com.baidu.mobads.sdk.api.BDAdConfig")) {
            Log.i("BaiduInitialize", String.format("can not find the class: %s", "com.baidu.mobads.sdk.api.BDAdConfig"));
            if (listener != null) {
                listener.onRelease();
            }
            return;
        }
        if (platformData == null) {
            Logger.debug("BaiduInitialize", "platformData = null");
            if (listener != null) {
                listener.onRelease();
            }
            return;
        }
        Logger.debug("BaiduInitialize", "baidu start init.");

        // The app sid comes from platformData.appId and the debug flag from AdUnionSdk.isDebug.
        BDAdConfig config = new BDAdConfig.Builder()
                .setAppName(AppUtils.getAppName(context))
                .setAppsid(platformData.appId)
                .setDialogParams(new BDDialogParams.Builder().setDlDialogType(0).setDlDialogAnimStyle(0).build())
                .setDebug(AdUnionSdk.isDebug())
                .setWXAppid("")
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        // A repeated success returns here, so onReady fires once per success that
                        // follows a failure reset.
                        if (initialized.get()) {
                            return;
                        }
                        Logger.info("BaiduInitialize", "SDK初始化成功");
                        initialized.set(true);
                        if (listener != null) {
                            listener.onReady();
                        }
                    }

                    @Override
                    public void fail() {
                        Logger.info("BaiduInitialize", "SDK初始化失败");
                        initialized.set(false);
                        if (listener != null) {
                            listener.onRelease();
                        }
                    }
                })
                .build(context);
        // The outcome arrives later through success or fail, not from this call's return.
        config.init();
    }

    /**
     * Must be called before init, because the callbacks skip a null listener and the result is
     * then lost.
     */
    @Override
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }
}
