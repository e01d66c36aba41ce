/*
 * Holds process-wide SDK state in static fields: the application context, game id, environment
 * code, debug flag and the device and user identifiers. The API and reporting classes read these
 * fields when they build request URLs and event parameters. Nothing is kept per instance, so every
 * setter affects all later callers, and setContext must run before any call that touches the
 * context.
 */
package com.elvatix.adunion.core;

import android.content.Context;

import com.elvatix.adunion.model.UserConfig;

import java.io.File;

public class AdUnionSdk {
    public static String serverHost = "203.0.113.10";
    private static Context appContext;
    private static String gameId;
    /**
     * Default environment code; it changes only when setEnvIfFileExists finds its marker file.
     */
    private static String env = "1";
    private static String imei;
    private static String oaid;
    private static String uid;
    private static boolean debug = false;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getPackageName() {
        // Without a context the package name is reported as an empty string rather than failing.
        if (appContext == null) {
            return "";
        }
        return appContext.getPackageName();
    }

    public static void setGameId(String gameId) {
        AdUnionSdk.gameId = gameId;
    }

    public static void setDebug(boolean debug) {
        AdUnionSdk.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getGameId() {
        return gameId;
    }

    public static String getEnv() {
        return env;
    }

    // Switches to the given environment when a marker file named by condition exists in the app's files dir.
    public static boolean setEnvIfFileExists(String condition, String env) {
        // Needs setContext to have been called first, since the files dir comes from appContext.
        File file = new File(appContext.getFilesDir(), condition);
        if (file.exists()) {
            AdUnionSdk.env = env;
            return true;
        }
        return false;
    }

    public static void setUserConfig(UserConfig userConfig) {
        // A null config is ignored, so identifiers set earlier stay in place.
        if (userConfig == null) return;
        imei = userConfig.getImei();
        oaid = userConfig.getOaid();
        uid = userConfig.getUid();
    }

    public static String getImei() {
        return imei;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getUid() {
        return uid;
    }

    public static String getSdkVersion() {
        return "1.7.1.0";
    }
}
