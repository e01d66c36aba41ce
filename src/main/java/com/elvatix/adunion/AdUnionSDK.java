package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.api.AdUnionApi;
import com.elvatix.adunion.listener.OnAuInitListener;

/**
 * Entry of the AdUnion SDK: keeps the app context, then loads env and config from the AdUnion
 * server; the listener hears the outcome on the main thread.
 */
public class AdUnionSDK {
    public static void init(Activity activity, String appId, OnAuInitListener listener) {
        // Only the application context is kept, and it is set before AdUnionApi.init, since cached
        // positions need it.
        AdUnionSdk.setContext(activity.getApplicationContext());
        AdUnionApi.init(appId, listener);
    }
}
