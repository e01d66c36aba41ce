// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.ads.AdStandIn;

/** One express ad: render gives the placeholder view; onAdExposed comes when it is attached to a window. */
public class ExpressResponse extends BaiduAd {
    private final View view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context, String adPlaceId) {
        super(adPlaceId);
        view = new AdStandIn.Placeholder(context, adPlaceId, () -> listener.onAdExposed());
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        AdStandIn.post(() -> listener.onAdRenderSuccess(view, 0, 0));
    }

    public View getExpressAdView() {
        return view;
    }

    public interface ExpressInteractionListener {
        void onAdClick();
        void onAdExposed();
        void onAdRenderSuccess(View view, float width, float height);
        void onAdRenderFail(View view, String reason, int code);
        void onAdUnionClick();
    }
}
