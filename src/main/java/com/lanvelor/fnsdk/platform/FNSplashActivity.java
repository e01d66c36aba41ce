package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The 4399 splash: shows its image for a moment and finishes; the caller's onActivityResult
 * (request code 4399) goes on with the init.
 */
public class FNSplashActivity extends Activity {
	/**
	 * The image stays on screen for 1.5 seconds before the result is set.
	 */
	static final long SHOW_MILLIS = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.WHITE);
		image.setScaleType(ImageView.ScaleType.CENTER);
		// Looked up by name, so the drawable is taken from the app's own resources.
		image.setImageResource(getResources().getIdentifier("fn4399_splash", "drawable", getPackageName()));
		setContentView(image);
		image.postDelayed(new Runnable() {
			@Override
			public void run() {
				// RESULT_OK is the only result ever set. Leaving before the delay gives the caller
				// the default RESULT_CANCELED.
				setResult(RESULT_OK);
				finish();
			}
		}, SHOW_MILLIS);
	}
}
