/*
 * Holds the single active AbsAdv for the process and turns command strings into calls on it.
 * setAdv must come before init for init to reach the provider. release drops the provider, after
 * which invoke logs an error and returns false until setAdv is called again.
 */
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

class AdvMgr {
    private static AdvMgr sInstance;
    private AbsAdv adv;

    private AdvMgr() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a manager.
     */
    public static AdvMgr getInstance() {
        if (sInstance == null) {
            synchronized (AdvMgr.class) {
                if (sInstance == null)
                    sInstance = new AdvMgr();
            }
        }
        return sInstance;
    }

    public void setAdv(AbsAdv adv) {
        this.adv = adv;
    }

    public void init(Activity activity) {
        if (adv == null)
            return;
        adv.init(activity);
    }

    public void release() {
        if (adv != null) {
            adv.release();
            adv = null;
        }
    }

    public String getChannel() {
        // Returns the literal string "null", not a null reference, when no provider is set.
        return adv != null ? adv.channel : "null";
    }

    /**
     * Returns true for any matched built-in command, even when the provider's default only calls
     * back with code 1; for other commands it returns whatever invokeExt returns.
     */
    public boolean invoke(Activity activity, String cmd, SsjjFNParams extParams, SsjjFNListener listener) {
        if (adv == null) {
            LogUtil.e("Adv sdk has not init or init fail!");
            return false;
        }

        boolean ret = false;

        try {
            // Matching ignores case, so "FNADV_SHOWVIDEOAD" selects showVideoAD; a null cmd
            // matches nothing and is passed on to invokeExt.
            if (AdvContract.FUNC_SHOW_FULL_SCREEN_AD.equalsIgnoreCase(cmd)) {
                adv.showFullScreenAD(activity, extParams, listener);
                ret = true;
            } else if (AdvContract.FUNC_SHOW_SPLASH_AD.equalsIgnoreCase(cmd)) {
                adv.showSplashAD(activity, extParams, listener);
                ret = true;
            } else if (AdvContract.FUNC_SHOW_BANNER_AD.equalsIgnoreCase(cmd)) {
                adv.showBannerAD(activity, extParams, listener);
                ret = true;
            } else if (AdvContract.FUNC_CLOSE_BANNER_AD.equalsIgnoreCase(cmd)) {
                adv.closeBannerAD(activity, extParams, listener);
                ret = true;
            } else if (AdvContract.FUNC_CLOSE_NATIVE_AD.equalsIgnoreCase(cmd)) {
                adv.closeNativeAD(activity, extParams, listener);
                ret = true;
            } else if (AdvContract.FUNC_SHOW_INTERSTITIAL_AD.equalsIgnoreCase(cmd)) {
                adv.showInterstitialAD(activity, extParams, listener);
                ret = true;
            } else if (AdvContract.FUNC_SHOW_NATIVE_AD.equalsIgnoreCase(cmd)) {
                adv.showNativeAD(activity, extParams, listener);
                ret = true;
            } else if (AdvContract.FUNC_SHOW_VIDEO_AD.equalsIgnoreCase(cmd)) {
                adv.showVideoAD(activity, extParams, listener);
                ret = true;
            } else if (AdvContract.FUNC_HAS_LOADED_VIDEO.equalsIgnoreCase(cmd)) {
                adv.hasLoadedVideo(activity, extParams, listener);
                ret = true;
            } else {
                ret = adv.invokeExt(activity, cmd, extParams, listener);
            }
        } catch (Throwable e) {
            // Any throwable from the provider is printed and swallowed; ret keeps its value, so a
            // throw before ret is set yields false.
            e.printStackTrace();
        }

        return ret;
    }

}
