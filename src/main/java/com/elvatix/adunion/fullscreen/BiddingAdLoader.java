/*
 * Loads the in-group (bidding) full-screen positions one after another and reports them together
 * in a single onResult call. For each position it asks the factory for a provider and starts that
 * provider's load against the stored activity. From the load callback it either moves to the next
 * position or, on the last one, delivers the collected list. Each call to load restarts at index 0
 * with an emptied list.
 */
package com.elvatix.adunion.fullscreen;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.adunion.listener.OnAuFullScreenVideoLoadListener;
import com.elvatix.adunion.base.AdPositionQueue;
import com.elvatix.adunion.fullscreen.api.FullScreenVideoProvider;
import com.elvatix.library.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BiddingAdLoader extends AdPositionQueue {

    private OnAuFullScreenVideoLoadListener loadListener;
    /**
     * Held weakly, so a pending load does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Providers collected in the current round; this same list object is handed to the listener.
     */
    private List<FullScreenVideoProvider> loadedAds = new ArrayList<>();

    public BiddingAdLoader(List<AdPosition> list) {
        super(list);
    }

    public void load(Activity activity, int orientation, OnAuFullScreenVideoLoadListener listener) {
        Logger.debug("FullScreenVideoBiddingAdLoader", "需要加载的biding广告位的数量是 total = " + count);
        activityRef = new WeakReference<>(activity);

        this.orientation = orientation;
        this.loadListener = listener;
        this.loadedAds.clear();

        this.index = 0;
        if (hasPositions()) {
            // fetch 1st
            loadPositionAt(index);
        } else if (listener != null) {
            // With no positions the listener still gets an empty list, so the handler's count of
            // reporting loaders still advances.
            listener.onResult(new ArrayList<FullScreenVideoProvider>());
        }
    }

    @Override
    protected void loadPosition(AdPosition position) {
        currentPosition = position;

        final FullScreenVideoProvider provider = FullScreenAdFactory.getInstance().createAd(position);
        // A position whose provider cannot be created is skipped; if it was the last one, the
        // round ends with whatever was collected.
        if (provider == null) {
            if (isLast()) {
                deliverResults();
            } else {
                loadNext();
            }
            return;
        }

        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        Activity activity = activityRef.get();
        Logger.debug("FullScreenVideoBiddingAdLoader", "load ad =" + position + ", index =" + index);

        provider.load(activity, position, orientation, new OnAuFullScreenVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                // Starting the next load from this callback keeps the loads strictly sequential:
                // position i+1 starts only after position i answers.
                Logger.debug("FullScreenVideoBiddingAdLoader", currentPosition.toString(), "");
                loadedAds.add(provider);
                if (isLast()) {
                    deliverResults();
                } else {
                    loadNext();
                }
            }

            @Override
            public void onVideoAdFailed(String s) {
                Logger.debug("FullScreenVideoBiddingAdLoader", currentPosition.toString(), "");
                loadedAds.add(provider);
                if (isLast()) {
                    deliverResults();
                } else {
                    loadNext();
                }
            }

            @Override
            public void onVideoAdShow() {}

            @Override
            public void onAdVideoBarClick() {}

            @Override
            public void onVideoAdClosed() {}

            @Override
            public void onVideoAdComplete(boolean isFullPlay) {}
        });
    }

    /**
     * Ends the round by passing the collected providers to the listener; nothing happens if no
     * listener was given.
     */
    private void deliverResults() {
        Logger.debug("FullScreenVideoBiddingAdLoader", "videoAdApiList.size = " + loadedAds.size());

        if (loadListener != null) {
            loadListener.onResult(loadedAds);
        }
    }
}
