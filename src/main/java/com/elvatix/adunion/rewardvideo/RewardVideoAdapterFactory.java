/*
 * Finds the reward video adapter class registered for a position's platform code and gets the
 * instance from the inherited cache under the position's union key. Positions with the same key
 * therefore share one adapter.
 */
package com.elvatix.adunion.rewardvideo;

import com.elvatix.adunion.base.InstanceCache;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.rewardvideo.adapter.BaiduRewardVideoAdapter;
import com.elvatix.adunion.rewardvideo.adapter.KuaishouRewardVideoAdapter;
import com.elvatix.adunion.rewardvideo.adapter.TencentRewardVideoAdapter;
import com.elvatix.adunion.rewardvideo.api.RewardVideoAdapter;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Reward video adapter of a position's platform, one per position (null for a platform without one).
 */
public class RewardVideoAdapterFactory extends InstanceCache<RewardVideoAdapter> {
    /**
     * Platform codes "1", "6" and "7" map to adapter class names; the map is filled once in the
     * static block.
     */
    private static final Map<String, String> platformClasses = new HashMap<>();

    static {
        platformClasses.put("1", TencentRewardVideoAdapter.class.getName());
        platformClasses.put("6", KuaishouRewardVideoAdapter.class.getName());
        platformClasses.put("7", BaiduRewardVideoAdapter.class.getName());
    }

    private RewardVideoAdapterFactory() {
    }

    public static RewardVideoAdapterFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public RewardVideoAdapter getAdapter(AdPosition position) {
        String className = platformClasses.get(position.platformName);
        if (className == null) {
            return null;
        }
        try {
            // Any failure to get or build the instance is logged and returned as null, just as for
            // an unknown platform.
            return getOrCreate(position.getUnionKey(), className, RewardVideoAdapter.class);
        } catch (Exception e) {
            Logger.error("RewardVideoAdapterFactory", "reward video adapter instantiate failed," + e.getMessage());
            return null;
        }
    }

    /**
     * Holder class: the JVM builds the single instance on the first getInstance call, with no
     * locking.
     */
    private static class InstanceHolder {
        private static final RewardVideoAdapterFactory INSTANCE = new RewardVideoAdapterFactory();
    }
}
