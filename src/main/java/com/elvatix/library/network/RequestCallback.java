/*
 * Receives a request's outcome: the response, or a VolleyError on failure.
 */
package com.elvatix.library.network;

import com.elvatix.library.network.volley.VolleyError;

public interface RequestCallback<T> {
    void onSuccess(T response);

    void onError(VolleyError error);
}
