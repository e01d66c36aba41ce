package com.lanvelor.fnsdk.share.tencent;

public class FNShareConfig
{
	public static String fn_pluginTag = "tencent";
	public static String fn_pluginId = "10";
	
	/**
	 * Read only as shown here; nothing in this file uses it.
	 */
	public static String qqAppId = "YOUR_QQ_APP_ID";//qq分享appid
	public static String qqLoginScope = "get_simple_userinfo";
}
