/*
 * Runs one full-screen video request for a position. It starts a bidding loader and a waterfall
 * loader together, and each loader reports its providers once. When both have reported, the best
 * ready ad is chosen by price. The reports go through Observable: dispatchLoaded notifies, and
 * update, because this object observes itself, counts the reports and on the second one picks a
 * winner or fails. The winner gets a wrapping listener that forwards its events to the caller and,
 * on close, starts a new round so another ad is preloaded. show and isReady act on that winner.
 */
package com.elvatix.adunion.fullscreen;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.adunion.listener.OnAuFullScreenVideoLoadListener;
import com.elvatix.adunion.fullscreen.api.FullScreenVideoProvider;
import com.elvatix.adunion.fullscreen2.ListenerDispatcher;
import com.elvatix.adunion.result.BidResult;
import com.elvatix.library.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

public class FullScreenVideoHandler extends Observable implements Observer {
    /**
     * Number of loaders that have reported in the current round; reset to 0 by startLoading.
     */
    private AtomicInteger loadCount = new AtomicInteger(0);

    private ListenerDispatcher callback;
    private AdPositionMeta meta;
    private BiddingAdLoader biddingLoader;
    private WaterfallAdLoader waterfallLoader;
    /**
     * Providers from both loaders for the current round, merged in the order the loaders report.
     */
    private List<FullScreenVideoProvider> loadedAds = new ArrayList<>();

    /**
     * Winner of the current round; null while a round is loading or when no ad was ready.
     */
    private FullScreenVideoProvider best;

    /**
     * Start of the current round; the reported load time covers both loaders, successes and
     * failures alike.
     */
    private long startTime;
    private Activity activity;
    private int orientation;
    /**
     * Highest and second-highest prices found by selectBest. Both start at 0, so an ad needs a
     * price of at least 0 to win.
     */
    private int maxPrice = 0;
    private int secondPrice = 0;

    public FullScreenVideoHandler(AdPositionMeta meta) {
        this.meta = meta;
    }

    public void load(Activity activity, int orientation, OnAuFullScreenVideoAdListener listener) {
        this.activity = activity;
        this.orientation = orientation;

        // Every load wraps the caller's listener in a fresh dispatcher, so a later load changes
        // where events go.
        callback = new ListenerDispatcher();
        callback.setDelegate(listener);

        // Without metadata nothing is registered or loaded, and the failure goes straight to the
        // caller.
        if (meta == null) {
            callback.onVideoAdFailed("Can not load ad,please check the posId is correct");
            return;
        }

        // 注册观察者
        addObserver(this);

        // 实例化群内加载
        biddingLoader = new BiddingAdLoader(meta.biddingAdPositionList);

        // 实例化群外加载
        waterfallLoader = new WaterfallAdLoader(meta.adPositionList);

        // 开始加载
        startLoading();
    }

    /**
     * Also runs after the winner closes, so every piece of round state is cleared before the
     * loaders restart; the loaders are reused and reset their own lists.
     */
    private void startLoading() {
        loadedAds.clear();
        best = null;
        maxPrice = 0;
        secondPrice = 0;

        // 初始化标识计数
        loadCount.set(0);

        // 记录加载开始时间
        startTime = System.currentTimeMillis();

        // 群内加载
        loadBidding();

        // 群外加载
        loadWaterfall();
    }

    private void loadBidding() {
        biddingLoader.load(activity, orientation, new OnAuFullScreenVideoLoadListener() {
            @Override
            public void onResult(List<FullScreenVideoProvider> adProviderList) {
                Logger.debug("FullScreenVideoAdHandler", "biding size = " + adProviderList.size());
                // Merging before notifying matters, because update reads loadedAds as soon as the
                // count reaches 2.
                loadedAds.addAll(adProviderList);
                dispatchLoaded(adProviderList);
            }
        });
    }

    private void loadWaterfall() {
        waterfallLoader.load(activity, orientation, new OnAuFullScreenVideoLoadListener() {
            @Override
            public void onResult(List<FullScreenVideoProvider> adProviderList) {
                Logger.debug("FullScreenVideoAdHandler", "waterfall size = " + adProviderList.size());
                loadedAds.addAll(adProviderList);
                dispatchLoaded(adProviderList);
            }
        });
    }

    /**
     * setChanged is required; without it notifyObservers does nothing.
     */
    private void dispatchLoaded(List<FullScreenVideoProvider> adProviderList) {
        setChanged();
        notifyObservers(adProviderList);//参数并非一定需要
    }

    /**
     * 当群内加载和群外加载都返回后，选出ecpm最高的广告并上报
     */
    @Override
    public void update(Observable o, Object arg) {
        // Counts the reports; a round expects one from the bidding loader and one from the
        // waterfall loader.
        loadCount.incrementAndGet();//每当一个加载器返回结果，计数+1
        Logger.debug("FullScreenVideoAdHandler", "loadFlag.get() = " + loadCount.get());

        //需要两种广告都加载完成
        if (loadCount.get() >= 2) {

            //如果2种广告列表为空，则不论是群内还是群外，此次广告加载都失败了
            if (loadedAds.isEmpty()) {
                //包含成功+失败 的加载耗时
                long currentTime = System.currentTimeMillis() - startTime;

                //瀑布流请求错误
                AdStatReporter.reportWaterfallFullScreenVideoRequestError(meta.auPositionId, currentTime);

                // The failure message is an empty string when neither loader returned any
                // provider.
                callback.onVideoAdFailed("");
            } else {
                selectBest();
            }
        }
    }

