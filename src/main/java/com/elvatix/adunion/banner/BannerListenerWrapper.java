/*
 * Stands between a platform banner and the caller's listener. Each callback is logged and
 * forwarded to the delegate when one is set. Show and click are also reported to AdStatReporter,
 * using the enabled, position and ecpm fields inherited from BaseAdSlot.
 */
package com.elvatix.adunion.banner;

import android.view.View;

import com.elvatix.adunion.base.BaseAdSlot;
import com.elvatix.adunion.core.api.AdStatReporter;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.library.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Banner广告事件监听器的封装
 * </p>
 * note : 该类记录广告的加载状态{@link #loaded}
 */
public class BannerListenerWrapper extends BaseAdSlot implements OnAuBannerAdListener {
    private static final String TAG = "ausample-banner";
    private OnAuBannerAdListener delegate;
    protected AtomicBoolean loaded = new AtomicBoolean(false);

    public BannerListenerWrapper(OnAuBannerAdListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Lets the caller retarget events; a null delegate is allowed, since each callback checks for
     * it before forwarding.
     */
    public void setDelegate(OnAuBannerAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBannerLoaded(View view) {
        Logger.d(TAG, "Banner ad loaded");
        loaded.set(true);
        if (delegate != null) delegate.onBannerLoaded(view);
    }

    @Override
    public void onBannerFailed(String reason) {
        Logger.d(TAG, reason);
        // Failure and close both clear the flag, so isLoaded is true only between a load and the
        // next failure or close.
        loaded.set(false);
        if (delegate != null) delegate.onBannerFailed(reason);
    }

    @Override
    public void onBannerClicked() {
        Logger.d(TAG, "Banner ad clicked");
        if (enabled){
            //广告位有效的情况下,才发送
            AdStatReporter.reportBannerClick(position, ecpm);
        }
        if (delegate != null) delegate.onBannerClicked();
    }

    @Override
    public void onBannerShow() {
        Logger.d(TAG, "Banner ad show");
        if (enabled){
            //广告位有效的情况下,才发送
            AdStatReporter.reportBannerShow(position, ecpm);
        }
        if (delegate != null) delegate.onBannerShow();
    }

    @Override
    public void onBannerClosed() {
        Logger.d(TAG, "Banner ad closed");
        loaded.set(false);
        if (delegate != null) delegate.onBannerClosed();
    }

    public boolean isLoaded() {
        return loaded.get();
    }
}
