package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.fullscreen.FullScreenVideoManager;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;

/**
 * A full-screen video position: built, it starts loading (orientation 2 is landscape); show plays
 * the best loaded ad, and the position loads again after it closes.
 */
public class AdUnionFullScreenVideo {
    private final Activity activity;
    private final String posId;

    public AdUnionFullScreenVideo(Activity activity, String posId, int orientation, OnAuFullScreenVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        // Loading starts at construction; show later asks the shared manager for this same posId.
        FullScreenVideoManager.getInstance().load(activity, posId, orientation, listener);
    }

    public void show() {
        FullScreenVideoManager.getInstance().show(activity, posId);
    }
}