    /**
     * Works in two passes: the first finds the highest and second-highest price among ready ads,
     * and the second tells each loaded ad whether it won.
     */
    private void selectBest() {
        /**
         * 排序 在loadedAds中选出群内+群外的ecpm最大值 和 次大值
         */
        int count = loadedAds.size();
        Logger.debug("FullScreenVideoAdHandler", "all list size = " + count);

        for (int i = 0; i < count; i++) {
            FullScreenVideoProvider vp = loadedAds.get(i);

            // Ads that are not ready take no part in pricing, but they still receive a loss report
            // in the second pass.
            if (vp.isReady()) {
                // Type 2 ads are priced by their own bid price; all other ads are priced by the
                // fixed ecpm on their position.
                if (vp.getAdType() == 2) {
                    Logger.debug("FullScreenVideoAdHandler", "加载成功的全屏biding广告："
                        + "posId = " + vp.getPosition().positionId
                        + ", platform = " + vp.getPosition().platformName + ""
                        + vp.getBidPrice());

                    // Using <= lets a later ad with an equal price take the win and moves the old
                    // maximum to second. Example: prices 300, 500, 500 give max 300, then max 500
                    // with second 300, then max 500 with second 500, and the third ad is best.
                    if (maxPrice <= vp.getBidPrice()) {
                        secondPrice = maxPrice;
                        maxPrice = vp.getBidPrice();
                        best = vp;
                    } else if (secondPrice < vp.getBidPrice()) {
                        secondPrice = vp.getBidPrice();
                    }
                } else {
                    Logger.debug("FullScreenVideoAdHandler", "加载成功的全屏waterfall广告："
                        + "posId = " + vp.getPosition().positionId
                        + ", platform = " + vp.getPosition().platformName + ""
                        + vp.getPosition().ecpm);

                    if (maxPrice <= vp.getPosition().ecpm) {
                        secondPrice = maxPrice;
                        maxPrice = vp.getPosition().ecpm;
                        best = vp;
                    } else if (secondPrice < vp.getPosition().ecpm) {
                        secondPrice = vp.getPosition().ecpm;
                    }
                }

            }
        }

        /**
         * 竞价，并上报
         */
        for (int i = 0; i < count; i++) {
            FullScreenVideoProvider current = loadedAds.get(i);

            // Reference comparison; best is always one of the entries of loadedAds.
            if (current == best) {
                //收益最高的广告
                current.setWinner(maxPrice, secondPrice, current.getPosition().platformName);
            } else if (best != null) {
                //竞价失败的广告，上报胜利者的价格和平台
                BidResult bidResult = new BidResult();
                // Losers learn the winning price and the winner's platform name.
                bidResult.price = maxPrice;
                bidResult.platform = best.getPosition().platformName;
                bidResult.flag = 0;
                current.reportLoss(bidResult);
            } else {//没有胜利者的情况
                BidResult bidResult = new BidResult();
                // With no winner every ad gets a loss report with price 0 and platform "0".
                bidResult.price = 0;
                bidResult.platform = "0";
                bidResult.flag = 0;
                current.reportLoss(bidResult);
            }
        }

        // The winner's listener is replaced so that its events reach the caller through the
        // dispatcher.
        if (best != null) {
            
            // 包装一层以拦截关闭事件
            best.setListener(new OnAuFullScreenVideoAdListener() {
                @Override
                public void onVideoAdLoaded() {
                    // 分发加载完成事件
                    callback.onVideoAdLoaded();
                }

                @Override
                public void onVideoAdShow() {
                    // 分发广告显示事件
                    callback.onVideoAdShow();
                }

                @Override
                public void onVideoAdFailed(String s) {
                    // 分发错误事件
                    callback.onVideoAdFailed(s);
                }

                @Override
                public void onAdVideoBarClick() {
                    // 分发点击事件
                    callback.onAdVideoBarClick();
                }

                @Override
                public void onVideoAdClosed() {
                    // 分发关闭事件
                    callback.onVideoAdClosed();

                    // The new round clears best, so isReady is false until that round picks a
                    // winner.
                    Logger.debug("FullScreenVideoAdHandler", "");
                    // 触发一次加载
                    startLoading();
                }

                @Override
                public void onVideoAdComplete(boolean isfullplay) {
                    // 分发广告播放完事件
                    callback.onVideoAdComplete(isfullplay);
                }

            });

            // 包含成功+失败 的加载耗时
            long currentTime = System.currentTimeMillis() - startTime;

            //瀑布流成功请求处理
            AdStatReporter.reportWaterfallFullScreenVideoRequestSuccess(best.getPosition(), currentTime, maxPrice);

            // 分发最终加载完成事件
            callback.onVideoAdLoaded();
        } else {
            //包含成功+失败 的加载耗时
            long currentTime = System.currentTimeMillis() - startTime;

            //瀑布流请求错误
            AdStatReporter.reportWaterfallFullScreenVideoRequestError(meta.auPositionId, currentTime);

            // Reached when providers were returned but none of them was ready.
            callback.onVideoAdFailed("");
        }
    }

    public void show(Activity activity) {
        if (best != null) {
            // The winner is shown with its own position.
            best.show(activity, best.getPosition());
        } else {
            callback.onVideoAdFailed("AD not ready now!");
        }
    }

    public boolean isReady() {
        return best != null;
    }

    /**
     * 释放对象
     */
    public void release() {
        // Only stops this handler from observing itself, so a round still in progress never
        // reaches update; the loaders and the winner are left in place.
        deleteObserver(this);
    }
}
