/*
 * Defines the four known ad channel ids and maps each to the name the server uses, with every
 * other id mapped to "other".
 */
package com.elvatix.adunion.core.constant;

public final class AdChannels {
    public static final String CHANNEL_ID_GDT = "1";
    public static final String CHANNEL_ID_TOUTIAO = "5";
    public static final String CHANNEL_ID_KUAISHOU = "6";
    public static final String CHANNEL_ID_BAIDU = "7";
    public static final String CHANNEL_GDT_SERVER_NAME = "GDT";
    public static final String CHANNEL_TOUTIAO_SERVER_NAME = "TOUTIAO";
    public static final String CHANNEL_KUAISHOU_SERVER_NAME = "KUAISHOU";
    public static final String CHANNEL_BAIDU_SERVER_NAME = "BAIDU";
    public static final String CHANNEL_SERVER_NAME_OTHER = "other";

    public static final String[] getChannelIds() {
        // Returns a new array on each call, in fixed order; AdPositionCache reads channel config
        // for these ids only.
        return new String[]{CHANNEL_ID_GDT, CHANNEL_ID_TOUTIAO, CHANNEL_ID_KUAISHOU, CHANNEL_ID_BAIDU};
    }

    public static final String getChannelName(String channelId) {
        // Each comparison calls equals on the constant, so a null channelId falls through to
        // "other" without an exception.
        if (CHANNEL_ID_GDT.equals(channelId)) {
            return CHANNEL_GDT_SERVER_NAME;
        }
        if (CHANNEL_ID_TOUTIAO.equals(channelId)) {
            return CHANNEL_TOUTIAO_SERVER_NAME;
        }
        if (CHANNEL_ID_KUAISHOU.equals(channelId)) {
            return CHANNEL_KUAISHOU_SERVER_NAME;
        }
        if (CHANNEL_ID_BAIDU.equals(channelId)) {
            return CHANNEL_BAIDU_SERVER_NAME;
        }
        return CHANNEL_SERVER_NAME_OTHER;
    }
}
