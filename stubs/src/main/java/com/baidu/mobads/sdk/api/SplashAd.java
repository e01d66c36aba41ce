// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import stubs.ads.AdStandIn;

/** Splash: load fills or answers no-fill (onAdFailed); once shown in a window it presents and ends at once. */
public class SplashAd extends BaiduAd {
    private final Context context;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(adPlaceId);
        this.context = context;
        this.listener = listener;
    }

    public void setBidFloor(int floor) {}

    public void load() {
        AdStandIn.load(adPlaceId, () -> listener.onAdFailed(AdStandIn.NO_FILL_MSG), () -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        container.addView(new AdStandIn.Placeholder(context, adPlaceId, () -> {
            listener.onAdPresent();
            listener.onAdExposed();
            listener.onAdDismissed();
        }));
    }
}
