package com.lanvelor.fnsdk.platform;

import android.content.pm.ActivityInfo;

/**
 * The game's 4399 game box settings.
 */
public class FNConfig4399Hezi {
	/**
	 * Kept as Strings because FNSDK.readConfig casts the FNConfig copies to String.
	 */
	public static String fn_gameId = "1";
	public static String fn_platformId = "1";
	public static String fn_platformTag = "4399";

	/** The game's key from the 4399 open platform (placeholder). */
	public static String gameKey = "YOUR_4399_GAME_KEY";

	/**
	 * One of the ActivityInfo SCREEN_ORIENTATION constants.
	 */
	public static int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	/** 1 to 4: POPLOGOSTYLE_ONE to FOUR. */
	public static int popLogoStyle = 1;
	/** 1 to 4: left, top, right, bottom. */
	public static int popWinPosition = 1;

	public static boolean debugEnabled = false;
	public static boolean supportExcess = false;
	public static boolean smEnable = false;
	public static boolean compatNotch = true;
	/** A paid game also runs the game box's licence check. */
	public static boolean isPaidGame = true;
	/** Shows FNSplashActivity before the box's init. */
	public static boolean isUseNativeSplash = false;
	public static boolean isUseCustomExitDialog = false;
}
