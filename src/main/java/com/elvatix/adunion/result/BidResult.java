package com.elvatix.adunion.result;

/**
 * Ad Bid Result
 */
public class BidResult {
    public int price;//胜利者竞价价格
    public String platform;//胜利者的平台
    public int flag;
}
