/*
 * Holds one channel slot's ids, cooldown, category and ecpm; it is Serializable so
 * LocalAdPositionCache can store it inside an AdPositionMeta.
 */
package com.elvatix.adunion.core.model;

import java.io.Serializable;

/**
 * One channel slot of a union position, as the config server gives it.
 */
public class AdPosition implements Serializable {
    public String platformName;
    public String positionId;
    public String auPositionId;
    public long coolingTime;
    public int category;
    /**
     * Used as the price of non-bidding adapters in AdUnionRewardVideo, and by TouTiao
     * interstitials when category is 1.
     */
    public int ecpm;

    public AdPosition(String platformName, String positionId, String auPositionId, String placementId, long coolingTime, int category, int ecpm) {
        this.platformName = platformName;
        this.positionId = positionId;
        this.auPositionId = auPositionId;
        this.coolingTime = coolingTime;
        this.category = category;
        this.ecpm = ecpm;
    }

    /**
     * Key for per-position adapter instances; for example, platform "1", positionId "a" and
     * auPositionId "b" give "1_a_b".
     */
    public String getUnionKey() {
        return platformName + "_" + positionId + "_" + auPositionId;
    }

    @Override
    public String toString() {
        return "AdPosition{platform=" + platformName + ", positionId=" + positionId + ", auPositionId=" + auPositionId
                + ", coolingTime=" + coolingTime + ", category=" + category + ", ecpm=" + ecpm + "}";
    }
}
