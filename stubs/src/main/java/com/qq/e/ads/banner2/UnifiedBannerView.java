// Stand-in for the GDT (Tencent) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.qq.e.ads.banner2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import stubs.ads.AdStandIn;

/** The banner is the placeholder view itself; exposure comes when it is attached to a window. */
public class UnifiedBannerView extends AdStandIn.Placeholder {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity, posId, listener::onADExposure);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.load(posId, () -> listener.onNoAD(new AdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG)), listener::onADReceive);
    }

    /**
     * Ignored here, while the GDT banner rotates its ad every this many seconds.
     */
    public void setRefresh(int seconds) {}
    public void destroy() {}

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void sendWinNotification(Map<String, Object> info) {}
    public void sendLossNotification(Map<String, Object> info) {}
}
