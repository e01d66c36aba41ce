package com.elvatix.library.network.volley;

/**
 * A failed request: no connection, or an answer that is not HTTP 2xx.
 */
public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}
