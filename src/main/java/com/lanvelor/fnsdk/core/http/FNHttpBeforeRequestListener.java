package com.lanvelor.fnsdk.core.http;

/** Called on the request's thread just before it is sent; may add parameters. */
public interface FNHttpBeforeRequestListener {
    /**
     * The request can still be changed here, because send reads its URL, method and params
     * afterwards.
     */
    void beforeRequest(FNHttpRequest request);
}
