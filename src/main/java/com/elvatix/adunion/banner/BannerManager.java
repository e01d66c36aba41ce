/*
 * Keeps one BannerAdHandler and one caller listener per position string and exposes a two-step
 * flow. prepare checks the SDK state and the position's metadata and creates the handler; loadAd
 * then runs that handler with the stored listener. release drops both entries for a position.
 * loadAd does nothing unless prepare has already created a handler for that position.
 */
package com.elvatix.adunion.banner;

import android.app.Activity;

import com.elvatix.adunion.base.AdSupport;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.api.AdUnionApi;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.library.util.EnvUtils;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BannerManager extends AdSupport {
    public static final String TAG = "" ;
    private Map<String, BannerAdHandler> bannerAdHandlers = new ConcurrentHashMap<>();
     private Map<String, OnAuBannerAdListener> bannerListeners = new HashMap<>();

    private BannerManager() {
    }

    private static class BannerManagerHolder {
        private static final BannerManager INSTANCE = new BannerManager();
    }

    public static BannerManager getInstance() {
        return BannerManagerHolder.INSTANCE;
    }

    /**
     * 准备加载banner广告
     *
     * @param position 需要加载的广告位
     * @param delegate 控制该广告位的回调,一般由业务层感知广告的生命周期
     */
    public void prepare(String position, OnAuBannerAdListener delegate) {
        // The listener is stored before any check, so even when prepare fails here, loadAd can
        // still find it and report its own failures.
        bannerListeners.put(position, delegate);
        if (AdUnionSdk.getContext() == null) {
            notifyFailed(delegate, "Sample SDK need initialization first");
            return;
        }
        if (EnvUtils.isConfigEnvironment(AdUnionSdk.getContext())) {
            notifyFailed(delegate, "当前处于配置环境，无法播放广告");
            return;
        }
        // A null result means the configuration has no metadata for this position, and no handler
        // is created.
        AdPositionMeta adPositionMeta = AdUnionApi.getAdPositionMeta("1", position);
        Logger.d(TAG, "sample - positionId = " + position + ", adPositionMeta = " + adPositionMeta);
        if (adPositionMeta == null) {
            notifyFailed(delegate, "Can not load ad,please check the posId is correct");
            return;
        }
        // An existing handler is reused, so it keeps the metadata it was built with on the first
        // successful prepare.
        BannerAdHandler bannerAdHandler = bannerAdHandlers.get(position);
        if (bannerAdHandler == null) {
            bannerAdHandler = new BannerAdHandler(adPositionMeta);
            bannerAdHandlers.put(position, bannerAdHandler);
        }
    }

    /**
     * 加载banner广告
     *
     * @param activity 加载Banner广告的activity
     * @param position 需要加载的广告位
     */
    public void loadAd(Activity activity, String position) {
        OnAuBannerAdListener delegate = bannerListeners.get(position);
        if (AdUnionSdk.getContext() == null) {
            if (delegate != null) {
               delegate.onBannerFailed("Sample SDK need initialization first");
            }
            return;
        }
        AdPositionMeta adPositionMeta = AdUnionApi.getAdPositionMeta("1", position);
        if (adPositionMeta == null) {
            if (delegate != null) {
                delegate.onBannerFailed("Can not load ad,please check the posId is correct");
            }
            return;
        }

        // The metadata fetched above only gates this call; the handler loads with the metadata it
        // was created with.
        BannerAdHandler bannerAdHandler = bannerAdHandlers.get(position);
        if (bannerAdHandler!= null){
            bannerAdHandler.load(activity, delegate);
        }
    }

    /**
     * 回收指定广告位
     *
     * @param position 需要回收的广告位
     */
    public void release(String position) {
        if (position == null) {
            return;
        }
        // The handler's observer is detached before removal, so loader reports still in flight do
        // not deliver a result for a released position.
        if (bannerAdHandlers != null && bannerAdHandlers.containsKey(position)) {
            bannerAdHandlers.get(position).release();
            bannerAdHandlers.remove(position);
        }
        if (bannerListeners != null && bannerListeners.containsKey(position)) {
            bannerListeners.remove(position);
        }
    }

    /**
     * Unlike the failures in loadAd, which call the listener directly, these failures hand the
     * callback to ThreadUtils.post.
     */
    private static void notifyFailed(final OnAuBannerAdListener target, final String message) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                target.onBannerFailed(message);
            }
        });
    }
}
