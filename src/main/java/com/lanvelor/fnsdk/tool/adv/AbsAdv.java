/*
 * Defines the base for one ad provider: a subclass implements init and release and overrides only
 * the show, close and query methods it supports, while each default reports failure through the
 * listener. AdvMgr holds one instance and maps each command string to one of these methods,
 * falling back to invokeExt for any other command.
 */
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

public abstract class AbsAdv {

	/**
	 * Package-private so that AdvMgr.getChannel can read it; the constructor overwrites the empty
	 * default, possibly with null.
	 */
	String channel = "";

	public AbsAdv(String channel) {
		this.channel = channel;
	}

	public abstract void init(Activity activity);

	public abstract void release();

	/**
	 * 展示全屏广告
	 */
	public void showFullScreenAD(Activity activity, SsjjFNParams extParams, SsjjFNListener listener) {
		if (listener != null) {
			// Default for an unsupported format: code 1, a message naming the method, and a fresh
			// empty params object; when listener is null nothing happens and the caller gets no
			// reply.
			listener.onCallback(1, "Not support func showFullScreenAD", new SsjjFNParams());
		}
	}

	public void showSplashAD(Activity activity, SsjjFNParams extParams, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showSplashAd", new SsjjFNParams());
		}
	}

	/**
	 * 展示Banner广告
	 * 
	 * @param extParams type：展示位置
	 */
	public void showBannerAD(Activity activity, SsjjFNParams extParams, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showBannerAD", new SsjjFNParams());
		}
	}

	public void showInterstitialAD(Activity activity, SsjjFNParams extParams, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showInterstitialAD", new SsjjFNParams());
		}
	}

	/**
	 * 展示视频广告
	 * 
	 * @param extParams type：视频类型
	 */
	public void showVideoAD(Activity activity, SsjjFNParams extParams, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showVideoAD", new SsjjFNParams());
		}
	}

	public void hasLoadedVideo(Activity activity, SsjjFNParams extParams, SsjjFNListener listener) {
		if (listener != null) {
			// Unlike the other defaults, this reports the video as not loaded rather than
			// unsupported, still with code 1.
			listener.onCallback(1, "Video not loaded yet", new SsjjFNParams());
		}
	}

	/**
	 * 展示原生广告
	 * 
	 * @param extParams type：展示原生广告的类型
	 */
	public void showNativeAD(Activity activity, SsjjFNParams extParams, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func showNativeAD", new SsjjFNParams());
		}
	}

	public void closeNativeAD(Activity activity, SsjjFNParams extParams, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func closeNativeAD", new SsjjFNParams());
		}
	}

	public void closeBannerAD(Activity activity, SsjjFNParams extParams, SsjjFNListener listener) {
		if (listener != null) {
			listener.onCallback(1, "Not support func closeBannerAD", new SsjjFNParams());
		}
	}

	/**
	 * Returning false makes AdvMgr.invoke return false for an unrecognised command; a subclass
	 * overrides this to handle extra commands and returns true when it does.
	 */
	public boolean invokeExt(Activity activity, String cmd, SsjjFNParams extParams, SsjjFNListener listener) {
		return false;
	}
}
