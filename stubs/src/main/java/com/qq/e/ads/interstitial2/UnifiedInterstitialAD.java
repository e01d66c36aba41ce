// Stand-in for the GDT (Tencent) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import stubs.ads.AdStandIn;

/** Interstitial and full-screen video: load fills (rendered, or a failed render) or answers no-fill; show opens, plays through and closes at once. */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        valid = false;
        AdStandIn.load(posId, () -> listener.onNoAD(new AdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG)), () -> {
            valid = true;
            listener.onADReceive();
            listener.onVideoCached();
            if (AdStandIn.badFill(posId)) listener.onRenderFail(); else listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void setVideoOption(VideoOption option) {}
    public void setMaxVideoDuration(int seconds) {}

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Stays true from a fill until the next show or load and never expires, while an SDK ad can
     * lapse after loading.
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * Runs whether or not an ad was loaded, and ignores the video option and maximum duration.
     */
    public void show() {
        valid = false;
        AdStandIn.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void sendWinNotification(Map<String, Object> info) {}
    public void sendLossNotification(Map<String, Object> info) {}
}
