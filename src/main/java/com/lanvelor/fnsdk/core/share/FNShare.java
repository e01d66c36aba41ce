package com.lanvelor.fnsdk.core.share;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * The FN core's share facade: creates the WeChat share plug-in by class name (skipped when it is
 * not in the build) and serves the page's "share" and the plug-in's functions ("loginWeixin").
 */
public class FNShare {
    private static final String PLUGIN = "com.lanvelor.fnsdk.share.wechat.FNShareImpl";
    private static final FNShare INSTANCE = new FNShare();
    private FNShareApi api;

    public static FNShare getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        try {
            // The plug-in is created only once. Later init calls only re-init it with the new
            // activity.
            if (api == null) {
                api = (FNShareApi) Class.forName(PLUGIN).newInstance();
            }
            api.init(activity);
        } catch (Exception e) {
            LogUtil.e("share plugin not loaded: " + e);
        }
    }

    /**
     * "share": the FNShareItem fields and "shareTo" from data; answers 1 shared, -1 failed (with the
     * message), 0 cancelled. Other names go to the plug-in's functions with its own codes.
     * False when nothing here serves the name.
     */
    public boolean invoke(Activity activity, String func, SsjjFNParams data, final SsjjFNListener listener) {
        if (api == null) {
            return false;
        }
        if (!"share".equals(func)) {
            // The plug-in must declare the function, and its own invoke decides whether it served
            // it.
            return api.isSurportFunc(func) && api.invoke(activity, func, data, listener);
        }
        FNShareItem item = new FNShareItem();
        item.title = data.get("title");
        item.desc = data.get("desc");
        item.link = data.get("link");
        item.imageUrl = data.get("imageUrl");
        item.imagePath = data.get("imagePath");
        item.thumbPath = data.get("thumbPath");
        // Without a shareType, the item keeps its default empty string, never null.
        if (data.get("shareType") != null) {
            item.shareType = data.get("shareType");
        }
        // For "share", listener must be non-null because the outcome goes straight to it.
        api.share(activity, data.get("shareTo"), item, new FNShareListener() {
            public void onSucceed(FNShareItem item) {
                listener.onCallback(1, "分享成功", null);
            }

            public void onFail(FNShareItem item, String msg) {
                listener.onCallback(-1, msg, null);
            }

            public void onCancel(FNShareItem item) {
                listener.onCallback(0, "取消分享", null);
            }
        });
        // True as soon as the share has started; the outcome arrives later through the listener.
        return true;
    }
}
