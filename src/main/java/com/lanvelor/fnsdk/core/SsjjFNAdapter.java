package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.util.Arrays;

/**
 * Base of the FN adapters (a platform channel or a tool such as ads). FNSDK creates them by class
 * name and calls these; what a channel lacks keeps the defaults here.
 */
public abstract class SsjjFNAdapter {

    protected static boolean isIn(String name, String... names) {
        return Arrays.asList(names).contains(name);
    }

    public abstract void init(Activity activity, SsjjFNInitListener listener);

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

    public void switchUser(Activity activity) {
    }

    public abstract void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener);

    public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

    public abstract void exit(SsjjFNExitListener listener);

    /** The FN update check (the update flow fills it). */
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
    }

    public abstract void showFloatBar(Activity activity);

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
        SsjjFNLogManager.getInstance().logEnterGame(gameId, serverId, roleId, roleName, roleLevel);
    }

    public abstract void logRoleLevel(String gameId, String roleLevel);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onStop();

    public abstract void onDestroy();

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
