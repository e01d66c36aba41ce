/*
 * Static facade between the game's page and the channel adapters. init builds the platform adapter
 * and each tool adapter by class name, starts logging, sharing and TLog, copies the channel ids
 * into ChannelEnv, and then initializes the platform. invoke routes a name through a fixed order:
 * the web view, exit dialog and update check, then the platform's typed calls, TLog, sharing, the
 * platform's generic invoke, each tool, and finally "not support". All state is static and is set
 * by init, so init must run first; lifecycle calls reach the platform, then the tools.
 */
package com.lanvelor.fnsdk.lib.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.tLog.TLogManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The FN SDK facade the app calls: creates the adapters in the build by class name, dispatches
 * function names to them and forwards the activity's lifecycle. Answers come on the UI thread.
 */
public class FNSDK {
    /**
     * Looked up by name in init; a class missing from the build gives no adapter rather than an
     * error.
     */
    static final String PLATFORM = "com.lanvelor.fnsdk.platform.FNAdapter4399Hezi";
    static final String[] TOOLS = {"com.lanvelor.fnsdk.tool.hezi_adv.FNAdvAdapterHezi"};
    /**
     * Set by init from the "activity" object; adapter calls, the web view and TLog all use it, so
     * init must run first.
     */
    private static Activity sActivity;
    private static SsjjFNAdapter sPlatform;
    private static final List<SsjjFNAdapter> sTools = new ArrayList<>();
    /** The page's pending login, logout or switchUser; the user listener answers it once. */
    private static FNBack sUserBack;

    /**
     * One listener serves login, logout and switchUser, and each event answers whatever back is
     * pending. Starting a second flow before the first answers replaces the first back, which then
     * never fires.
     */
    private static final SsjjFNUserListener USER_LISTENER = new SsjjFNUserListener() {
        @Override
        public void onLoginSucceed(SsjjFNUser user) {
            answerUser(1, "login succ", user);
        }

        @Override
        public void onLoginFailed(String msg) {
            answerUser(-1, msg, null);
        }

        @Override
        public void onLogout() {
            answerUser(1, "logout", null);
        }

        @Override
        public void onSwitchUser(SsjjFNUser user) {
            answerUser(1, "switch user", user);
        }
    };

    /**
     * Clearing the pending back before answering makes each back fire only once; an event with
     * nothing pending reaches answer with null and is dropped.
     */
    private static void answerUser(int code, String msg, SsjjFNUser user) {
        FNParam result = new FNParam();
        if (user != null) {
            result.put("uid", user.uid);
            result.put("name", user.name);
            result.put("ext", user.ext);
        }
        FNBack back = sUserBack;
        sUserBack = null;
        answer(back, code, msg, result);
    }

    /** Creates an adapter (its constructor may be package-private); null when not in the build. */
    private static SsjjFNAdapter create(String name) {
        try {
            // getDeclaredConstructor with setAccessible reaches a no-argument constructor even
            // when it is not public; a class without one ends up in the generic catch.
            Constructor<?> c = Class.forName(name).getDeclaredConstructor();
            c.setAccessible(true);
            return (SsjjFNAdapter) c.newInstance();
        } catch (ClassNotFoundException e) {
            // An absent class is logged at info level. Any other failure, such as a throwing
            // constructor or a class that isn't an SsjjFNAdapter, is logged as an error. Both
            // cases return null.
            LogUtil.i("not in this build: " + name);
        } catch (Exception e) {
            LogUtil.e("cannot create " + name + ": " + e);
        }
        return null;
    }

