/*
 * Pairs a union position id with two channel slot lists; it is Serializable so
 * LocalAdPositionCache can store it.
 */
package com.elvatix.adunion.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * A union position with its waterfall and bidding (competitive) channel slots.
 */
public class AdPositionMeta implements Serializable {
    public String auPositionId;
    /**
     * AdUnionNative and AdUnionRewardVideo read both lists without a null check, so neither may be
     * null.
     */
    public List<AdPosition> adPositionList;
    public List<AdPosition> biddingAdPositionList;

    public AdPositionMeta(String auPositionId, List<AdPosition> waterfall, List<AdPosition> competitive) {
        this.auPositionId = auPositionId;
        this.adPositionList = waterfall;
        this.biddingAdPositionList = competitive;
    }

    @Override
    public String toString() {
        return "AdPositionMeta{auPositionId=" + auPositionId + ", waterfall=" + adPositionList + ", bidding=" + biddingAdPositionList + "}";
    }
}
