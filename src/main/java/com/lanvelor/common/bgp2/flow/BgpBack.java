package com.lanvelor.common.bgp2.flow;

/**
 * Per attempt: 1 success, -2 cancel (stop), -1 failure (next host). Final: 1 or the last failure.
 */
public interface BgpBack {
    void onBack(int code, String msg, BgpResponse response);
}
