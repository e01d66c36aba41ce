/*
 * Covers the activity with a full-screen white view that shows the app's fnsdk_splash drawable,
 * then removes it after SHOW_MILLIS.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The FN splash: its image over the activity for a moment.
 */
public class SsjjFNSplashManager {
	static final long SHOW_MILLIS = 1500;

	public static void showSplash(Activity activity) {
		final ImageView image = new ImageView(activity);
		image.setBackgroundColor(Color.WHITE);
		image.setScaleType(ImageView.ScaleType.CENTER);
		// When the app has no such drawable, getIdentifier returns 0 and only the white background
		// shows.
		image.setImageResource(activity.getResources().getIdentifier("fnsdk_splash", "drawable", activity.getPackageName()));
		activity.addContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Runs on the UI thread 1500 ms later and expects the view still to have a parent.
		image.postDelayed(new Runnable() {
			@Override
			public void run() {
				((ViewGroup) image.getParent()).removeView(image);
			}
		}, SHOW_MILLIS);
	}
}
