/*
 * Holds one shared WeChat API handle and starts the login. init registers the app id; login checks
 * that the WeChat app is installed, then sends an authorization request tagged with a fresh state
 * string. The listener and that state are kept for LoginWechatCallback, which reads them when the
 * response arrives.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

/**
 * @brief 微信登录
 */
public class LoginWechat {

    private static final String LOGIN_STATE = "FNSDK_WECHAT_LOGIN_";

    private static LoginWechat sInstance = null;

    private IWXAPI mApi = null;
    private Context mContext = null;
    private SsjjFNListener mListener = null;
    /**
     * Static and one-shot: each login sets it and getState clears it.
     */
    static private String mFinalState;

    private LoginWechat() {
    }

    static public LoginWechat getInstance() {
        if (sInstance == null) {
            sInstance = new LoginWechat();
        }

        return sInstance;
    }

    public void init(Context ctx) {
        mContext = ctx;
        // A null or empty app id falls back to wxAppKey before the API is created.
        if (FNShareConfig.wxAppId == null || FNShareConfig.wxAppId.length() == 0) {
            FNShareConfig.wxAppId = FNShareConfig.wxAppKey;
        }

        mApi = WXAPIFactory.createWXAPI(ctx, FNShareConfig.wxAppId, true);
        // 将该app注册到微信
        mApi.registerApp(FNShareConfig.wxAppId);
    }

    public IWXAPI getWXApi() {
        return mApi;
    }

    public void login(Activity ctx, SsjjFNListener cb) {
        if (mApi == null) {
            init(ctx);
        }

        mListener = cb;
        // hasInstallApp needs mContext, which the init above guarantees.
        if (!hasInstallApp()) {
            if (mListener != null) {
                mListener.onCallback(1, "未安装微信， 无法登录", null);
            }
            LogUtil.i("未安装微信");
            return;
        }

        // The state is "FNSDK_WECHAT_LOGIN_" plus a number from 0 to 99999; each call replaces the
        // previous state, so only the latest request can pass the check.
        mFinalState = LOGIN_STATE + genRandom(100000);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = FNShareConfig.wxLoginScope;
        req.state = mFinalState;
        mApi.sendReq(req);
    }

    static public String getState() {
        // Reading clears the state, so a second response carrying the same value no longer
        // matches.
        String tmp = mFinalState;
        mFinalState = "";
        return tmp;
    }

    private int genRandom(int max) {
        SecureRandom r = new SecureRandom();

        return r.nextInt(max);
    }

    public SsjjFNListener getCallback() {
        return mListener;
    }

    private boolean hasInstallApp() {
        PackageManager pm = mContext.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent; the catch handles that and the
            // method returns false.
            PackageInfo pi = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_PERMISSIONS);
            if (pi != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
