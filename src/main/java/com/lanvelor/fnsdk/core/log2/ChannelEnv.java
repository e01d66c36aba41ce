package com.lanvelor.fnsdk.core.log2;

/** Channel values sent with the page URL and the logs; empty until the channel sets them. */
public class ChannelEnv {
    /**
     * Sent as "rid" with every FN log through fillCommonAll, so an unset rid goes out as an empty
     * string.
     */
    public static String rid = "";
    public static String cid = "";
    public static String oid = "";
    public static String aid = "";
    public static String projectId = "";
    /** TLog's game tag and platform, kept from the last sendTLogEvent that gave them. */
    public static String tlogGameTag = "";
    public static String tlogGamePlat = "";
    /** FN ids and device values for TLog, filled by FNSDK.init. */
    public static String fnpid = "";
    /**
     * These are kept apart from SsjjFNLogManager's ids; this class does not keep the two copies in
     * step.
     */
    public static String fngid = "";
    public static String deviceId = "";
    public static String appVer = "";
    public static String screen = "";
    public static String deviceName = "";
    public static String osVer = "";
    public static String operatorName = "";
    public static String networkName = "";
    public static String buildTime = "";
}
