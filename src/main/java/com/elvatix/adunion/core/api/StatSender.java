/*
 * Sends a statistics URL through the shared NetworkClient and only logs the response body or error
 * message under the "STAT" tag; callers get no result.
 */
package com.elvatix.adunion.core.api;

import com.elvatix.library.network.NetworkClient;
import com.elvatix.library.network.RequestCallback;
import com.elvatix.library.network.volley.VolleyError;
import com.elvatix.library.util.Logger;

public class StatSender {

    public static void sendStatRequest(String url) {
        NetworkClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.d("STAT", s);
            }

            @Override
            public void onError(VolleyError volleyError) {
                Logger.d("STAT", volleyError.getMessage());

            }

        });
    }
}
