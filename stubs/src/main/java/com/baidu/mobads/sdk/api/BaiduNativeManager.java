// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import stubs.ads.AdStandIn;

/** Loads one placeholder express ad for the place id, or answers no-fill (onNoAd). */
public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setBidFloor(int floor) {}

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        AdStandIn.load(adPlaceId, () -> listener.onNoAd(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG, null),
                () -> listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, adPlaceId))));
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);
        void onNativeFail(int code, String msg, ExpressResponse response);
        void onNoAd(int code, String msg, ExpressResponse response);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }
}
