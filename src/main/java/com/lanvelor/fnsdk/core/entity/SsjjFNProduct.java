package com.lanvelor.fnsdk.core.entity;

/** What the game sells in one payment; price in whole yuan. */
public class SsjjFNProduct {
    /**
     * Every field goes to the order request as it is, and null is sent as empty.
     */
    public String price;
    public String productName;
    public String callbackInfo;
    public String serverId;
    public String uid;
}
