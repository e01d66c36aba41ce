package com.elvatix.adunion.fullscreen.api;

import android.app.Activity;

import com.elvatix.adunion.base.AdController;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;

/**
 * Contract for one full-screen video ad slot: load fills the slot and reports through the
 * listener; show plays only what an earlier load produced.
 */
public interface FullScreenVideoProvider extends AdController {
    /**
     * load ad
     *
     * @param activity                    activity
     * @param adPosition                  ad position
     * @param orientation                 screen orientation
     * @param onAuFullScreenVideoAdListener callback
     */
    void load(final Activity activity, final AdPosition adPosition, final int orientation, final OnAuFullScreenVideoAdListener onAuFullScreenVideoAdListener);

    /**
     * set ad callback listener
     *
     * @param listener callback
     */
    void setListener(OnAuFullScreenVideoAdListener listener);

    /**
     * show ad
     * @param activity activity
     * @param adPosition ad position
     */
    void show(Activity activity, AdPosition adPosition);
}
