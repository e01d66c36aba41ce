/*
 * Turns the outcome of one TLog HTTP request into the caller's listener callback. Success answers
 * code 0 with "succ" and failure answers 1 with the failure message. Both answers carry an empty
 * parameter set, and the response body is not read.
 */
package com.lanvelor.fnsdk.core.tLog;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.lanvelor.fnsdk.core.http.FNIHttpListener;

/** Answers the caller of sendTLogEvent: 0 when the TLog server took the event, 1 with the reason. */
class TLogCallbackListener implements FNIHttpListener {

    final TLogManager manager;
    final SsjjFNListener listener;

    TLogCallbackListener(TLogManager manager, SsjjFNListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void reqOnSuccess(FNHttpResponse response) {
        // A null listener makes the send fire-and-forget, and its result is dropped.
        if (listener != null) {
            listener.onCallback(0, "succ", new SsjjFNParams());
        }
    }

    @Override
    public void reqOnFailed(FNHttpResponse response, String msg) {
        if (listener != null) {
            listener.onCallback(1, msg, new SsjjFNParams());
        }
    }
}
