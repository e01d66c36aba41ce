// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import stubs.ads.AdStandIn;

/** Interstitial: load fills or answers no-fill (onNoAd); show exposes the ad and closes it at once. */
public class ExpressInterstitialAd extends BaiduAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setBidFloor(int floor) {}

    public void load() {
        AdStandIn.load(adPlaceId, () -> listener.onNoAd(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG), () -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(Activity activity) {
        AdStandIn.post(() -> {
            listener.onADExposed();
            listener.onAdClose();
        });
    }
}
