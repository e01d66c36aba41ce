package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;

/** The FN log manager: the game's FN ids and the common device/app values sent with every log. */
public class SsjjFNLogManager {
    public static String fnGameId = "";
    public static String fnPlatId = "";
    public static String fnPlatTag = "";
    private static final SsjjFNLogManager INSTANCE = new SsjjFNLogManager();
    private Context context;

    public static SsjjFNLogManager getInstance() {
        return INSTANCE;
    }

    /** Called by FNSDK.init. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public SsjjFNParams fillCommonAll() {
        SsjjFNParams p = new SsjjFNParams();
        p.put("fngid", fnGameId);
        p.put("fnpid", fnPlatId);
        p.put("fntag", fnPlatTag);
        p.put("did", context == null ? "" : FNInfo.getDeviceId(context));
        p.put("rid", ChannelEnv.rid);
        p.put("appVersion", getAppVersion());
        p.put("sdkVersion", getSDKVersion());
        p.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        p.put("device", String.valueOf(Build.MODEL));
        p.put("screen", getScreen());
        p.put("mno", getMno());
        p.put("nm", getNm());
        return p;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getSDKVersion() {
        return "3.1.8.64.0";
    }

    public String getScreen() {
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Mobile network operator's name, "" when none. */
    public String getMno() {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** Network type: "wifi", "mobile" or "" without a network. */
    public String getNm() {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public boolean isOverseaPlatform() {
        return false;
    }

    /** A statistics event (e.g. a share's outcome), sent as a log2 custom event. */
    public void sendEvent(Activity activity, String type, String label, String value) {
        SsjjFNParams p = new SsjjFNParams();
        p.put("event", type);
        p.put("eventname", label);
        p.put("eventvalue", value);
        FNLog2Manager.getInstance().logCustomEvent(type, p);
    }

    /** A plug-in's cfg2.0 setting: no cfg2.0 service is in this build, so "" (the plug-in keeps its own). */
    public String getCfgKey(String pluginId, String key) {
        return "";
    }

    public String getCfgKeyCache(String pluginId, String key) {
        return getCfgKey(pluginId, key);
    }
}
