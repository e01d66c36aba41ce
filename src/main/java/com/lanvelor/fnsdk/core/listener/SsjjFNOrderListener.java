package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

/** Answer of an FN order request: the Bundle holds "orderId". */
public interface SsjjFNOrderListener {
    void onCompleted(Bundle msg);

    /**
     * Carries the server's msg or, when there is none, the HTTP message.
     */
    void onException(SsjjFNException e);
}
