/*
 * Sits between a reward video adapter and the app listener. Each event updates the ready and
 * rewarded flags and the stats on the calling thread, then queues the forward to the main thread.
 * The enabled, position and ecpm values come from BaseAdSlot.
 */
package com.elvatix.adunion.rewardvideo.adapter;

import com.elvatix.adunion.base.BaseAdSlot;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the caller's listener like fullscreen2.ListenerDispatcher: tracks readiness, sends the
 * type-5 stats when enabled, and forwards every callback on the main thread.
 */
public class RewardVideoListenerWrapper extends BaseAdSlot implements OnAuRewardVideoAdListener {
    private OnAuRewardVideoAdListener listener;
    private final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Set by onVideoAdComplete and reset by onVideoAdShow, so at close it tells whether this
     * showing earned the reward.
     */
    private boolean rewarded;

    public RewardVideoListenerWrapper(boolean enabled) {
        super(enabled);
    }

    public void setListener(OnAuRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setAdPosition(AdPosition position) {
        setPosition(position);
    }

    public boolean isReady() {
        return ready.get();
    }

    /**
     * The listener is checked when the task runs, so a listener set after an event was queued
     * still receives it.
     */
    private void post(Runnable call) {
        ThreadUtils.runOnMainThread(() -> {
            if (listener != null) {
                call.run();
            }
        });
    }

    @Override
    public void onVideoAdLoaded() {
        ready.set(true);
        post(() -> listener.onVideoAdLoaded());
    }

    @Override
    public void onVideoAdShow() {
        rewarded = false;
        if (enabled) AdStatReporter.reportRewardVideoShow(position, ecpm);
        post(() -> listener.onVideoAdShow());
    }

    @Override
    public void onVideoAdClosed() {
        ready.set(false);
        // Worked example: show then close reports not-complete; show, complete, close reports only
        // the reward.
        if (enabled && !rewarded) AdStatReporter.reportRewardVideoNotComplete(position, ecpm);
        post(() -> listener.onVideoAdClosed());
    }

    @Override
    public void onVideoAdClicked() {
        if (enabled) AdStatReporter.reportRewardVideoClick(position, ecpm);
        post(() -> listener.onVideoAdClicked());
    }

    @Override
    public void onVideoAdFailed(final String message) {
        // A failure clears readiness like a close does, but sends no stat.
        ready.set(false);
        post(() -> listener.onVideoAdFailed(message));
    }

    @Override
    public void onVideoAdComplete() {
        rewarded = true;
        if (enabled) AdStatReporter.reportRewardVideoReward(position, ecpm);
        post(() -> listener.onVideoAdComplete());
    }
}
