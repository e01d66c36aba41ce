package com.lanvelor.fnsdk.core.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request of FNHttp: URL, method and parameters (the query of a GET, the form of a POST). */
public class FNHttpRequest {
    public String url;
    public String method = "GET";
    public final Map<String, String> params = new LinkedHashMap<>();

    public FNHttpRequest addParam(String key, String value) {
        // A null value is stored as "", so every parameter is still sent, e.g. "uid=" when there
        // is no user.
        params.put(key, value == null ? "" : value);
        return this;
    }
}
