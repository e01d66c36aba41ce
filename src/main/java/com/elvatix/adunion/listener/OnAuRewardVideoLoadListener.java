package com.elvatix.adunion.listener;

import com.elvatix.adunion.rewardvideo.api.RewardVideoAdapter;

import java.util.List;

/**
 * One loader's (bidding or waterfall) reward video adapters.
 */
public interface OnAuRewardVideoLoadListener {
    /**
     * AdUnionRewardVideo selects only after two calls, one per loader, per load.
     */
    void onResult(List<RewardVideoAdapter> adapters);
}
