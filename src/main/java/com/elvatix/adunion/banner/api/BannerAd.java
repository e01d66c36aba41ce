/*
 * Contract for one banner from one ad platform: show() loads it for a position and reports through
 * the listener, and getView() returns the rendered view.
 */
package com.elvatix.adunion.banner.api;

import android.app.Activity;
import android.view.View;

import com.elvatix.adunion.base.AdController;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

/**
 * 横幅广告
 *
 */
public interface BannerAd extends AdController {
    void show(Activity activity, AdPosition position, OnAuBannerAdListener listener);

    /**
     * 设置横幅广告监听器
     *
     * @param listener 横幅广告回调监听器
     */
    void setListener(OnAuBannerAdListener listener);

    View getView();
}
