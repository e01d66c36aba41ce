package com.elvatix.adunion.core.model;

/**
 * A channel's (ad network's) app id from the config; the secret is not used.
 */
public class PlatformData {
    public String name;
    public String appId;

    /**
     * secret is accepted but not kept, so toString never shows it.
     */
    public PlatformData(String name, String appId, String secret) {
        this.name = name;
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "PlatformData{name=" + name + ", appId=" + appId + "}";
    }
}
