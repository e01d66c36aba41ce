package com.elvatix.adunion.core.model;

/**
 * A channel's (ad network's) app id and secret from the config.
 */
public class PlatformData {
    public String name;
    public String appId;
    public String secret;

    public PlatformData(String name, String appId, String secret) {
        this.name = name;
        this.appId = appId;
        this.secret = secret;
    }

    @Override
    public String toString() {
        return "PlatformData{name=" + name + ", appId=" + appId + "}";
    }
}
