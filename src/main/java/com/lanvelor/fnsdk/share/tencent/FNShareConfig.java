package com.lanvelor.fnsdk.share.tencent;

public class FNShareConfig
{
	public static String fn_pluginTag = "tencent";
	public static String fn_pluginId = "10";
	
	/**
	 * Not read anywhere in this build.
	 */
	public static String qqAppId = "YOUR_QQ_APP_ID";//qq分享appid
	public static String qqLoginScope = "get_simple_userinfo";
}
