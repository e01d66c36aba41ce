/*
 * Defines what a loaded ad exposes for price comparison: whether it is ready, its ad type, its
 * position and its bid price. It also declares the two outcome reports, setWinner for the winning
 * ad and reportLoss for every other ad.
 */
package com.elvatix.adunion.base;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.result.BidResult;

public interface AdController {

    /**
     * 上报竞价广告的竞价结果，仅当竞价成功者调用
     */
    void setWinner(int winPrice, int secondPrice, String winPlatform);

    /**
     * 上报竞价广告的竞价结果，仅当竞价失败者调用
     */
    void reportLoss(BidResult bidResult);

    boolean isReady();

    /**
     * 获取广告类型
     */
    int getAdType();

    AdPosition getPosition();

    /**
     * 竞价广告获取价格
     */
    int getBidPrice();

}
