// Stand-in for the GDT (Tencent) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import stubs.ads.AdStandIn;

/** Reward video: load fills or answers no-fill; show plays through at once and rewards. */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean valid;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.load(posId, () -> listener.onError(new AdError(AdStandIn.NO_FILL_CODE, AdStandIn.NO_FILL_MSG)), () -> {
            valid = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /**
     * Once a load fills, this stays true for good, even after showAD, and never expires as an SDK
     * ad can.
     */
    public boolean isValid() {
        return valid;
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * Neither isValid nor hasShown is checked, so repeated calls replay the whole sequence and
     * reward each time.
     */
    public void showAD(Activity activity) {
        shown = true;
        AdStandIn.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void sendWinNotification(Map<String, Object> info) {}
    public void sendLossNotification(Map<String, Object> info) {}
}
