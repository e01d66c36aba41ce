/*
 * Loads every bidding reward-video position in turn and reports once, after the last one. load
 * resets the run and starts at index 0. Each position's callback, on success or failure, either
 * calls the queue's loadNext or, at the last position, passes the collected adapters to the
 * caller's listener. A position for which the factory has no adapter is skipped and adds nothing.
 * The Activity is held weakly, so once it has been collected a position starts no request and no
 * callback follows.
 */
package com.elvatix.adunion.rewardvideo;

import android.app.Activity;

import com.elvatix.adunion.base.AdPositionQueue;
import com.elvatix.adunion.rewardvideo.api.RewardVideoAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.listener.OnAuRewardVideoLoadListener;
import com.elvatix.library.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RewardVideoBiddingAdLoader extends AdPositionQueue {
    private static final String TAG = "RewardVideoBiddingAdLoader";

    private WeakReference<Activity> activityRef;
    /**
     * Filled during one run and handed to onResult by reference, so the listener receives this
     * same list object.
     */
    private List<RewardVideoAdapter> loadedAds = new ArrayList<>();
    private OnAuRewardVideoLoadListener loadListener;

    public RewardVideoBiddingAdLoader(List<AdPosition> positions) {
        super(positions);
    }


    /** 依次加载所有的bidding广告位, 每个广告位都加载完成(成功或失败)后，才返回结果 */
    public void load(Activity activity, int orientation, OnAuRewardVideoLoadListener listener) {
        Logger.log(TAG, "需要加载的biding广告位的数量是 total = " + count);
        activityRef = new WeakReference<>(activity);
        this.orientation = orientation;
        this.loadListener = listener;
        // Reset before starting, so a reused loader does not report adapters or an index left from
        // an earlier run.
        loadedAds.clear();
        index = 0;
        if (hasPositions()) {

            loadPositionAt(index);
        } else if (listener != null) {
            // With no positions the listener hears at once, and gets a new empty list rather than
            // loadedAds.
            listener.onResult(new ArrayList<RewardVideoAdapter>());
        }

    }

    @Override
    protected void loadPosition(final AdPosition position) {
        this.currentPosition = position;
        // The factory can return null for a position it has no adapter for.
        final RewardVideoAdapter adapter = RewardVideoAdapterFactory.getInstance().getAdapter(position);
        if (adapter == null) {
            // Index counts from 0, so with count 3 a missing adapter at index 2 ends the run and
            // reports, while at index 0 or 1 it moves on.
            if (index >= count - 1) {
                if (loadListener != null) {
                    loadListener.onResult(loadedAds);
                }
            } else {
                loadNext();
            }
            return;
        }

        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            Logger.log(TAG, "load ad =" + position + ", index =" + index);
            adapter.loadAd(activity, position, orientation, new OnAuRewardVideoAdListener() {
                @Override
                public void onVideoAdLoaded() {
                    Logger.log(TAG, currentPosition.toString(), "加载成功");
                    loadedAds.add(adapter);
                    // Completion is judged by the position reached, not by how many adapters were
                    // collected, because a position skipped for lacking an adapter adds none.
                    if (isLast()) {
                        if (loadListener != null) {
                            loadListener.onResult(loadedAds);
                        }
                    } else {
                        loadNext();
                    }
                }

                @Override
                public void onVideoAdShow() {

                }

                @Override
                public void onVideoAdClosed() {

                }

                @Override
                public void onVideoAdClicked() {

                }

                @Override
                public void onVideoAdFailed(String reason) {
                    Logger.log(TAG, currentPosition.toString(), "加载失败");
                    // A failed adapter is collected too, so the result holds every adapter that
                    // answered, whether it loaded or not.
                    loadedAds.add(adapter);
                    if (isLast()) {
                        if (loadListener != null) {
                            loadListener.onResult(loadedAds);
                        }
                    } else {
                        loadNext();
                    }
                }

                @Override
                public void onVideoAdComplete() {

                }


            });
        }
    }
}
