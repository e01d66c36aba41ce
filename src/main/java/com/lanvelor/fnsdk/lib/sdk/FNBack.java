package com.lanvelor.fnsdk.lib.sdk;

/** Answer of an FNSDK call: code (1 success, -1 failure unless the call has its own), message, data. */
public interface FNBack {
    /**
     * FNSDK delivers this on the main thread, and result is never null.
     */
    void onBack(int code, String msg, FNParam result);
}
