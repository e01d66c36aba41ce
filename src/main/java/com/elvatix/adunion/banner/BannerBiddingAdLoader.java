/*
 * Loads the bidding positions one at a time, starting the next only after the current ad reports
 * loaded or failed. Once the last position is handled, it delivers the collected ads to a single
 * OnAuBannerLoadListener. Queue state such as index, count and currentPosition is inherited from
 * AdPositionQueue. load resets index and the result list before the first position starts.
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

public class BannerBiddingAdLoader extends AdPositionQueue {
    private static final String TAG = "BannerBiddingAdLoader";
    /**
     * A weak reference keeps this loader from holding the activity alive; once the reference is
     * cleared, loading stops.
     */
    private WeakReference<Activity> activityRef;
    private OnAuBannerLoadListener mOnBannerLoadListener;
    private List<BannerAd> loadedBannerAdList = new ArrayList<>();

    public BannerBiddingAdLoader(List<AdPosition> adPositionList) {
        super(adPositionList);
    }

    /**
     * do加载的动作
     */
    @Override
    protected void loadPosition(AdPosition adPosition) {
        currentPosition = adPosition;
        //获得广告
        final BannerAd bannerAd = BannerFactory.getInstance().createBanner(adPosition);
        // The factory returns null when it cannot build an instance; that position is skipped but
        // still counts toward reaching the last one.
        if (bannerAd == null) {
            if (isLast()) {
                //加载完毕
                if (mOnBannerLoadListener != null) {
                    mOnBannerLoadListener.onResult(loadedBannerAdList);
                }
            } else {
                //没有可用的广告实例,尝试加载下一个
                loadNext();
            }
            return;
        }
        // If the activity is gone, no further position is loaded, and onResult is not called from
        // this path.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Activity activity = activityRef.get();
        Logger.d(TAG, "load ad =" + adPosition + ", index =" + index);
        bannerAd.show(activity, adPosition, new OnAuBannerAdListener() {
            @Override
            public void onBannerLoaded(View view) {
                Logger.d(TAG, currentPosition.toString(), "");
                loadedBannerAdList.add(bannerAd);
                if (isLast()) {
                    //加载完毕
                    if (mOnBannerLoadListener != null) {
                        mOnBannerLoadListener.onResult(loadedBannerAdList);
                    }
                } else {
                    //加载成功,尝试加载下一个
                    loadNext();
                }
            }

            @Override
            public void onBannerFailed(String s) {
                Logger.d(TAG, currentPosition.toString(), "");
                // Failed ads are kept as well; the handler later leaves them out through isReady
                // and sends them a loss report.
                loadedBannerAdList.add(bannerAd);
                if (isLast()) {
                    //加载完毕
                    if (mOnBannerLoadListener != null) {
                        mOnBannerLoadListener.onResult(loadedBannerAdList);
                    }
                } else {
                    //加载失败,尝试加载下一个
                    loadNext();
                }
            }

            @Override
            public void onBannerClicked() {
            }

            @Override
            public void onBannerShow() {
            }

            @Override
            public void onBannerClosed() {
            }
        });
    }

    public void load(Activity activity, OnAuBannerLoadListener delegate) {
        Logger.d(TAG, "需要加载的biding广告位的数量是 total = " + count);
        this.activityRef = new WeakReference<>(activity);
        this.mOnBannerLoadListener = delegate;

        loadedBannerAdList.clear();

        index = 0;
        // With no bidding positions, the listener still gets an empty list at once, so the handler
        // counts this loader as answered.
        if (hasPositions()) {
            loadPositionAt(index);
        } else {
            if (delegate != null) {
                delegate.onResult(new ArrayList<>());
            }
        }
    }
}
