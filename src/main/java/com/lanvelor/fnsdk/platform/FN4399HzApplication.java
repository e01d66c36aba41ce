/*
 * Tracks every activity from creation to destruction in a static list, so finishAllActivity can
 * finish them all at once. It also keeps the application instance for code that needs a Context
 * without an activity.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: keeps the live activities so that finishAllActivity can close them.
 */
public class FN4399HzApplication extends Application {
	public static FNAdapter4399Hezi mAdapter;
	static Application sApp;
	/**
	 * A plain ArrayList with no locking, written only by the lifecycle callbacks and
	 * finishAllActivity.
	 */
	private static final List<Activity> sActivities = new ArrayList<>();

	@Override
	public void onCreate() {
		super.onCreate();
		sApp = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				sActivities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				sActivities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {}

			@Override
			public void onActivityResumed(Activity activity) {}

			@Override
			public void onActivityPaused(Activity activity) {}

			@Override
			public void onActivityStopped(Activity activity) {}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}

	public static void finishAllActivity() {
		// Iterates over a copy so that a removal during the loop can't break it. The clear drops
		// the entries at once, so the destroy callbacks that come later remove nothing.
		for (Activity activity : new ArrayList<>(sActivities)) {
			activity.finish();
		}
		sActivities.clear();
	}
}
