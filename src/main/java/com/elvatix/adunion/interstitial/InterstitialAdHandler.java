/*
 * Runs one interstitial request for a position's meta data. It starts a bidding loader and a
 * waterfall loader back to back. Each loader's result list is merged into loadedAds and routed
 * through Observable to update, which counts the reports. Once both loaders have reported, the
 * ready ad with the highest price becomes the winner: it gets setWinner, and every other collected
 * ad gets reportLoss. load must run before show, because show plays the stored winner.
 */
package com.elvatix.adunion.interstitial;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuInterstitialLoadListener;
import com.elvatix.adunion.interstitial.api.InterstitialAdApi;
import com.elvatix.adunion.interstitial.impl.InterstitialListenerDispatcher;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.library.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialAdHandler extends Observable implements Observer {
    private BiddingAdLoader biddingLoader;
    private WaterfallAdLoader waterfallLoader;
    /**
     * Count of loader reports received in the current load.
     */
    private AtomicInteger loadFlag = new AtomicInteger(0);
    /**
     * Union of both loaders' lists for this load; it may hold ads that failed, so readiness is
     * checked before ranking.
     */
    private List<InterstitialAdApi> loadedAds = new ArrayList<>();
    private AdPositionMeta positionMeta;
    private InterstitialAdApi winningAd;
    /**
     * topEcpm and secondEcpm are the highest and runner-up prices among ready ads; both are passed
     * to setWinner, and the top one goes into loss reports.
     */
    private int topEcpm = 0;
    private int secondEcpm = 0;
    private Activity activity;
    private InterstitialListenerDispatcher listener;
    private long startTime;
    public InterstitialAdHandler(AdPositionMeta adPositionMeta) {
        this.positionMeta = adPositionMeta;
    }

    public void load(Activity activity, OnAuInterstitialAdListener listener) {
        this.activity = activity;
        // The dispatcher wraps the caller's listener, and the same dispatcher is later handed to
        // the winning ad.
        this.listener = new InterstitialListenerDispatcher();
        this.listener.setListener(listener);
        if (positionMeta == null) {
            this.listener.onInterstitialLoadFailed("Can not load ad,please check the posId is correct");
            return;
        }
        // Observing itself turns each loader's notifyResult into an update call on this handler.
        addObserver(this);
        // Clearing every piece of per-load state keeps ads and prices from a previous load out of
        // this round.
        loadedAds.clear();
        loadFlag.set(0);
        winningAd = null;
        topEcpm = 0;
        secondEcpm = 0;
        startTime = System.currentTimeMillis();
        // Fresh loaders are built on each load so their queue positions start at zero.
        biddingLoader = new BiddingAdLoader(positionMeta.biddingAdPositionList);
        waterfallLoader = new WaterfallAdLoader(positionMeta.adPositionList);

        loadBidding();
        loadWaterfall();
    }

    private void loadBidding() {
        biddingLoader.loadAds(activity, new OnAuInterstitialLoadListener() {
            @Override
            public void onResult(List<InterstitialAdApi> loadedAds) {
                Logger.debug("InterstitialAdHandler","biding size = " + loadedAds.size());
                InterstitialAdHandler.this.loadedAds.addAll(loadedAds);
                notifyResult(loadedAds);
            }
        });
    }

    private void loadWaterfall() {
        waterfallLoader.loadAds(activity, new OnAuInterstitialLoadListener() {
            @Override
            public void onResult(List<InterstitialAdApi> loadedAds) {
                Logger.debug("InterstitialAdHandler","waterfall size = " + loadedAds.size());
                InterstitialAdHandler.this.loadedAds.addAll(loadedAds);
                notifyResult(loadedAds);
            }
        });
    }

    private void notifyResult(List<InterstitialAdApi> loadedAds) {
        // Without setChanged, notifyObservers does nothing and update would never run.
        setChanged();
        notifyObservers(loadedAds);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Each loader report bumps the count; the decision below waits for two reports.
        loadFlag.incrementAndGet();
        Logger.debug("InterstitialAdHandler","loadFlag.get() = " + loadFlag.get());
        // decide once both the bidding and the waterfall loader have reported
        if(loadFlag.get() >= 2) {
            // Neither loader returned any ad object, so the request is reported as an error along
            // with its elapsed time.
            if (loadedAds.isEmpty()) {
                //数据请求失败
                long duration = System.currentTimeMillis() - startTime;
                AdStatReporter.reportWaterfallInterstitialRequestError(positionMeta.auPositionId, duration);
                listener.onInterstitialLoadFailed("");
            } else {
                selectWinner();
            }
        }
    }

    /**
     * Ranks ready ads by price: an ad whose getAdType is 2 uses getBidPrice, and any other uses
     * its position's ecpm. For prices 30, 50, 40 in list order: 30 gives top 30 and second 0, 50
     * gives top 50 and second 30, 40 gives second 40.
     */
    private void selectWinner() {
        int size = loadedAds.size();
        for (int i = 0; i < size; i++) {
            InterstitialAdApi ad = loadedAds.get(i);
            if (ad.isReady()) {
                if (ad.getAdType() == 2) {
                    Logger.debug("InterstitialAdHandler","加载成功的插屏biding广告：posId = " + ad.getPosition().positionId + ", platform = " + ad.getPosition().platformName + "" + ad.getBidPrice());
                    // The comparison uses <=, so on a tie the later ad in the list wins and the
                    // previous top drops to second.
                    if (topEcpm <= ad.getBidPrice()) {
                        secondEcpm = topEcpm;
                        topEcpm = ad.getBidPrice();
                        winningAd = ad;
                    } else if (secondEcpm < ad.getBidPrice()) {
                        secondEcpm = ad.getBidPrice();
                    }
                } else {
                    Logger.debug("InterstitialAdHandler","加载成功的插屏waterfall广告：posId = " + ad.getPosition().positionId + ", platform = " + ad.getPosition().platformName + "" + ad.getPosition().ecpm);
                    if (topEcpm <= ad.getPosition().ecpm) {
                        secondEcpm = topEcpm;
                        topEcpm = ad.getPosition().ecpm;
                        winningAd = ad;
                    } else if (secondEcpm < ad.getPosition().ecpm) {
                        secondEcpm = ad.getPosition().ecpm;
                    }
                }
            }
        }

        // Every collected ad, including unready ones, learns the outcome: the winner gets both
        // prices, and the others get a loss naming the winning price and platform.
        for (int i = 0; i < size; i++) {
            InterstitialAdApi ad = loadedAds.get(i);
            if (ad == winningAd) {
                ad.setWinner(topEcpm, secondEcpm,ad.getPosition().platformName);
            } else if (winningAd != null) {
                BidResult result = new BidResult();
                result.price = topEcpm;
                result.platform = winningAd.getPosition().platformName;
                result.flag = 0;
                ad.reportLoss(result);
            } else {
                // Nothing was ready, so losses carry price 0 and platform "0".
                BidResult result = new BidResult();
                result.price = 0;
                result.platform = "0";
                result.flag = 0;
                ad.reportLoss(result);
            }
        }
        if (winningAd != null) {
            //竞胜者
            winningAd.setListener(listener);
            long duration = System.currentTimeMillis() - startTime;
            AdStatReporter.reportWaterfallInterstitialRequestSuccess(winningAd.getPosition(), duration,topEcpm);
            listener.onInterstitialLoaded();
        } else {
          long duration = System.currentTimeMillis() - startTime;
          AdStatReporter.reportWaterfallInterstitialRequestError(positionMeta.auPositionId, duration);
          listener.onInterstitialLoadFailed("");
        }
    }

    /**
     * A winner exists only after a load has completed with at least one ready ad; otherwise the
     * caller hears a failure.
     */
    public void show() {
        if (winningAd != null) {
            winningAd.show();
        } else {
            listener.onInterstitialLoadFailed("AD not ready now!");
        }
    }

    public void destroy() {
        // Stops further loader reports from reaching this handler; loads already in flight are not
        // cancelled.
        deleteObserver(this);
    }
}
