/*
 * Static settings for the WeChat share plugin; FNShareImpl reads wxAppKey and fn_pluginId to
 * resolve the app key.
 */
package com.lanvelor.fnsdk.share.wechat;

public class FNShareConfig
{
	public static String VERSION = "6.8.0";
	public static String fn_pluginId = "8";//渠道id
	public static String fn_pluginTag = "wechat";//渠道tag
	public static String wxAppKey = "YOUR_WX_APP_KEY";//渠道微信key
	public static String wxLoginScope = "snsapi_userinfo";
	public static String wxAppId = "";
}