    public static void init(FNParam in, final FNBack back) {
        // The "activity" object must be an Activity. The log, share and TLog managers start before
        // any adapter is created, so they run even when there is no platform.
        sActivity = (Activity) in.getObj("activity");
        SsjjFNLogManager.getInstance().init(sActivity);
        FNShare.getInstance().init(sActivity);
        TLogManager.getInstance().init(sActivity.getApplicationContext());
        sPlatform = create(PLATFORM);
        // Clearing the list keeps a repeated init from holding duplicate tool adapters.
        sTools.clear();
        for (String name : TOOLS) {
            SsjjFNAdapter tool = create(name);
            if (tool != null) {
                sTools.add(tool);
                // Tools never answer init; it is not waited on.
                tool.init(sActivity, null);
            }
        }
        // The tools are already created and initialized at this point, so a missing platform
        // answers -1 but leaves the tools in place.
        if (sPlatform == null) {
            answer(back, -1, "no platform adapter in this build", null);
            return;
        }
        // readConfig must run before the copies below, or ChannelEnv would take the game and
        // platform ids before they are read.
        readConfig();
        SsjjFNLogManager log = SsjjFNLogManager.getInstance();
        ChannelEnv.fnpid = SsjjFNLogManager.fnPlatId;
        ChannelEnv.fngid = SsjjFNLogManager.fnGameId;
        ChannelEnv.deviceId = FNInfo.getDeviceId(sActivity);
        ChannelEnv.appVer = log.getAppVersion();
        ChannelEnv.screen = log.getScreen();
        ChannelEnv.deviceName = Build.MODEL;
        ChannelEnv.osVer = Build.VERSION.RELEASE;
        ChannelEnv.operatorName = log.getMno();
        ChannelEnv.networkName = log.getNm();
        // Set before init so that user events fired during platform init already reach answerUser.
        sPlatform.setUserListener(USER_LISTENER);
        sPlatform.init(sActivity, new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                answer(back, 1, "init succ", null);
            }

            @Override
            public void onFailed(String msg) {
                answer(back, -1, msg, null);
            }
        });
    }

    /** The channel's FN ids (FNConfig in the platform's package) for the logs. */
    private static void readConfig() {
        try {
            // The fields are read in order. The first failure (a missing class or field, or a
            // non-String value) stops the rest and keeps the ids set so far; it is only logged.
            Class<?> c = Class.forName("com.lanvelor.fnsdk.platform.FNConfig");
            SsjjFNLogManager.fnGameId = (String) c.getField("fn_gameId").get(null);
            SsjjFNLogManager.fnPlatId = (String) c.getField("fn_platformId").get(null);
            SsjjFNLogManager.fnPlatTag = (String) c.getField("fn_platformTag").get(null);
        } catch (Exception e) {
            LogUtil.e("no FNConfig: " + e);
        }
    }

    private static void answer(final FNBack back, final int code, final String msg, final FNParam result) {
        if (back != null) {
            // Handler.post always queues the back on the main thread, even when the caller is
            // already on it, so the back never runs inside the caller's stack; a null result
            // becomes an empty FNParam.
            new Handler(Looper.getMainLooper()).post(() -> back.onBack(code, msg, result == null ? new FNParam() : result));
        }
    }

    public static void invoke(String name) {
        invoke(name, null, null);
    }

    public static void invoke(String name, FNParam in) {
        invoke(name, in, null);
    }

    public static void invoke(String name, FNParam in, final FNBack back) {
        if (in == null) {
            in = new FNParam();
        }
        // p is null before init or when the build has no platform. Every branch checks it except
        // showWebView, which needs only the activity.
        SsjjFNAdapter p = sPlatform;
        if ("showWebView".equals(name)) {
            showWebView(in.get("webUrl"));
            return;
        } else if ("showExitDialog".equals(name)) {
            // The answer codes are 1 on exit and 0 on cancel; 2 means there is no platform, or the
            // platform has no exit dialog.
            if (p != null && p.isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {
                p.showPlatformExitDialog(new SsjjFNExitDialogListener() {
                    @Override
                    public void onExit() {
                        answer(back, 1, "exit", null);
                    }

                    @Override
                    public void onCancel() {
                        answer(back, 0, "cancel", null);
                    }
                });
            } else {
                answer(back, 2, "no platform exit dialog", null);
            }
            return;
        } else if ("checkUpdate".equals(name) && p != null) {
            p.checkAndUpdateVersion(sActivity, new SsjjFNUpdateListener() {
                @Override
                public void onNotNewVersion() {
                    answer(back, 1, "no new version", null);
                }

                @Override
                public void onCheckVersionFailure(String msg) {
                    answer(back, -1, msg, null);
                }

                @Override
                public void onShowUpdateDialog(boolean forced) {
                    // The update codes depend on the forced flag. Dialog shown is 4 if forced and
                    // 3 if optional, download clicked is 5 or 6, and cancelled is 8 or 7.
                    // Downloaded is 10 and a failed download is -6.
                    answer(back, forced ? 4 : 3, "update dialog shown", null);
                }

                @Override
                public void onUpdateClick(boolean forced) {
                    answer(back, forced ? 5 : 6, "download clicked", null);
                }

                @Override
                public void onCancelUpdate(boolean forced) {
                    answer(back, forced ? 8 : 7, "update cancelled", null);
                }

                @Override
                public void onDownloadSucceed() {
                    answer(back, 10, "downloaded", null);
                }

                @Override
                public void onDownloadFailed(String msg) {
                    answer(back, -6, msg, null);
                }
            });
            return;
        }
        // platformCall returns false for any name it doesn't handle, which passes the name on to
        // the routes below.
        if (p != null && platformCall(p, name, in, back)) {
            return;
        }
        SsjjFNParams params = new SsjjFNParams();
        // Only String values are copied, so objects such as the activity never reach the adapters'
        // generic params.
        for (Map.Entry<String, Object> e : in.map.entrySet()) {
            if (e.getValue() instanceof String) {
                params.put(e.getKey(), (String) e.getValue());
            }
        }
        SsjjFNListener listener = new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                FNParam result = new FNParam();
                if (data != null) {
                    result.map.putAll(data);
                }
                answer(back, code, msg, result);
            }
        };
        if ("sendTLogEvent".equals(name)) {
            TLogManager.getInstance().sendTLogEvent(sActivity, in.get("eventName"), in.get("info"), in.get("tlogGameTag"), in.get("tlogGamePlat"), listener);
            return;
        }
        // The order decides ownership: sharing goes first, then the platform, then the tools in
        // TOOLS order. The first invoke that returns true owns the call and answers through
        // listener.
        if (FNShare.getInstance().invoke(sActivity, name, params, listener)) {
            return;
        }
        if (p != null && p.invoke(sActivity, name, params, listener)) {
            return;
        }
        for (SsjjFNAdapter tool : sTools) {
            if (tool.invoke(sActivity, name, params, listener)) {
                return;
            }
        }
        // For example, an invoke("foo") that nothing claims answers -1 with "not support foo".
        answer(back, -1, "not support " + name, null);
    }

    /** The platform's fixed functions; params named as the adapter's parameters. */
    private static boolean platformCall(SsjjFNAdapter p, String name, FNParam in, final FNBack back) {
        switch (name) {
            case "login":
                // The back is parked for USER_LISTENER instead of being answered here; the
                // platform's later user event delivers it.
                sUserBack = back;
                p.login(sActivity);
                return true;
            case "logout":
                sUserBack = back;
                p.logout(sActivity);
                return true;
            case "switchUser":
                sUserBack = back;
                p.switchUser(sActivity);
                return true;
            case "pay":
                // Values the page left out stay null and reach the adapter as null.
                SsjjFNProduct product = new SsjjFNProduct();
                product.price = in.get("price");
                product.productName = in.get("productName");
                product.callbackInfo = in.get("callbackInfo");
                product.serverId = in.get("serverId");
                product.uid = in.get("uid");
                p.pay(sActivity, product, new SsjjFNPayListener() {
                    @Override
                    public void onSucceed() {
                        answer(back, 1, "pay succ", null);
                    }

                    @Override
                    public void onFailed(String msg) {
                        answer(back, -1, msg, null);
                    }
                });
                return true;
            // The log calls return nothing. Each one breaks out of the switch and is answered 1
            // with the function name as the message.
            case "logLoginFinish":
                p.logLoginFinish(in.get("uid"));
                break;
            case "logSelectServer":
                p.logSelectServer(in.get("gameId"), in.get("serverName"), in.get("serverId"));
                break;
            case "logCreateRole":
                p.logCreateRole(in.get("gameId"), in.get("serverId"), in.get("roleId"), in.get("roleName"));
                break;
            case "logEnterGame":
                p.logEnterGame(in.get("gameId"), in.get("serverId"), in.get("roleId"), in.get("roleName"), in.get("roleLevel"));
                break;
            case "logRoleLevel":
                p.logRoleLevel(in.get("gameId"), in.get("roleLevel"));
                break;
            default:
                return false;
        }
        // Only the log cases reach this line. Login, logout, switchUser and pay return earlier,
        // with their answers still pending.
        answer(back, 1, name, null);
        return true;
    }

    /** The FN web page: a full-screen dialog with a WebView on url. */
    private static void showWebView(final String url) {
        final Activity a = sActivity;
        // The Dialog and WebView are built on the UI thread. The plain WebViewClient keeps link
        // clicks loading inside this WebView instead of handing them to another app.
        a.runOnUiThread(() -> {
            Dialog dialog = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            WebView web = new WebView(a);
            web.getSettings().setJavaScriptEnabled(true);
            web.setWebViewClient(new WebViewClient());
            dialog.setContentView(web);
            web.loadUrl(url);
            dialog.show();
        });
    }

    public static boolean isSupport(String name) {
        // False before init or when there is no platform; the tools are not asked.
        return sPlatform != null && sPlatform.isSurportFunc(name);
    }

    /** Releases the tools, then the platform; back(1) once the platform has exited. */
    public static void release(FNParam in, final FNBack back) {
        // The tools exit with a null callback and are not waited on. With no platform, back gets 1
        // at once; otherwise it gets 1 only when the platform's exit callback runs. The adapters
        // stay in the fields, so lifecycle calls still reach them afterwards.
        for (SsjjFNAdapter tool : sTools) {
            tool.exit(null);
        }
        if (sPlatform == null) {
            answer(back, 1, "release", null);
        } else {
            sPlatform.exit(() -> answer(back, 1, "release", null));
        }
    }

    /**
     * Calls the platform first, then the tools in creation order; before init there is nothing to
     * call.
     */
    private static void each(Consumer<SsjjFNAdapter> call) {
        if (sPlatform != null) {
            call.accept(sPlatform);
        }
        for (SsjjFNAdapter tool : sTools) {
            call.accept(tool);
        }
    }

    public static void onNewIntent(Intent intent) {
        each(a -> a.onNewIntent(intent));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        each(a -> a.onActivityResult(requestCode, resultCode, data));
    }

    public static void onStart() {
        each(SsjjFNAdapter::onStart);
    }

    public static void onRestart() {
        each(SsjjFNAdapter::onRestart);
    }

    public static void onResume() {
        each(SsjjFNAdapter::onResume);
    }

    public static void onPause() {
        each(SsjjFNAdapter::onPause);
    }

    public static void onStop() {
        each(SsjjFNAdapter::onStop);
    }

    public static void onDestroy() {
        each(SsjjFNAdapter::onDestroy);
    }
}
