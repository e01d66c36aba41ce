package com.elvatix.adunion.core.constant;

public final class AdTypes {
    /**
     * Ids are strings to match the config's "adInfo" keys; AdUnionNative uses "4" and
     * AdUnionRewardVideo "5" as literals.
     */
    public static final String AD_TYPE_BANNER = "1";
    public static final String AD_TYPE_SPLASH = "2";
    public static final String AD_TYPE_INTERSTITIAL = "3";
    public static final String AD_TYPE_NATIVE = "4";
    public static final String AD_TYPE_REWARD_VIDEO = "5";
    public static final String AD_TYPE_FULL_SCREEN_VIDEO = "6";

    /**
     * The keys of the config's "adInfo" object; a new array on each call.
     */
    public static String[] getAdTypeIds() {
        return new String[]{AD_TYPE_BANNER, AD_TYPE_SPLASH, AD_TYPE_INTERSTITIAL, AD_TYPE_NATIVE, AD_TYPE_REWARD_VIDEO, AD_TYPE_FULL_SCREEN_VIDEO};
    }
}
