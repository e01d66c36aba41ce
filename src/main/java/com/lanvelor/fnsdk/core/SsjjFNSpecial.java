package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * Special FN functions beside the channel adapter; each answers through the listener.
 */
public class SsjjFNSpecial {
	private static final SsjjFNSpecial sInstance = new SsjjFNSpecial();

	public static SsjjFNSpecial getInstance() {
		return sInstance;
	}

	public void invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
		// The real-name functions ("getRealNameInfo") are joined by the real-name issue.
		if (listener != null) {
			listener.onCallback(-1, "not support: " + func, null);
		}
	}
}
