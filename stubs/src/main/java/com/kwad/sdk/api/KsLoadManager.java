// Stand-in for the Kuaishou ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.ads.AdStandIn;

/** Loads placeholder ads for the scene's position id, or answers no-fill through onError. */
public class KsLoadManager {
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        AdStandIn.load(scene.posId, () -> listener.onError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG), () -> {
            List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd(scene.posId));
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdStandIn.load(scene.posId, () -> listener.onError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG), () -> {
            List<KsRewardVideoAd> ads = AdStandIn.badFill(scene.posId) ? Collections.emptyList() : Collections.singletonList(new KsRewardVideoAd(scene.posId));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdStandIn.load(scene.posId, () -> listener.onError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG), () -> {
            // Reports a fixed count of 1 and fills with exactly one ad, whereas the SDK reports
            // how many ads its request actually returned.
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdStandIn.load(scene.posId, () -> listener.onError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG), () -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene.posId)));
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        AdStandIn.load(scene.posId, () -> listener.onError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG), () -> {
            List<KsFeedAd> ads = new ArrayList<>();
            // Always builds exactly adNum ads (none when adNum is 0 or less), whereas the SDK may
            // return fewer ads than asked for.
            for (int i = 0; i < scene.adNum; i++) ads.add(new KsFeedAd(scene.posId));
            listener.onFeedAdLoad(ads);
        });
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList);
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoResult(List<KsRewardVideoAd> adList);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> adList);
    }
}
