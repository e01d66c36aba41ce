/*
 * Collects the adapters that the bidding and waterfall loaders return, and picks one only after
 * both have answered. selectBest prices each ready adapter, tells the top one it won along with
 * the runner-up price, and tells every other adapter it lost. It also wraps the app listener so
 * that a close starts a fresh load(). load() resets the collected list, the pick and the answer
 * count, so each round starts from nothing.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.core.api.AdUnionApi;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.listener.OnAuRewardVideoLoadListener;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.adunion.rewardvideo.RewardVideoBiddingAdLoader;
import com.elvatix.adunion.rewardvideo.RewardVideoWaterFallAdLoader;
import com.elvatix.adunion.rewardvideo.api.RewardVideoAdapter;
import com.elvatix.library.util.EnvUtils;
import com.elvatix.library.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A reward video position: built, it runs the bidding and waterfall loaders over the position's
 * lists (orientation 2 is landscape) and keeps the best ready adapter, as FullScreenVideoHandler
 * does; show plays it, and the position loads again after it closes, answering the same listener.
 */
public class AdUnionRewardVideo {
    private final Activity activity;
    private final int orientation;
    private final OnAuRewardVideoAdListener listener;
    private AdPositionMeta meta;
    private final List<RewardVideoAdapter> loadedAds = new ArrayList<>();
    private RewardVideoAdapter best;
    /**
     * How many of the two loaders have answered in the current round.
     */
    private int results;
    private long startTime;

    public AdUnionRewardVideo(Activity activity, String posId, int orientation, OnAuRewardVideoAdListener listener) {
        this.activity = activity;
        this.orientation = orientation;
        this.listener = listener;
        if (AdUnionSdk.getContext() == null) {
            fail("Mob4399 SDK need initialization first");
        } else if (EnvUtils.isConfigEnvironment(AdUnionSdk.getContext())) {
            fail("当前处于配置环境，无法播放广告");
        } else if ((meta = AdUnionApi.getAdPositionMeta("5", posId)) == null) {
            fail("Can not load ad,please check the posId is correct");
        } else {
            load();
        }
    }

    private void fail(final String msg) {
        ThreadUtils.runOnMainThread(() -> listener.onVideoAdFailed(msg));
    }

    private void load() {
        loadedAds.clear();
        best = null;
        results = 0;
        startTime = System.currentTimeMillis();
        // Shared by both loaders; selection waits for the second answer, so a loader that never
        // calls back leaves the round unresolved.
        OnAuRewardVideoLoadListener collect = adapters -> {
            loadedAds.addAll(adapters);
            if (++results == 2) {
                selectBest();
            }
        };
        new RewardVideoBiddingAdLoader(meta.biddingAdPositionList).load(activity, orientation, collect);
        new RewardVideoWaterFallAdLoader(meta.adPositionList).load(activity, orientation, collect);
    }

    private void selectBest() {
        int maxPrice = 0, secondPrice = 0;
        for (RewardVideoAdapter ad : loadedAds) {
            if (ad.isReady()) {
                // Adapters of ad type 2 are priced by their own bid; all others are priced by the
                // ecpm configured on their position.
                int price = ad.getAdType() == 2 ? ad.getBidPrice() : ad.getPosition().ecpm;
                // Ties go to the later adapter. Worked example: ready prices 300, 500, 400 give
                // best at 500, maxPrice 500 and secondPrice 400. A ready adapter priced 0 still
                // becomes best, since 0 <= 0.
                if (maxPrice <= price) {
                    secondPrice = maxPrice;
                    maxPrice = price;
                    best = ad;
                } else if (secondPrice < price) {
                    secondPrice = price;
                }
            }
        }
        // Every collected adapter is told the outcome, including those that were not ready; when
        // no adapter was ready, each gets a loss with price 0 and platform "0".
        for (RewardVideoAdapter ad : loadedAds) {
            if (ad == best) {
                ad.setWinner(maxPrice, secondPrice, ad.getPosition().platformName);
            } else {
                BidResult loss = new BidResult();
                loss.price = best == null ? 0 : maxPrice;
                loss.platform = best == null ? "0" : best.getPosition().platformName;
                ad.reportLoss(loss);
            }
        }
        // Measured from the start of load(), so it covers both loaders.
        long costTime = System.currentTimeMillis() - startTime;
        if (best == null) {
            AdStatReporter.reportWaterfallRewardVideoRequestError(meta.auPositionId, costTime);
            listener.onVideoAdFailed("");
            return;
        }
        best.setListener(new OnAuRewardVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                listener.onVideoAdLoaded();
            }

            @Override
            public void onVideoAdShow() {
                listener.onVideoAdShow();
            }

            @Override
            public void onVideoAdClosed() {
                listener.onVideoAdClosed();
                // Starts the next round after the app has heard the close; this clears best until
                // the new pick is made.
                load();
            }

            @Override
            public void onVideoAdClicked() {
                listener.onVideoAdClicked();
            }

            @Override
            public void onVideoAdFailed(String message) {
                listener.onVideoAdFailed(message);
            }

            @Override
            public void onVideoAdComplete() {
                listener.onVideoAdComplete();
            }
        });
        AdStatReporter.reportWaterfallRewardVideoRequestSuccess(best.getPosition(), costTime, maxPrice);
        listener.onVideoAdLoaded();
    }

    /**
     * False between rounds, since load() clears best, and also when the picked adapter itself no
     * longer reports ready.
     */
    public boolean isReady() {
        return best != null && best.isReady();
    }

    /**
     * Before any pick, or while a reload is in flight, the failure goes straight to the listener.
     */
    public void show() {
        if (best != null) {
            best.show(activity, best.getPosition());
        } else {
            listener.onVideoAdFailed("AD not ready now!");
        }
    }
}
