package com.lanvelor.fnsdk.core.http;

/** Called on the UI thread with the result; a non-null return replaces it. */
public interface FNHttpAfterRequestListener {
    FNHttpResponse afterRequest(FNHttpResponse response);
}
