/*
 * Holds the state and load sequence shared by the full-screen video providers. load stores the
 * caller's listener and position in a ListenerDispatcher. It then rejects the request if throttled
 * or if the subclass's SDK class is missing, and otherwise waits for InitializeManager before
 * calling the subclass's doLoad. Subclasses route all their events through the listener field,
 * whose ready flag backs isReady.
 */
package com.elvatix.adunion.fullscreen2;

import android.app.Activity;

import com.elvatix.adunion.fullscreen.api.FullScreenVideoProvider;
import com.elvatix.adunion.init.InitializeManager;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.core.base.ThrottledAction;
import com.elvatix.adunion.core.constant.AdChannels;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.adunion.message.ErrorMessages;
import com.elvatix.library.util.ClassUtils;

public abstract class BaseFullScreenVideo extends ThrottledAction implements FullScreenVideoProvider {

    /**
     * Created once per instance and reused across loads; each load only swaps its delegate and
     * position.
     */
    protected ListenerDispatcher listener;
    protected AdPosition adPosition;
    protected Activity activity;
    protected int screenOrientation;

    public BaseFullScreenVideo() {
        listener = new ListenerDispatcher(true);
    }

    @Override
    public void load(final Activity activity, final AdPosition adPosition, final int orientation, final OnAuFullScreenVideoAdListener onAuFullScreenVideoAdListener) {
        listener.setDelegate(onAuFullScreenVideoAdListener);
        listener.setPosition(adPosition);

        this.adPosition = adPosition;
        this.activity = activity;
        this.screenOrientation = orientation;

        // A throttled request is reported straight to the caller's listener on the calling thread,
        // bypassing the dispatcher. The fields above are already stored by then.
        if (checkThrottle(adPosition.coolingTime)) {
            onAuFullScreenVideoAdListener.onVideoAdFailed(ErrorMessages.getRequestIntervalMessage(adPosition.coolingTime));
            return;
        }

        // getSdkClassName names the SDK class. If it is absent at runtime, the load fails here instead of
        // crashing on the first SDK call.
        if (ClassUtils.isClassMissing(getSdkClassName())) {
            listener.onVideoAdFailed(ErrorMessages.getLoadFailedMessage("Full Screen Video", ErrorMessages.getSdkNotFoundMessage(getSdkClassName())));
            return;
        }

        InitializeManager.initialize(adPosition, new AdCallback() {
            @Override
            public void onReady() {
                // requestStartTime holds the start time of the request. Load callbacks subtract it from the
                // current time to get the request duration they report.
                requestStartTime = System.currentTimeMillis();
                doLoad();
            }

            // An init failure goes through the dispatcher, naming the channel looked up from the
            // position's platformName.
            @Override
            public void onRelease() {
                listener.onVideoAdFailed(AdChannels.getChannelName(adPosition.platformName) + " Channel SDK Init failed");
            }
        });
    }

    protected abstract void doLoad();

    @Override
    public void setListener(OnAuFullScreenVideoAdListener listener) {
        this.listener.setDelegate(listener);
    }

    @Override
    public boolean isReady() {
        return listener.isReady();
    }

    /**
     * Returns the position's category, so it needs a prior load to have stored adPosition.
     */
    @Override
    public int getAdType() {
        return adPosition.category;
    }

    @Override
    public AdPosition getPosition() {
        return adPosition;
    }
}
