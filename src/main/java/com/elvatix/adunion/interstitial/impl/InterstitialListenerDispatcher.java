/*
 * Sits between an ad adapter and the app's listener. Each event sets or clears the loaded flag,
 * sends show and click reports when enabled, then forwards the event to the current external
 * listener on the UI thread. Adapters set the position and ecpm on it before signalling loaded,
 * and isLoaded gives the adapter its readiness answer.
 */
package com.elvatix.adunion.interstitial.impl;

import com.elvatix.adunion.base.BaseAdSlot;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialListenerDispatcher extends BaseAdSlot implements OnAuInterstitialAdListener {
    /**
     * True from onInterstitialLoaded until the next load failure or close; showing does not clear
     * it.
     */
    protected AtomicBoolean loaded = new AtomicBoolean(false);

    private OnAuInterstitialAdListener externalListener;

    public InterstitialListenerDispatcher() {

    }

    /**
     * The flag is passed to BaseAdSlot; the enabled field read by the show and click handlers
     * decides whether they report.
     */
    public InterstitialListenerDispatcher(boolean isEnabled) {
        super(isEnabled);
    }

    public void setListener(OnAuInterstitialAdListener listener) {
        externalListener = listener;
    }

    @Override
    public void onInterstitialLoaded() {
        // Set before posting to the UI thread, so isLoaded is already true when the app listener
        // hears about the load.
        loaded.set(true);
        Logger.log("au4399-interstitial", "Interstitial ad loaded");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs, so a listener set in between
                // receives the event; with none set, the event is dropped.
                if (externalListener != null) {
                    externalListener.onInterstitialLoaded();
                }
            }
        });
    }

    @Override
    public void onInterstitialLoadFailed(final String message) {
        // 加载失败
        Logger.log("au4399-interstitial", message);
        loaded.set(false);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (externalListener != null) {
                    externalListener.onInterstitialLoadFailed(message);
                }
            }
        });
    }

    @Override
    public void onInterstitialShow() {
        Logger.log("au4399-interstitial", "Interstitial ad show");
        if (enabled) {
            // Uses the ecpm the adapter set at load time; if it was never set, the report carries
            // whatever the slot already holds.
            AdStatReporter.reportInterstitialShow(position, ecpm);
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (externalListener != null) {
                    externalListener.onInterstitialShow();
                }
            }
        });
    }

    @Override
    public void onInterstitialClicked() {
        Logger.log("au4399-interstitial", "Interstitial ad clicked");
        if (enabled) {
            AdStatReporter.reportInterstitialClick(position, ecpm);
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (externalListener != null) {
                    externalListener.onInterstitialClicked();
                }
            }
        });
    }

    @Override
    public void onInterstitialClosed() {
        Logger.log("au4399-interstitial", "Interstitial ad closed");
        // Closing clears readiness, so after an ad closes a new load is needed before isLoaded is
        // true again.
        loaded.set(false);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (externalListener != null) {
                    externalListener.onInterstitialClosed();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded.get();
    }
}
