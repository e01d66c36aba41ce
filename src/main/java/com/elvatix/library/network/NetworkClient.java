/*
 * Runs each GET on a cached pool of daemon threads named "adunion-http", so requests run in
 * parallel and never keep the process alive. The worker reads the whole body, then posts exactly
 * one of onError or onSuccess through ThreadUtils.post.
 */
package com.elvatix.library.network;

import com.elvatix.library.network.volley.VolleyError;
import com.elvatix.library.util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous HTTP GET; the body (or the error) reaches the callback on the main thread.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "adunion-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void request(final String url, final RequestCallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                VolleyError error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Each limit is 10 seconds, so a stalled server fails with a timeout rather
                    // than holding the thread.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    // Any status outside 200-299 is an error and its body is not read: 204 passes,
                    // while 304 and 404 fail.
                    if (code / 100 != 2) {
                        error = new VolleyError("HTTP " + code);
                    } else {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        InputStream in = conn.getInputStream();
                        byte[] buf = new byte[4096];
                        // read returns -1 at end of stream, which ends the loop.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        // Decoded as UTF-8 whatever charset the server declares.
                        body = out.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Connection, timeout and read failures all become an error carrying the
                    // exception text.
                    error = new VolleyError(String.valueOf(e));
                }
                // Final copies for the posted Runnable; when both are set, the error wins.
                final String answer = body;
                final VolleyError failure = error;
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onSuccess(answer);
                        }
                    }
                });
            }
        });
    }
}
