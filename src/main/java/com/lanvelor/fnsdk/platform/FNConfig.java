package com.lanvelor.fnsdk.platform;

/**
 * FN ids of the running channel; FNAdapter4399Hezi fills them from FNConfig4399Hezi.
 */
public class FNConfig {
	/**
	 * Empty until filled. FNSDK.readConfig copies these into the log manager by reflection.
	 */
	public static String fn_gameId = "";
	public static String fn_platformId = "";
	public static String fn_platformTag = "";
}
