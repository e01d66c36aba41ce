/*
 * Sits between a provider's SDK callbacks and the caller's listener. Each event is logged and may
 * update the ready flag or send a stat through AdStatReporter using the inherited position and
 * ecpm. The event is then posted to the main thread for the delegate. Loaded sets ready, while
 * failed and closed clear it.
 */
package com.elvatix.adunion.fullscreen2;

import com.elvatix.adunion.base.BaseAdSlot;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ListenerDispatcher extends BaseAdSlot implements OnAuFullScreenVideoAdListener {

    /**
     * Read inside each posted Runnable, so the listener in place when the Runnable runs is the one
     * called; a null delegate drops the event.
     */
    private OnAuFullScreenVideoAdListener delegate;

    /**
     * An AtomicBoolean, so the callbacks can set it and isReady can read it without extra locking.
     */
    protected AtomicBoolean ready = new AtomicBoolean(false);


    public ListenerDispatcher(){}

    /**
     * BaseFullScreenVideo passes true here. The stats below are sent only when the inherited
     * enabled field is set.
     */
    public ListenerDispatcher(boolean enabled){
        super(enabled);
    }

    public void setDelegate(OnAuFullScreenVideoAdListener listener){
        this.delegate = listener;
    }

    @Override
    public void onVideoAdLoaded() {
        Logger.log("au4399-fullscreen-video", "full screen video ad loaded");
        // Set before the post, so isReady is already true when the delegate hears of the load.
        ready.set(true);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(delegate!=null){
                    delegate.onVideoAdLoaded();
                }
            }
        });
    }

    @Override
    public void onVideoAdShow() {
        Logger.log("au4399-fullscreen-video", "full screen video ad show");
        if(enabled){AdStatReporter.reportFullScreenVideoShow(position,ecpm);}
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(delegate!=null){
                    delegate.onVideoAdShow();
                }
            }
        });
    }

    @Override
    public void onVideoAdFailed(final String message) {
        Logger.log("au4399-fullscreen-video", "full screen :" + message);
        // Cleared so isReady turns false after any failure, including one raised by show.
        ready.set(false);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(delegate!=null){
                    delegate.onVideoAdFailed(message);
                }
            }
        });
    }

    @Override
    public void onAdVideoBarClick() {
        Logger.log("au4399-fullscreen-video", "full screen video ad clicked");
        if(enabled){AdStatReporter.reportFullScreenVideoClick(position,ecpm);}
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(delegate!=null){
                    delegate.onAdVideoBarClick();
                }
            }
        });
    }

    @Override
    public void onVideoAdClosed() {
        Logger.log("au4399-fullscreen-video", "full screen video ad closed");
        ready.set(false);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(delegate!=null){
                    delegate.onVideoAdClosed();
                }
            }
        });
    }

    @Override
    public void onVideoAdComplete(final boolean completed) {
        Logger.log("au4399-fullscreen-video", "full screen video ad complete (" + completed + ")");
        // completed is true for skips (onAdSkip, onSkippedVideo) and false for a natural end. True
        // reports not-complete and false reports a reward, both only when enabled.
        if(completed&&enabled){
            AdStatReporter.reportFullScreenVideoNotComplete(position, ecpm);
        }else if(enabled){
            AdStatReporter.reportFullScreenVideoReward(position, ecpm);
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(delegate!=null){
                    delegate.onVideoAdComplete(completed);
                }
            }
        });
    }



    public boolean isReady() {
        return ready.get();
    }

}
