// Stand-in for the GDT (Tencent) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import stubs.ads.AdStandIn;

/** Splash: fetch fills or answers no-fill; once shown in a window it presents and ends at once. */
public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        // The expiry is always 30 minutes ahead (1800000 ms); GDT passes the fetched ad's own
        // expiry time.
        AdStandIn.load(posId, () -> listener.onNoAD(new AdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG)),
                () -> listener.onADLoaded(System.currentTimeMillis() + 1800000));
    }

    public void showAd(ViewGroup container) {
        container.addView(new AdStandIn.Placeholder(activity, posId, () -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(0);
            listener.onADDismissed();
        }));
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void sendWinNotification(Map<String, Object> info) {}
    public void sendLossNotification(Map<String, Object> info) {}
}
