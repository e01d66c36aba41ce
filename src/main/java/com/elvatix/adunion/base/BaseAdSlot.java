/*
 * Holds per-slot state: an ecpm value, an enabled flag and the position used for the current
 * request. The no-argument constructor leaves the slot disabled.
 */
package com.elvatix.adunion.base;

import com.elvatix.adunion.core.model.AdPosition;

/**
 * Base Ad Slot
 */
public class BaseAdSlot {
    protected int ecpm;
    protected boolean enabled;//是否可用
    protected AdPosition position; // 当次请求的广告位

    public BaseAdSlot() {
    }

    public BaseAdSlot(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(AdPosition position) {
        this.position = position;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }
}
