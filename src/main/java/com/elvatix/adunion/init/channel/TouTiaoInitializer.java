/*
 * Starts the TTAdSdk library for one platform. After checking that the SDK class exists and
 * platform data is present, it initializes SdkHelper. It then calls TTAdSdk.init with the config
 * from buildConfig, followed by TTAdSdk.start. The start callback reports onReady or onRelease to
 * the listener. A missing class or missing data reports onRelease immediately.
 */
package com.elvatix.adunion.init.channel;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.platform.helper.SdkHelper;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.init.sdk.SdkInitializer;
import com.elvatix.library.util.AppUtils;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.Logger;

public class TouTiaoInitializer implements SdkInitializer {
    private AdCallback listener;

    @Override
    public void init(Context context, PlatformData platformData) {
        if (ClassUtils.isClassNotFound("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            Log.i("TouTiaoInitialize", String.format("can not find the class: %s", "com.bytedance.sdk.openadsdk.TTAdSdk"));
            notifyFailure();
            return;
        }
        if (platformData == null) {
            Logger.debug("TouTiaoInitialize", "platformData = null");
            notifyFailure();
            return;
        }
        // SdkHelper receives the same context before the SDK starts.
        SdkHelper.getInstance().init(context);
        Logger.debug("TouTiaoInitialize", platformData.appId);
        startSdk(context, platformData.appId);
    }

    @Override
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    private void notifySuccess() {
        if (listener != null) listener.onReady();
    }

    private void notifyFailure() {
        if (listener != null) listener.onRelease();
    }

    private void startSdk(final Context context, String appId) {
        TTAdSdk.init(context, buildConfig(context, appId));
        // start follows init, and success or fail arrives through this callback, so the listener
        // must be set before init is called.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                notifySuccess();
            }

            @Override
            public void fail(int code, String message) {
                // The failure code and message are only logged; the listener gets onRelease
                // without them.
                Logger.debug("TouTiaoInitialize", "code = " + code + " - message = " + message);
                notifyFailure();
            }
        });
    }

    private TTAdConfig buildConfig(Context context, String appId) {
        // Built from the given app id, the app's name from AppUtils and the AdUnionSdk debug flag,
        // with multi-process support and notifications turned on.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(AppUtils.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(AdUnionSdk.isDebug())
                .directDownloadNetworkType(4)
                .supportMultiProcess(true)
                .build();
    }
}
