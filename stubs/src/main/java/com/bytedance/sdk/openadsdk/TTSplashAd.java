// Stand-in for the TouTiao (Pangle) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import stubs.ads.AdStandIn;

/** Splash: the placeholder view; once attached to a window it shows and times out at once. */
public class TTSplashAd {
    private View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, String codeId) {
        view = new AdStandIn.Placeholder(context, codeId, () -> {
            listener.onAdShow(view, 2);
            listener.onAdTimeOver();
        });
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }
}
