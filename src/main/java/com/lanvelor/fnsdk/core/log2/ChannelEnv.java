package com.lanvelor.fnsdk.core.log2;

/** Channel values sent with the page URL and the logs; empty until the channel sets them. */
public class ChannelEnv {
    public static String rid = "";
    public static String cid = "";
    public static String oid = "";
    public static String aid = "";
    public static String projectId = "";
}
