/*
 * Runs one banner request for an ad unit by starting a bidding loader and a waterfall loader side
 * by side and waiting for both to answer. Each loader's ads are appended to loadedBannerAdList and
 * then broadcast through Observable to this same object, whose update counts the reports in
 * loadFlag. After the second report, selectWinner ranks every ready ad by price, sends the result
 * to every loaded ad, and passes the winner's view to the caller through a BannerListenerWrapper.
 * load must run before any report arrives, because it resets the shared state and registers the
 * observer.
 */
package com.elvatix.adunion.banner;

import android.app.Activity;

import com.elvatix.adunion.banner.api.BannerAd;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuBannerLoadListener;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.library.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerAdHandler extends Observable implements Observer {
    private static final String TAG = "BannerAdHandler";
    private AdPositionMeta adPositionMeta;
    private BannerBiddingAdLoader biddingAdLoader;
    private BannerWaterfallLoader waterfallLoader;
    private AtomicInteger loadFlag = new AtomicInteger(0);
    private Activity activity;
    private BannerListenerWrapper delegate;
    private List<BannerAd> loadedBannerAdList = new ArrayList<>();

    private BannerAd winBannerAd;
    /**
     * Highest price seen while selectWinner runs; afterwards it is the winner's price, sent to
     * statistics and to every loser.
     */
    private int eCPM = 0;
    private int secondMaxPrice = 0;
    private long startTime;

    public BannerAdHandler(AdPositionMeta adPositionMeta) {
        this.adPositionMeta = adPositionMeta;
    }

    public void load(final Activity activity, OnAuBannerAdListener delegate) {
        this.activity = activity;
        this.delegate = new BannerListenerWrapper(delegate);
        // Without metadata there are no position lists to load, so the failure goes straight to
        // the wrapped listener.
        if (adPositionMeta == null) {
            this.delegate.onBannerFailed("Can not load ad,please check the posId is correct");
            return;
        }
        // Observable keeps a set of observers, so calling load again on the same handler does not
        // register this object twice, and update still fires once per loader report.
        addObserver(this);
        // Clearing these lets one handler be reused; a winner or price left over from an earlier
        // request would otherwise win again or skew the second price.
        loadedBannerAdList.clear();
        loadFlag.set(0);
        winBannerAd = null;
        eCPM = 0;
        secondMaxPrice = 0;

        startTime = System.currentTimeMillis();
        this.biddingAdLoader = new BannerBiddingAdLoader(adPositionMeta.biddingAdPositionList);
        this.waterfallLoader = new BannerWaterfallLoader(adPositionMeta.adPositionList);

        loadBidding();
        loadWaterfall();
    }

    private void loadBidding() {
        biddingAdLoader.load(activity, new OnAuBannerLoadListener() {
            @Override
            public void onResult(List<BannerAd> bannerAdList) {
                Logger.d(TAG, "biding size = " + bannerAdList.size());
                // The list is appended before the notification, so when update sees the second
                // report both loaders' ads are already in loadedBannerAdList.
                loadedBannerAdList.addAll(bannerAdList);
                notifyLoaded(bannerAdList);
            }
        });
    }

    private void loadWaterfall() {
        waterfallLoader.load(activity, new OnAuBannerLoadListener() {
            @Override
            public void onResult(List<BannerAd> bannerAdList) {
                Logger.d(TAG, "waterfall size = " + bannerAdList.size());
                loadedBannerAdList.addAll(bannerAdList);
                notifyLoaded(bannerAdList);
            }
        });
    }

    /**
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set, and it clears the flag after notifying.
     */
    private void notifyLoaded(List<BannerAd> bannerAdList) {
        setChanged();
        notifyObservers(bannerAdList);
    }

    @Override
    public void update(Observable o, Object arg) {
        loadFlag.incrementAndGet();
        Logger.d(TAG, "loadFlag.get() = " + loadFlag.get());
        // bidding 和 waterfall 都返回后才进行比较
        if (loadFlag.get() >= 2) {
            // Both loaders answered, but neither produced any ad instance, so the request is
            // reported as failed together with its elapsed time.
            if (loadedBannerAdList.isEmpty()) {
                long duration = System.currentTimeMillis() - startTime;
                AdStatReporter.reportWaterfallBannerRequestError(adPositionMeta.auPositionId, duration);
                delegate.onBannerFailed("");
                return;
            }
            //  进行竞价排序
            selectWinner();
        }
    }

    /**
     * The first pass finds the highest and second-highest price among ready ads, and the second
     * pass notifies each loaded ad. Ads of type 2 are priced by getBidPrice; all others are priced
     * by their position's ecpm. Because the test is <=, a later ad with an equal price replaces
     * the earlier winner. Example with prices 30, 50, 40: after 30, eCPM=30 and second=0; after
     * 50, eCPM=50 and second=30; 40 is below 50 but above 30, so second=40. The ad priced 50 wins
     * with a runner-up price of 40.
     */
    private void selectWinner() {
        for (int i = 0; i < loadedBannerAdList.size(); i++) {
            BannerAd bannerAd = loadedBannerAdList.get(i);
            if (bannerAd.isReady()) {
                if (bannerAd.getAdType() == 2) {
                    Logger.d(TAG, "加载成功的横幅biding广告：" + "posId = "
                            + bannerAd.getPosition().positionId + ", platform = " + bannerAd.getPosition().platformName + "" + bannerAd.getBidPrice());
                    if (eCPM <= bannerAd.getBidPrice()) {
                        secondMaxPrice = eCPM;
                        eCPM = bannerAd.getBidPrice();
                        winBannerAd = bannerAd;
                    } else if (secondMaxPrice < bannerAd.getBidPrice()) {
                        secondMaxPrice = bannerAd.getBidPrice();
                    }
                } else {
                    Logger.d(TAG, "加载成功的横幅waterfall广告：" + "posId = "
                            + bannerAd.getPosition().positionId + ", platform = " + bannerAd.getPosition().platformName + "" + bannerAd.getPosition().ecpm);
                    if (eCPM <= bannerAd.getPosition().ecpm) {
                        secondMaxPrice = eCPM;
                        eCPM = bannerAd.getPosition().ecpm;
                        winBannerAd = bannerAd;
                    } else if (secondMaxPrice <= bannerAd.getPosition().ecpm) {
                        secondMaxPrice = bannerAd.getPosition().ecpm;
                    }
                }
            }
        }
        // Every loaded ad is told the result, ready or not: the winner through setWinner with both
        // prices, every other ad through reportLoss.
        for (int i = 0; i < loadedBannerAdList.size(); i++) {
            BannerAd bannerAd = loadedBannerAdList.get(i);
            if (bannerAd == winBannerAd) {
                bannerAd.setWinner(eCPM, secondMaxPrice, bannerAd.getPosition().platformName);
            } else {
                if (winBannerAd != null) {
                    BidResult bidResult = new BidResult();
                    bidResult.price = eCPM;
                    bidResult.platform = winBannerAd.getPosition().platformName;
                    bidResult.flag = 0;
                    bannerAd.reportLoss(bidResult);
                } else {
                    // With no ready ad there is no winner, so losers receive price 0 and the fixed
                    // platform string "0".
                    BidResult bidResult = new BidResult();
                    bidResult.price = 0;
                    bidResult.platform = "0";
                    bidResult.flag = 0;
                    bannerAd.reportLoss(bidResult);
                }
            }
        }

        if (winBannerAd != null) {
            // Routing the winner's events through the wrapper is what lets its later show and
            // click events reach AdStatReporter and the caller.
            winBannerAd.setListener(delegate);
            long duration = System.currentTimeMillis() - startTime;
            AdStatReporter.reportWaterfallBannerRequestSuccess(winBannerAd.getPosition(), duration, eCPM);
            delegate.onBannerLoaded(winBannerAd.getView());
        } else {
            long duration = System.currentTimeMillis() - startTime;
            AdStatReporter.reportWaterfallBannerRequestError(adPositionMeta.auPositionId, duration);
            delegate.onBannerFailed("");
        }
    }

    /**
     * Once the observer is detached, loader reports that arrive later reach no one, so no winner
     * is chosen or delivered.
     */
    public void release() {
        //移除观察者
        deleteObserver(this);
    }
}
