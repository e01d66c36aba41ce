// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

import stubs.ads.AdStandIn;

/** What the Baidu ads share: the place id's eCPM level and the bidding notices, answered at once. */
abstract class BaiduAd {
    final String adPlaceId;

    BaiduAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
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
