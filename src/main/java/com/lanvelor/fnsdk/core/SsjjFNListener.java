package com.lanvelor.fnsdk.core;

/** Answer of an FN adapter call; data may be null. */
public interface SsjjFNListener {
    /**
     * SsjjFNSpecial uses 1 for success and -1 for failure; other codes are specific to the call.
     */
    void onCallback(int code, String msg, SsjjFNParams data);
}
