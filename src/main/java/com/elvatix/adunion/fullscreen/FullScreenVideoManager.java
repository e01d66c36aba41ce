/*
 * Entry point for full-screen video ads, keeping one FullScreenVideoHandler and one caller
 * listener per position id. load checks that the SDK has a context and is not in the configuration
 * environment, then looks up the position's metadata. It then reuses or creates the handler for
 * that id and starts it. show, isReady and release look the handler up by the same id, and the
 * manager itself is a lazily created singleton.
 */
package com.elvatix.adunion.fullscreen;

import android.app.Activity;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.api.AdUnionApi;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.adunion.base.AdSupport;
import com.elvatix.library.util.EnvUtils;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FullScreenVideoManager extends AdSupport {
    private static final String TAG = "";
    /**
     * key = posId
     */
    private Map<String, FullScreenVideoHandler> handlers = new ConcurrentHashMap<>();
    /**
     * key = posId
     */
    private Map<String, OnAuFullScreenVideoAdListener> listeners = new HashMap<>();

    public void load(final Activity activity, final String positionId, int orientation,
        final OnAuFullScreenVideoAdListener listener) {
        // 保存外部传递的callback到内部
        listeners.put(positionId, listener);

        // Early failures go through notifyFailed rather than directly to the listener.
        if (AdUnionSdk.getContext() == null) {
            notifyFailed(listener, "Mob4399 SDK need initialization first");
            return;
        }

        if (EnvUtils.isConfigEnvironment(AdUnionSdk.getContext())) {
            notifyFailed(listener, "当前处于配置环境，无法播放广告");
            return;
        }

        //获取posid对象
        AdPositionMeta adPositionMeta = AdUnionApi.getAdPositionMeta("6", positionId);
        Logger.debug(TAG, "positionId = " + positionId + ", adPositionMeta = " + adPositionMeta);

        if (adPositionMeta == null) {
            notifyFailed(listener, "Can not load ad,please check the posId is correct");
            return;
        }

        // An existing handler keeps the metadata it was created with; the metadata fetched above
        // then only serves the null check.
        FullScreenVideoHandler handler = handlers.get(positionId);

        // 没有则绑定一个
        if (handler == null) {
            handler = new FullScreenVideoHandler(adPositionMeta);
            handlers.put(positionId, handler);
        }

        // 加载广告,传递真正的listener
        handler.load(activity, orientation, listeners.get(positionId));
    }

    public void show(Activity activity, String positionId) {
        FullScreenVideoHandler handler = handlers.get(positionId);
        if (handler != null) {
            handler.show(activity);
        } else {//有可能当前还没有加载到广告数据
            // With no handler, load never got far enough to create one for this id, so the stored
            // listener, if any, gets the failure.
            OnAuFullScreenVideoAdListener listener = listeners.get(positionId);
            if (listener != null)
                listener.onVideoAdFailed("AD not ready now!");
        }
    }

    public boolean isReady(String positionId) {
        FullScreenVideoHandler handler = handlers.get(positionId);
        // False both when the id was never loaded and when its handler has no winner yet.
        return handler != null && handler.isReady();
    }

    /**
     * 释放引用
     */
    public void release(String positionId) {
        // Null is rejected before the lookup, because ConcurrentHashMap throws on a null key.
        if (positionId == null)
            return;

        if (handlers != null && handlers.get(positionId) != null) {
            // The handler is released before removal so it stops observing its own loaders.
            handlers.get(positionId).release();
            handlers.remove(positionId);
        }

        if (listeners != null) {
            listeners.remove(positionId);
        }
    }

    public static FullScreenVideoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final FullScreenVideoManager INSTANCE = new FullScreenVideoManager();
    }

    /**
     * Hands the callback to ThreadUtils.runOnMainThread; a null listener would throw when the
     * runnable runs.
     */
    private static void notifyFailed(final OnAuFullScreenVideoAdListener listener, final String msg) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdFailed(msg);
            }
        });
    }
}
