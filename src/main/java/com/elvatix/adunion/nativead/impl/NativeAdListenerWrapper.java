/*
 * Sits between the ad loaders and the caller's listener, forwarding each native ad callback to it
 * on the UI thread and adding statistics and a loaded flag. Loaded becomes true on a load and
 * false on an error or close. Exposure and click leave it as is and report show and click
 * statistics when enabled. Load results are not reported here; the loaders record them.
 */
package com.elvatix.adunion.nativead.impl;

import android.view.View;

import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.base.BaseAdSlot;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * describe:统计类,保证statCallback和库里面的回调是自动关联的
 */

public class NativeAdListenerWrapper extends BaseAdSlot implements AuNativeAdListener {

    private AuNativeAdListener listener;

    protected AtomicBoolean loaded = new AtomicBoolean(false);

    public NativeAdListenerWrapper() {
    }

    public NativeAdListenerWrapper(boolean recordData) {
        super(recordData);
    }

    /**
     * Takes effect for callbacks already posted but not yet run, since each runnable reads the
     * field when it runs.
     */
    public void setListener(AuNativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoaded(final View view) {
        Logger.log("au4399-native", "native ad loaded");
        // The flag is set before the callback is posted, so isLoaded is true as soon as this
        // returns, even while the caller's callback is still pending.
        loaded.set(true);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null listener drops the callback without error; the log line above is still
                // written.
                if (listener != null) {
                    listener.onNativeAdLoaded(view);
                }
            }
        });
    }

    @Override
    public void onNativeAdError(final String error) {
        Logger.log("au4399-native", error);
        // An error clears the flag, so isReady turns false even if an earlier ad had loaded.
        loaded.set(false);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdError(error);
                }
            }
        });
    }

    @Override
    public void onNativeAdExposure() {
        Logger.log("au4399-native", "native ad exposure");
        // The enabled, position and ecpm values come from BaseAdSlot; statistics are reported only
        // when enabled.
        if (enabled) {
            AdStatReporter.reportNativeShow(position, ecpm);
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdExposure();
                }
            }
        });
    }

    @Override
    public void onNativeAdClicked() {
        Logger.log("au4399-native", "native ad click");
        if (enabled) {
            AdStatReporter.reportNativeClick(position, ecpm);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdClicked();
                }
            }
        });
    }

    @Override
    public void onNativeAdClosed() {
        Logger.log("au4399-native", "native ad close");
        loaded.set(false);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdClosed();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded.get();
    }
}
