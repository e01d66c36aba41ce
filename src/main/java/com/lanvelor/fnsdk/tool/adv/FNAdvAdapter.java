/*
 * Plugs a single ad provider into the SDK's adapter interface. A subclass registers its AbsAdv
 * with setAdv, init runs the provider's init on the UI thread, invoke hands each command to
 * AdvMgr, and exit releases the provider. The provider lives in the AdvMgr singleton, so every
 * adapter instance shares it; most of the other hooks do nothing here.
 */
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

public abstract class FNAdvAdapter extends SsjjFNAdapter {
    private Activity mActivity;
    private String mUid = "0";

    /**
     * 设置广告实现
     */
    protected void setAdv(AbsAdv adv) {
        // This must be called before init, since AdvMgr.init does nothing while no provider is
        // set; the provider goes into the shared singleton, so a later call replaces it for every
        // caller.
        AdvMgr.getInstance().setAdv(adv);
    }

    @Override
    public void init(Activity activity, SsjjFNInitListener listener) {
        mActivity = activity;

        // runOnUiThread runs the provider's init at once when already on the UI thread and posts
        // it otherwise, so init may return before the provider is ready.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;

                long startTime = System.currentTimeMillis();
                // Exceptions from provider init are printed and dropped so the elapsed time is
                // still logged; AdvMgr keeps the provider, and later commands still reach it.
                try {
                    initPlugin(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.i("initPlugin -> " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    private void initPlugin(Activity activity) {
        AdvMgr.getInstance().init(activity);
    }

    @Override
    public void login(Activity activity) {
        mActivity = activity;
    }

    /**
     * The platform features from here on are not provided by this adapter and do nothing.
     */
    @Override
    public void showUserCenter(Activity activity) {

    }

    @Override
    public void showGameCenter(Activity activity) {

    }

    @Override
    public void showFloatBar(Activity activity) {

    }

    @Override
    public void hideFloatBar(Activity activity) {

    }

    @Override
    public void logSelectServer(String gameId, String serverName, String serverId) {

    }

    @Override
    public void logCreateRole(String gameId, String serverId, String roleId, String roleName) {

    }

    @Override
    public void logEnterGame(String gameId, String serverId, String roleId, String roleName, String roleLevel) {

    }

    @Override
    public void logRoleLevel(String gameId, String roleLevel) {

    }

    @Override
    public boolean invoke(Activity activity, String cmd, SsjjFNParams extParams, SsjjFNListener listener) {
        // Every ad command, whether from AdvContract or specific to a provider, goes through the
        // singleton; the result is false when no provider is set.
        return AdvMgr.getInstance().invoke(activity, cmd, extParams, listener);
    }

    @Override
    public void share(Activity activity) {

    }

    @Override
    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {

    }

    @Override
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener extListener) {

    }

    @Override
    public void setOauthData(Activity activity, String oauthData) {

    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {

    }

    @Override
    public void exit(SsjjFNExitListener listener) {
        // Releasing clears the provider, so later invoke calls return false until setAdv is called
        // again.
        LogUtil.i("adv release");
        AdvMgr.getInstance().release();
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void setUserListener(SsjjFNUserListener listener) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showBBS(Activity activity) {

    }

    @Override
    public void logLoginFinish(String uid) {
        // Stored only; nothing reads mUid.
        mUid = uid;
        LogUtil.i("tool: logLoginFinish(" + uid + ")");
    }
}
