/*
 * Loads banner ads as a waterfall over the configured ad positions: load() resets the run and
 * starts at the first position, and loadPosition() tries one position at a time. A position is
 * skipped when the factory can build no banner for it, and otherwise the banner's own failure
 * callback moves the run to the next position. The first banner that loads is added to loadedAds
 * and handed to the listener, and no later position is tried. For example, with three positions
 * where the first fails and the second loads, onResult receives a list holding only the second
 * banner.
 */
package com.elvatix.adunion.banner;

import android.app.Activity;
import android.view.View;

import com.elvatix.adunion.banner.api.BannerAd;
import com.elvatix.adunion.base.AdPositionQueue;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuBannerLoadListener;
import com.elvatix.library.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 横幅广告瀑布流加载器
 *
 */
public class BannerWaterfallLoader extends AdPositionQueue {

    /**
     * Held weakly so a pending waterfall does not keep the Activity alive. Each position is shown
     * on whatever Activity is still referenced.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The same list instance is passed to every onResult call, so load() empties it in place
     * rather than replacing it.
     */
    private List<BannerAd> loadedAds = new ArrayList<>();
    private OnAuBannerLoadListener loadListener;

    public BannerWaterfallLoader(List<AdPosition> positions) {
        super(positions);
    }

    public void load(Activity activity, OnAuBannerLoadListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.loadListener = listener;
        loadedAds.clear();
        // Resets the shared cursor so that a repeated load() starts again from the first position.
        index = 0;
        if (hasPositions()) {
            loadPositionAt(index);
        } else if (listener != null) {
            // With no positions configured, the listener still gets exactly one result, an empty
            // list.
            listener.onResult(new ArrayList<BannerAd>());
        }
    }

    /**
     * 顺序加载each单条position广告
     */
    @Override
    protected void loadPosition(AdPosition position) {
        // Stored so the anonymous callbacks below can log which position they are reporting on.
        this.currentPosition = position;
        final BannerAd banner = BannerFactory.getInstance().createBanner(position);
        if (null == banner) {
            // A position with no banner implementation counts as a failure: the run ends on the
            // last position or moves on.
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
            Logger.log("BannerWaterFallAdLoader", "load ad =" + position + ", index =" + index);
            banner.show(activity, position, new OnAuBannerAdListener() {

                @Override
                public void onBannerShow() {

                }

                @Override
                public void onBannerClicked() {

                }

                @Override
                public void onBannerClosed() {

                }

                @Override
                public void onBannerLoaded(View adView) {
                    Logger.log("BannerWaterFallAdLoader", currentPosition.toString(), "加载成功");
                    // Success stops the waterfall here because loadNext() is not called on this
                    // path.
                    loadedAds.add(banner);
                    if (loadListener != null) {
                        loadListener.onResult(loadedAds);
                    }
                }

                @Override
                public void onBannerFailed(String error) {
                    Logger.log("BannerWaterFallAdLoader", currentPosition.toString(), "加载失败");
                    // On the last position the result may be an empty list, since no earlier
                    // position loaded.
                    if (isLast()) {
                        if (loadListener != null) {
                            loadListener.onResult(loadedAds);
                        }
                    } else {
                        //顺序加载
                        loadNext();
                    }
                }
            });
        }
    }
}
