/*
 * Contract for starting one platform's SDK: set the listener first, then call init, which reports
 * onReady or onRelease.
 */
package com.elvatix.adunion.init.sdk;

import android.content.Context;

import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.callback.AdCallback;

public interface SdkInitializer {
    /**
     * initialize sdk
     */
    public void init(Context context, PlatformData data);

    void setListener(AdCallback listener);
}
