/*
 * Contract for a splash-ad adapter: show takes the screen, container, position and listener and
 * starts a request, setListener replaces the receiver of events, and showAd displays what was
 * loaded.
 */
package com.elvatix.adunion.splash.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.base.AdController;

public interface SplashAdapter extends AdController {

    /**
     * 开启开屏广告
     */
    void show(Activity activity, ViewGroup container, AdPosition adPosition, OnAuSplashAdListener listener);

    /**
     * 设置新的listener
     */
    void setListener(OnAuSplashAdListener listener);

    void showAd();

}
