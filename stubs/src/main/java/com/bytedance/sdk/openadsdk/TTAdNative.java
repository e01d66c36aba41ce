// Stand-in for the TouTiao (Pangle) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import stubs.ads.AdStandIn;

/** Loads placeholder ads for a slot's code id (an empty banner list on a bad fill), or answers no-fill through onError. */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdStandIn.load(slot.codeId, () -> listener.onError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG),
                () -> listener.onNativeExpressAdLoad(AdStandIn.badFill(slot.codeId) ? Collections.emptyList()
                        : Collections.singletonList(new TTNativeExpressAd(context, slot.codeId))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdStandIn.load(slot.codeId, () -> listener.onError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG), () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    /**
     * The timeout argument is ignored, so onTimeout is never called, unlike the real SDK, which
     * reports a slow splash load through it.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        AdStandIn.load(slot.codeId, () -> listener.onError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG), () -> listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId)));
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }
}
