/*
 * Declares the calls each FN adapter must implement, gives the optional ones empty or false
 * defaults, and carries the shared version update. checkAndUpdateVersion reads the package's
 * version code, sends it with the package name to the FN update server, and either reports no new
 * version or shows the update dialog. Choosing update downloads the package through DownUtil and
 * opens it in the system installer through an ApkProvider content URI.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;

/**
 * Base of the FN adapters (a platform channel or a tool such as ads). FNSDK creates them by class
 * name and calls these; what a channel lacks keeps the defaults here.
 */
public abstract class SsjjFNAdapter {

    /**
     * True when name equals any entry by equals, e.g. isIn("pay", "login", "pay"); a null name
     * matches only a null entry.
     */
    protected static boolean isIn(String name, String... names) {
        return Arrays.asList(names).contains(name);
    }

    public abstract void init(Activity activity, SsjjFNInitListener listener);

    /**
     * No optional function is supported unless a subclass overrides this.
     */
    public boolean isSurportFunc(String funcName) {
        return false;
    }

    /** Functions beyond the fixed ones; true when this adapter took the call. */
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        return false;
    }

    public abstract void setUserListener(SsjjFNUserListener listener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    /**
     * Does nothing unless a channel overrides it.
     */
    public void switchUser(Activity activity) {
    }

    public abstract void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener);

    public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

    public abstract void exit(SsjjFNExitListener listener);

    /** The FN update check: asks the FN update server about this package's version code; a newer one is offered in a dialog. */
    public void checkAndUpdateVersion(final Activity activity, final SsjjFNUpdateListener listener) {
        long version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            // Without the version code no request is sent; the exception text becomes the failure
            // message.
            listener.onCheckVersionFailure(String.valueOf(e));
            return;
        }
        // The request carries the package name and the version code as text, e.g. versionCode=42.
        FNHttp.create().url(SsjjFNLang.UPDATE_URL).addParam("package", activity.getPackageName())
                .addParam("versionCode", String.valueOf(version))
                .afterRequestAsync(res -> {
                    try {
                        if (!res.isSucc()) {
                            // A failed answer joins the parse failures below, so the listener gets
                            // the server's message.
                            throw new Exception(res.msg);
                        }
                        JSONObject info = new JSONObject(res.data);
                        // optInt gives 0 for a missing or non-numeric "update", so such an answer
                        // means no new version.
                        if (info.optInt("update") == 0) {
                            listener.onNotNewVersion();
                        } else {
                            showUpdateDialog(activity, info, listener);
                        }
                    } catch (Exception e) {
                        listener.onCheckVersionFailure(e.getMessage());
                    }
                    return null;
                }).exec(activity);
    }

    /** Update downloads the package (progress dialog) and hands it to the system installer; cancel only reports. */
    private void showUpdateDialog(final Activity activity, JSONObject info, final SsjjFNUpdateListener listener) {
        // Only an exact 1 forces the update; a missing field means optional.
        final boolean forced = info.optInt("forced") == 1;
        // A missing url gives "", which new URL rejects, so the download ends in onDownloadFailed.
        final String url = info.optString("url");
        // Not cancelable, so the dialog closes only through its two buttons.
        new AlertDialog.Builder(activity).setTitle("发现新版本")
                .setMessage(info.optString("notes")).setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    listener.onUpdateClick(forced);
                    DownUtil.showProgress(activity, "正在下载更新...");
                    DownUtil.download(Collections.singletonList(url), (code, msg, data) -> {
                        // The progress dialog is hidden on both outcomes before the listener
                        // hears.
                        DownUtil.hideProgress();
                        if (code != 0) {
                            listener.onDownloadFailed(msg);
                            return;
                        }
                        listener.onDownloadSucceed();
                        // data maps each URL to its local file, and the read grant lets the
                        // installer open it through ApkProvider.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(ApkProvider.uri(activity, data.get(url)), ApkProvider.TYPE)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
                    });
                })
                .setNegativeButton(forced ? "退出游戏" : "以后再说", (dialog, which) -> listener.onCancelUpdate(forced))
                .show();
        // Reported after show returns, so the dialog is already up.
        listener.onShowUpdateDialog(forced);
    }

    public abstract void showFloatBar(Activity activity);

    /**
     * Optional features from here default to doing nothing.
     */
    public void hideFloatBar(Activity activity) {
    }

    public void showUserCenter(Activity activity) {
    }

    public void showGameCenter(Activity activity) {
    }

    public void showBBS(Activity activity) {
    }

    public void share(Activity activity) {
    }

    public void setOauthData(Activity activity, String oauthData) {
    }

    public abstract void logLoginFinish(String uid);

    public abstract void logSelectServer(String gameId, String serverName, String serverId);

    public abstract void logCreateRole(String gameId, String serverId, String roleId, String roleName);

    public void logEnterGame(String gameId, String serverId, String roleId, String roleName, String roleLevel) {
        // An override that skips super does not reach SsjjFNLogManager.
        SsjjFNLogManager.getInstance().logEnterGame(gameId, serverId, roleId, roleName, roleLevel);
    }

    public abstract void logRoleLevel(String gameId, String roleLevel);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onStop();

    public abstract void onDestroy();

    /**
     * Intent and result forwarding default to doing nothing.
     */
    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
