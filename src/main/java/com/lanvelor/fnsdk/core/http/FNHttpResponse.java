package com.lanvelor.fnsdk.core.http;

/** Result of an FNHttp request: HTTP code (0 when none came), message, body. */
public class FNHttpResponse {
    public int code;
    public String msg = "";
    public String data = "";

    public boolean isSucc() {
        // Only 2xx counts, so the code 0 left by a network failure is never success.
        return code >= 200 && code < 300;
    }
}
