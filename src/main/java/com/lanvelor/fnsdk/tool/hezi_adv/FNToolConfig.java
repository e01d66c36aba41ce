package com.lanvelor.fnsdk.tool.hezi_adv;

/**
 * The game's AdUnion settings: app id and union position ids per ad kind (the stand-in server's
 * adunion.json holds the same ids), and whether the game plays in landscape.
 */
public class FNToolConfig {
    /**
     * Mutable statics; each id must name a position the server returns for appId, or its load
     * fails.
     */
    public static String appId = "900001";
    public static String bannerId = "1001";
    public static String nativeId = "4001";
    public static String fullScreenId = "6001";
    public static String videoId = "5001";
    public static boolean isHorizontal = false;
}
