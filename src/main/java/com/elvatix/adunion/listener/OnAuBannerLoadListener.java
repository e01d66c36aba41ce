package com.elvatix.adunion.listener;

import com.elvatix.adunion.banner.api.BannerAd;

import java.util.List;

/**
 * One loader's (bidding or waterfall) loaded banners.
 */
public interface OnAuBannerLoadListener {
    /**
     * A caller can count calls, one per loader, as AdUnionRewardVideo does.
     */
    void onResult(List<BannerAd> bannerAdList);
}
