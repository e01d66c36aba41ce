/*
 * Tries waterfall reward-video positions in order and stops at the first fill. load resets the run
 * and starts at index 0, and a failure or a missing adapter calls the queue's loadNext. The first
 * success reports the list, now holding just that adapter, to the listener, and later positions
 * are not requested. When the last position fails or has no adapter, the listener gets the list
 * with nothing added. The Activity is held weakly, so once it has been collected no request
 * starts.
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

/** 顺序加载瀑布流广告，某个渠道加载成功，结果立刻返回上层 */
public class RewardVideoWaterFallAdLoader extends AdPositionQueue {
    private static final String TAG = "RewardVideoWaterFallAdLoader";

    private WeakReference<Activity> activityRef;

    /**
     * Holds at most one adapter per run, since only the success path adds to it and that path ends
     * the run.
     */
    private List<RewardVideoAdapter> loadedAds = new ArrayList<>();
    private OnAuRewardVideoLoadListener loadListener;

    public RewardVideoWaterFallAdLoader(List<AdPosition> positions) {
        super(positions);
    }

    public void load(Activity activity, int orientation, OnAuRewardVideoLoadListener listener) {
        this.orientation = orientation;
        this.activityRef = new WeakReference<>(activity);
        this.loadListener = listener;

        // Cleared so that a run ending in failure reports an empty list rather than an earlier
        // run's winner.
        loadedAds.clear();
        index = 0;
        if (hasPositions()) {
            loadPositionAt(index);
        } else if (listener != null) {
            listener.onResult(new ArrayList<RewardVideoAdapter>());
        }
    }

    @Override
    protected void loadPosition(final AdPosition position) {
        this.currentPosition = position;
        final RewardVideoAdapter adapter = RewardVideoAdapterFactory.getInstance().getAdapter(position);
        if (adapter == null) {
            if (isLast()) {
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
                    // There is no loadNext here: a fill ends the waterfall, so positions after
                    // this one are never requested in this run.
                    loadedAds.add(adapter);
                    if (loadListener != null) {
                        loadListener.onResult(loadedAds);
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
                    // Failed adapters are not collected, so a run in which every position fails
                    // reports an empty list.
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
