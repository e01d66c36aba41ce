/*
 * Tries the out-of-group (waterfall) positions in list order and stops at the first one whose ad
 * loads, reporting a list that holds just that provider. Failed positions and positions with no
 * provider are skipped; if none succeeds, the listener gets the empty list after the last
 * position. Each load call restarts from index 0 with an emptied list.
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

public class WaterfallAdLoader extends AdPositionQueue {

    private WeakReference<Activity> activityRef;

    private OnAuFullScreenVideoLoadListener loadListener;
    /**
     * Holds the successful provider of the current round, if there is one; failures are never
     * added.
     */
    private List<FullScreenVideoProvider> loadedAds = new ArrayList<>();

    public WaterfallAdLoader(List<AdPosition> list) {
        super(list);
    }

    public void load(Activity activity, int orientation, OnAuFullScreenVideoLoadListener listener) {
        activityRef = new WeakReference<>(activity);

        this.orientation = orientation;
        this.loadListener = listener;
        this.loadedAds.clear();

        this.index = 0;

        if (hasPositions()) {
            // fetch 1st
            loadPositionAt(index);
        } else if (listener != null) {
            // An empty position list still produces one onResult call, which the handler counts.
            listener.onResult(new ArrayList<FullScreenVideoProvider>());
        }
    }

    @Override
    protected void loadPosition(AdPosition position) {
        this.currentPosition = position;

        final FullScreenVideoProvider provider = FullScreenAdFactory.getInstance().createAd(position);
        // No provider for this position: move on, or end with the results so far when it was the
        // last position.
        if (provider == null) {
            if (isLast()) {
                if (loadListener != null)
                    loadListener.onResult(loadedAds);
            } else {
                loadNext();
            }
            return;
        }

        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        Activity activity = activityRef.get();
        Logger.debug("FullScreenVideoWaterFallAdLoader", "load ad =" + position + ", index =" + index);

        // Positions are tried one at a time, and the next one starts only from this listener's
        // failure callback.
        provider.load(activity, position, orientation, new OnAuFullScreenVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                Logger.debug("FullScreenVideoWaterFallAdLoader", currentPosition.toString(), "");
                loadedAds.add(provider);

                /**
                 * 仅取群外第一个加载成功的广告，失败的广告不加入loadedAds
                 */
                if (loadListener != null) {
                    // No loadNext here: the first successful position ends the round.
                    loadListener.onResult(loadedAds);
                }
            }

            @Override
            public void onVideoAdFailed(String s) {
                Logger.debug("FullScreenVideoWaterFallAdLoader", currentPosition.toString(), "");

                // Failed providers are not kept, so after the last failure the list is still
                // empty.
                if (isLast()) {
                    if (loadListener != null) {
                        loadListener.onResult(loadedAds);
                    }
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
            public void onVideoAdComplete(boolean b) {}
        });
    }
}
