package com.elvatix.adunion.model;

/**
 * Device and user ids sent with the ad statistics (AdUnionSdk.setUserConfig).
 */
public class UserConfig {
    private String imei;
    private String oaid;
    private String uid;

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }

    public String getUid() {
        return uid;
    }
}
