// Stands in for the 4399 game-box SDK (sign-in and billing); not the real SDK.
package cn.m4399.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Signs in one local stand-in user and answers recharges unpaid; every answer is posted to the
 * main thread. The static setters are test switches.
 */
public class OperateCenter {
    private static final OperateCenter INSTANCE = new OperateCenter();
    private static boolean sLoginRefused, sRechargePaid, sQuitStays;

    private OnInitGlobalListener mInitListener;
    private boolean mLogin;
    private String mServer;

    public interface OnInitGlobalListener {
        void onInitFinished(boolean success, User user);

        void onUserAccountLogout(boolean fromUserCenter);

        void onSwitchUserAccountFinished(boolean fromUserCenter, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int code, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean isCloseGame);
    }

    /** Test switch: login and switchAccount refuse (code -1, no user). */
    public static void setLoginRefused(boolean refused) {
        sLoginRefused = refused;
    }

    /** Test switch: recharges answer paid instead of unpaid. */
    public static void setRechargePaid(boolean paid) {
        sRechargePaid = paid;
    }

    /** Test switch: shouldQuitGame answers stay instead of close. */
    public static void setQuitStays(boolean stays) {
        sQuitStays = stays;
    }

    public static OperateCenter getInstance() {
        return INSTANCE;
    }

    public static String getVersion() {
        return "stand-in";
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setConfig(OperateConfig config) {
    }

    public void gameProtocol(Activity activity, OperateConfig config, OpeResultListener listener) {
        post(() -> listener.onResult(0, "protocol accepted"));
    }

    /** No user is remembered from an earlier run. */
    public void init(Activity activity, OnInitGlobalListener listener) {
        mInitListener = listener;
        post(() -> listener.onInitFinished(false, null));
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        boolean ok = !sLoginRefused;
        mLogin |= ok;
        post(() -> listener.onLoginFinished(ok, ok ? 0 : -1, ok ? new User() : null));
    }

    public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
        login(activity, listener);
    }

    public void logout() {
        mLogin = false;
        if (mInitListener != null) {
            post(() -> mInitListener.onUserAccountLogout(false));
        }
    }

    public boolean isLogin() {
        return mLogin;
    }

    public void setServer(String server) {
        mServer = server;
    }

    public void recharge(Activity activity, Order order, OnRechargeFinishedListener listener) {
        boolean paid = sRechargePaid && mLogin;
        String msg = (paid ? "paid " : "unpaid ") + order.amountYuan + " yuan, order " + order.orderId + ", " + order.commodity + ", server " + mServer;
        post(() -> listener.onRechargeFinished(paid, paid ? 0 : -1, msg));
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        post(() -> listener.onQuitGame(!sQuitStays));
    }
}
