/*
 * Starts the GDTAdSdk library for one platform and reports to its listener synchronously. It
 * reports onRelease if the SDK class is missing or the platform data is null. Otherwise it reports
 * onReady as soon as GDTAdSdk.init returns, without waiting for any SDK callback.
 */
package com.elvatix.adunion.init.channel;

import android.content.Context;
import android.util.Log;

import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.init.sdk.SdkInitializer;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.Logger;
import com.qq.e.comm.managers.GDTAdSdk;

public class GdtInitializer implements SdkInitializer {
    private static final String TAG = "GdtInitialize";

    /**
     * Null until setListener is called; every outcome is dropped while it is null.
     */
    private AdCallback listener;

    @Override
    public void init(Context context, PlatformData platformData) {
        if (ClassUtils.isClassNotFound("com.qq.e.comm.managers.GDTAdSdk")) {
            Log.i(TAG, String.format("can not find the class: %s", "com.qq.e.comm.managers.GDTAdSdk"));
            notifyFailure();
        } else {
            if (platformData == null) {
                Logger.debug(TAG, "platformData = null");
                notifyFailure();
                return;
            }
            Logger.debug(TAG, platformData.appId);
            // Passes the application context rather than the context it was given.
            GDTAdSdk.init(context.getApplicationContext(), platformData.appId);
            notifySuccess();
        }
    }

    private void notifySuccess() {
        if (listener != null) listener.onReady();
    }

    private void notifyFailure() {
        Logger.debug(TAG, "onFailed");
        if (listener != null) listener.onRelease();
    }

    @Override
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }
}
