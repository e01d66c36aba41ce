package com.elvatix.adunion.core.base;

public abstract class ThrottledAction {
    protected long requestStartTime;
    protected long lastCheckTime = 0;

    protected abstract String getSdkClassName();

    // Returns true while less than the given interval has passed since the last accepted call; otherwise records now.
    protected boolean checkThrottle(long interval) {
        long time = System.currentTimeMillis();
        // With lastCheckTime starting at 0, the first call is never throttled. Example: interval
        // 1000, last accepted at 5000, a call at 5600 returns true and keeps 5000.
        if (time - lastCheckTime < interval) {
            return true;
        }
        lastCheckTime = time;
        return false;
    }
}
