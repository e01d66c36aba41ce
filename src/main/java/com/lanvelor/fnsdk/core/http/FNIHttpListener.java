/*
 * Success and failure callbacks for an HTTP request; failure adds a message.
 */
package com.lanvelor.fnsdk.core.http;

public interface FNIHttpListener {
    void reqOnSuccess(FNHttpResponse response);

    void reqOnFailed(FNHttpResponse response, String msg);
}
