/*
 * Sits between a splash loader and the app listener. Each event first updates the loaded flag or
 * the stats on the caller's thread, then queues the forward. The enabled, position and ecpm values
 * come from BaseAdSlot, so the stats carry whatever position setAdPosition set last.
 */
package com.elvatix.adunion.mediation.splash;

import com.elvatix.adunion.base.BaseAdSlot;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards splash events to the app listener on the main thread, keeps the loaded flag, and
 * reports exposure and click stats (type 2) only when enabled.
 */
public class SplashListenerDispatcher extends BaseAdSlot implements OnAuSplashAdListener {
    /**
     * Atomic because isLoaded may be read on a thread other than the one that delivers events.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    private OnAuSplashAdListener listener;

    public SplashListenerDispatcher(boolean enabled) {
        super(enabled);
    }

    public void setListener(OnAuSplashAdListener listener) {
        this.listener = listener;
    }

    public void setAdPosition(AdPosition position) {
        setPosition(position);
    }

    public boolean isLoaded() {
        return loaded.get();
    }

    /**
     * The listener is checked when the task runs on the main thread, not when it is queued. A
     * listener set in between still receives the event, and if none is ever set the event is
     * dropped.
     */
    private void post(Runnable call) {
        ThreadUtils.runOnMainThread(() -> {
            if (listener != null) call.run();
        });
    }

    @Override
    public void onSplashLoaded() {
        Logger.log("au4399-splash", "splash ad loaded");
        loaded.set(true);
        post(() -> listener.onSplashLoaded());
    }

    @Override
    public void onSplashLoadFailed(final String message) {
        Logger.log("au4399-splash", message);
        // A failure also clears an earlier successful load.
        loaded.set(false);
        post(() -> listener.onSplashLoadFailed(message));
    }

    @Override
    public void onSplashExposure() {
        Logger.log("au4399-splash", "splash ad exposure");
        if (enabled) AdStatReporter.reportSplashShow(position, ecpm);
        post(() -> listener.onSplashExposure());
    }

    @Override
    public void onSplashClicked() {
        Logger.log("au4399-splash", "splash ad clicked");
        if (enabled) AdStatReporter.reportSplashClick(position, ecpm);
        post(() -> listener.onSplashClicked());
    }

    @Override
    public void onSplashDismissed() {
        Logger.log("au4399-splash", "splash ad dismissed");
        // A dismissed splash cannot be shown again.
        loaded.set(false);
        post(() -> listener.onSplashDismissed());
    }
}
