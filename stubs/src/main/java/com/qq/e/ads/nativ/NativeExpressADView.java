// Stand-in for the GDT (Tencent) ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

import stubs.ads.AdStandIn;

/** One native express ad, the placeholder view itself; exposure comes when it is attached to a window. */
public class NativeExpressADView extends AdStandIn.Placeholder {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context, posId, null);
        this.posId = posId;
        this.listener = listener;
        setOnShown(() -> listener.onADExposure(this));
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
    }

    public void render() {
        AdStandIn.post(() -> listener.onRenderSuccess(this));
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {}

    /** A placeholder is an image ad, never a video (pattern 2). */
    public AdData getBoundData() {
        return new AdData();
    }

    public void destroy() {}

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void sendWinNotification(Map<String, Object> info) {}
    public void sendLossNotification(Map<String, Object> info) {}

    public static class AdData {
        public int getAdPatternType() {
            return 1;
        }
    }
}
