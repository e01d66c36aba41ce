package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.banner.BannerManager;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

/**
 * A banner position: built, it prepares the position; loadAd loads and hands the winner's view to
 * the listener.
 */
public class AdUnionBanner {
    private final Activity activity;
    private final String posId;

    public AdUnionBanner(Activity activity, String posId, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        // The listener is registered under posId at construction, so it is in place before loadAd
        // runs.
        BannerManager.getInstance().prepare(posId, listener);
    }

    public void loadAd() {
        BannerManager.getInstance().loadAd(activity, posId);
    }
}
