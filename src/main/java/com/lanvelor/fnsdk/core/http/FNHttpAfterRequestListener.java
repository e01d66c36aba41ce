package com.lanvelor.fnsdk.core.http;

/** Called on the UI thread with the result; FNHttp does not use the return value. */
public interface FNHttpAfterRequestListener {
    /**
     * Success and failure both arrive here; check isSucc or the code.
     */
    FNHttpResponse afterRequest(FNHttpResponse response);
}
