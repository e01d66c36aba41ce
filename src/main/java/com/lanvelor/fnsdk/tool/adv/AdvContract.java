/*
 * Lists the command strings a caller passes to the adapter's invoke; AdvMgr compares them ignoring
 * case and runs the matching AbsAdv method.
 */
package com.lanvelor.fnsdk.tool.adv;

public class AdvContract {

	/**
	 * 展示全屏广告
	 */
	public static final String FUNC_SHOW_FULL_SCREEN_AD = "fnadv_showFullScreenAD";

	/**
	 * 显示开屏广告
	 */
	public static final String FUNC_SHOW_SPLASH_AD = "fnadv_showSplashAD";

	/**展示Banner广告
	 */
	public static final String FUNC_SHOW_BANNER_AD = "fnadv_showBannerAD";

	/**
	 * 关闭Banner广告
	 */
	public static final String FUNC_CLOSE_BANNER_AD = "fnadv_closeBannerAD";
	
	/**关闭原生广告
	 */
	public static final String FUNC_CLOSE_NATIVE_AD = "fnadv_closeNativeAD";

	/**
	 * Shows an interstitial ad; dispatched to AbsAdv.showInterstitialAD.
	 */
	public static final String FUNC_SHOW_INTERSTITIAL_AD = "fnadv_showInterstitialAD";

	/**展示原生广告
	 */
	public static final String FUNC_SHOW_NATIVE_AD = "fnadv_showNativeAD";

	/**
	 * 展示视频广告
	 */
	public static final String FUNC_SHOW_VIDEO_AD = "fnadv_showVideoAD";

	/**
	 * 检测视频广告有没加载
	 */
	public static final String FUNC_HAS_LOADED_VIDEO = "fnadv_hasLoadedVideo";
}
