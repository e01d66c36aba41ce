package com.elvatix.adunion.model;

/**
 * Device and user ids sent with the ad statistics (AdUnionSdk.setUserConfig).
 */
public class UserConfig {
    private final String imei;
    private final String oaid;
    private final String uid;

    public UserConfig(String imei, String oaid, String uid) {
        this.imei = imei;
        this.oaid = oaid;
        this.uid = uid;
    }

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
