/*
 * Keeps the FN ids, an application context and the current user, server and role, and sends them
 * to FN servers. post starts a POST carrying fillCommonAll's device and app values. logEvent adds
 * the event name and the six remembered fields. The log* methods update those fields first, so
 * each later event carries the latest values. getOrderId sends a product and answers through the
 * order listener on the main thread. init must run before any call that reads the context.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The FN log manager: the game's FN ids and the common device/app values sent with every log. */
public class SsjjFNLogManager {
    public static String fnGameId = "";
    public static String fnPlatId = "";
    public static String fnPlatTag = "";
    private static final SsjjFNLogManager INSTANCE = new SsjjFNLogManager();
    /**
     * Application context, so the singleton keeps no activity alive; null until init runs.
     */
    private Context context;
    /**
     * Each keeps its last value until a log* method overwrites it, and every logEvent sends all
     * six.
     */
    private String uid = "", serverId = "", serverName = "", roleId = "", roleName = "", roleLevel = "";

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

    /**
     * Builds a new map on each call and reads device state fresh; being a HashMap, its key order
     * is not fixed.
     */
    public SsjjFNParams fillCommonAll() {
        SsjjFNParams p = new SsjjFNParams();
        p.put("fngid", fnGameId);
        p.put("fnpid", fnPlatId);
        p.put("fntag", fnPlatTag);
        p.put("did", FNInfo.getDeviceId(context));
        p.put("rid", ChannelEnv.rid);
        p.put("appVersion", getAppVersion());
        p.put("sdkVersion", getSDKVersion());
        // String.valueOf turns a null into the text null instead of an empty value.
        p.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        p.put("device", String.valueOf(Build.MODEL));
        p.put("screen", getScreen());
        p.put("mno", getMno());
        p.put("nm", getNm());
        return p;
    }

    public String getAppVersion() {
        try {
            // Any failure, including a missing package or no context yet, gives ""; a null
            // versionName is later sent as "" by the request's addParam.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getSDKVersion() {
        return "3.1.8.64.0";
    }

    public String getScreen() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width first, for example 1080*2340 for a display 1080 pixels wide and 2340 high.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Mobile network operator's name, "" when none. */
    public String getMno() {
        // getSystemService can give null, for example on a device without telephony, so both null
        // cases end as "".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** Network type: "wifi", "mobile" or "" without a network. */
    public String getNm() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public boolean isOverseaPlatform() {
        return false;
    }

    /** A statistics event (e.g. a share's outcome), sent as a log2 custom event. */
    public void sendEvent(Activity activity, String type, String label, String value) {
        // type goes both to logCustomEvent as the log2 type and into the event parameter.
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

    public void logAppOpen(Activity activity) {
        logEvent("app_open");
    }

    public void logBeforeLogin() {
        logEvent("before_login");
    }

    public void logLoginFinish(String uid) {
        // Stored before sending, so this event and all later ones carry the uid.
        this.uid = uid;
        logEvent("login_finish");
    }

    public void logSelectServer(String gameId, String uid, String serverName, String serverId) {
        this.uid = uid;
        this.serverName = serverName;
        this.serverId = serverId;
        logEvent("select_server");
    }

    /**
     * serverName and roleName are not touched here, so their earlier values still go out.
     */
    public void logCreateRole(String serverId, String uid, String roleId) {
        this.serverId = serverId;
        this.uid = uid;
        this.roleId = roleId;
        logEvent("create_role");
    }

    /**
     * uid is not set here; the value from an earlier login or server choice is sent.
     */
    public void logEnterGame(String gameId, String serverId, String roleId, String roleName, String roleLevel) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        logEvent("enter_game");
    }

    public void logRoleLevel(String gameId, String uid, String roleLevel) {
        this.uid = uid;
        this.roleLevel = roleLevel;
        logEvent("role_level");
    }

    /** Sends one event with the common parameters and the current user, server and role. */
    private void logEvent(String event) {
        // Fire and forget: there is no after-request listener, so the answer and any failure are
        // dropped. The fields are read now, on the caller's thread, so the values sent are those
        // at call time.
        post(SsjjFNLang.EVENT_LOG_URL).addParam("event", event)
                .addParam("uid", uid).addParam("serverId", serverId).addParam("serverName", serverName)
                .addParam("roleId", roleId).addParam("roleName", roleName).addParam("roleLevel", roleLevel)
                .exec(context);
    }

    /** A POST to an FN server URL carrying the common parameters. */
    public FNHttp post(String url) {
        // Common values go in first; a later addParam with the same key replaces the value in
        // place, because the request keeps a LinkedHashMap.
        FNHttp http = FNHttp.create().url(url).method("POST");
        for (Map.Entry<String, String> e : fillCommonAll().entrySet()) {
            http.addParam(e.getKey(), e.getValue());
        }
        return http;
    }

    /** Asks the FN order server for an order id: onCompleted(Bundle{"orderId"}) or onException. */
    public void getOrderId(SsjjFNProduct product, String ext, final SsjjFNOrderListener listener) {
        // A null product field is sent as ""; a null product fails here, on the caller's thread.
        post(SsjjFNLang.ORDER_URL).addParam("uid", product.uid)
                .addParam("price", product.price).addParam("productName", product.productName)
                .addParam("serverId", product.serverId).addParam("callbackInfo", product.callbackInfo).addParam("ext", ext)
                .afterRequestAsync(res -> {
                    // Default failure text: the HTTP status message, or the exception text when no
                    // answer came.
                    String msg = res.msg;
                    try {
                        // Traces: {"code":1,"data":{"orderId":"A1"}} gives orderId A1, and
                        // {"code":0,"msg":"x"} fails with x. An empty or non-JSON body, or code 1
                        // without data.orderId, throws JSONException and fails with the HTTP
                        // message.
                        JSONObject o = new JSONObject(res.data);
                        // optInt gives 0 for a missing code and also accepts "1" as a string.
                        if (o.optInt("code") == 1) {
                            Bundle b = new Bundle();
                            b.putString("orderId", o.getJSONObject("data").getString("orderId"));
                            listener.onCompleted(b);
                            return null;
                        }
                        msg = o.optString("msg", msg);
                    } catch (JSONException e) {
                        // not JSON: the HTTP message stays
                    }
                    listener.onException(new SsjjFNException(msg));
                    return null;
                }).exec(context);
    }

    public String getChannel() {
        return FNInfo.getFNChannel();
    }

    public String getUid() {
        return uid;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
