package stubs.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Shared part of the ad-network stand-ins (com.qq.e, com.bytedance.sdk.openadsdk, com.kwad.sdk.api,
 * com.baidu.mobads.sdk.api): per-slot test switches, the main-thread post, the load answer and the placeholder ad.
 * Only tests call setEcpm, setNoFill, setBadFill, setDisabled and reset.
 */
public final class AdStandIn {
    public static final int NO_FILL_CODE = 5004;
    public static final String NO_FILL_MSG = "no fill";
    private static final Map<String, Integer> ECPM = new HashMap<>();
    private static final Set<String> NO_FILL = new HashSet<>();
    private static final Set<String> BAD_FILL = new HashSet<>();
    private static final Set<String> DISABLED = new HashSet<>();

    private AdStandIn() {}

    /** Test switch: the eCPM that the slot's ads answer (0 when not set). */
    public static synchronized void setEcpm(String slotId, int ecpm) {
        ECPM.put(slotId, ecpm);
    }

    /** Test switch: the slot answers no-fill ({@link #NO_FILL_CODE}, {@link #NO_FILL_MSG}). */
    public static synchronized void setNoFill(String slotId, boolean noFill) {
        if (noFill) NO_FILL.add(slotId); else NO_FILL.remove(slotId);
    }

    /** Test switch: the slot fills with no usable ad (an empty ad list, or an ad that fails to render). */
    public static synchronized void setBadFill(String slotId, boolean badFill) {
        if (badFill) BAD_FILL.add(slotId); else BAD_FILL.remove(slotId);
    }

    /** Test switch: the slot's ads answer that they are not enabled. */
    public static synchronized void setDisabled(String slotId, boolean disabled) {
        if (disabled) DISABLED.add(slotId); else DISABLED.remove(slotId);
    }

    public static synchronized void reset() {
        ECPM.clear();
        NO_FILL.clear();
        BAD_FILL.clear();
        DISABLED.clear();
    }

    public static synchronized int ecpm(String slotId) {
        Integer ecpm = ECPM.get(slotId);
        return ecpm == null ? 0 : ecpm;
    }

    public static synchronized boolean noFill(String slotId) {
        return NO_FILL.contains(slotId);
    }

    public static synchronized boolean badFill(String slotId) {
        return BAD_FILL.contains(slotId);
    }

    public static synchronized boolean disabled(String slotId) {
        return DISABLED.contains(slotId);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Posts a load's answer for the slot: noFill when a test made it no-fill, else fill. */
    public static void load(String slotId, Runnable noFill, Runnable fill) {
        post(() -> (noFill(slotId) ? noFill : fill).run());
    }

    /** The placeholder ad: a solid-colour view labelled with its slot id; runs onShown when first attached to a window. */
    public static class Placeholder extends TextView {
        private Runnable onShown;

        public Placeholder(Context context, String slotId, Runnable onShown) {
            super(context);
            this.onShown = onShown;
            setText("Ad " + slotId);
            setTextColor(Color.WHITE);
            setBackgroundColor(Color.rgb(0x30, 0x60, 0xA0));
            setGravity(Gravity.CENTER);
        }

        public void setOnShown(Runnable onShown) {
            this.onShown = onShown;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (onShown != null) post(onShown);
            onShown = null;
        }
    }
}
