// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;

import stubs.ads.AdStandIn;

/** Splash: load fills or answers no-fill (onAdFailed); once shown in a window it presents and ends at once. */
public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setBidFloor(int floor) {}

    public void load() {
        AdStandIn.post(() -> {
            if (AdStandIn.noFill(adPlaceId)) {
                listener.onAdFailed(AdStandIn.NO_FILL_MSG);
                return;
            }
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

    public String getECPMLevel() {
        return String.valueOf(AdStandIn.ecpm(adPlaceId));
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        AdStandIn.post(() -> listener.onBiddingResult(true, "win", new HashMap<>()));
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        AdStandIn.post(() -> listener.onBiddingResult(true, "loss", new HashMap<>()));
    }
}
