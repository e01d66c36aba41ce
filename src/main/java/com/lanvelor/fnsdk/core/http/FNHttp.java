/*
 * Collects URL, method, parameters and two optional listeners into one request. exec runs it on a
 * new thread: the before listener sees the request there, send performs the call, and the after
 * listener gets the response on the main looper. send never throws; a failure leaves the exception
 * text in msg.
 */
package com.lanvelor.fnsdk.core.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The FN core's HTTP client: a builder whose request runs on its own thread; the after-request
 * listener is called on the UI thread. A URL starting with '/' is a path on the FN server
 * ({@link SsjjFNLang#server()}), resolved when the request runs.
 */
public class FNHttp {
    /**
     * One mutable request per builder; the before listener can still change it, because it runs
     * before send.
     */
    private final FNHttpRequest request = new FNHttpRequest();
    private FNHttpBeforeRequestListener before;
    private FNHttpAfterRequestListener after;

    public static FNHttp create() {
        return new FNHttp();
    }

    public FNHttp url(String url) {
        request.url = url;
        return this;
    }

    public FNHttp method(String method) {
        request.method = method;
        return this;
    }

    /**
     * A null value is stored as "", and the same key again replaces the earlier value in place.
     */
    public FNHttp addParam(String key, String value) {
        request.addParam(key, value);
        return this;
    }

    public FNHttp beforeRequestAsync(FNHttpBeforeRequestListener listener) {
        before = listener;
        return this;
    }

    public FNHttp afterRequestAsync(FNHttpAfterRequestListener listener) {
        after = listener;
        return this;
    }

    public void exec(Context context) {
        // The handler uses the context's main looper, so the after listener runs on the UI thread
        // even when exec is called from another thread.
        final Handler ui = new Handler(context.getMainLooper());
        new Thread(() -> {
            if (before != null) {
                before.beforeRequest(request);
            }
            final FNHttpResponse response = send(request);
            if (after != null) {
                // With no after listener, the response is discarded.
                ui.post(() -> after.afterRequest(response));
            }
        }).start();
    }

    static FNHttpResponse send(FNHttpRequest req) {
        FNHttpResponse res = new FNHttpResponse();
        try {
            Uri.Builder query = new Uri.Builder();
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                query.appendQueryParameter(e.getKey(), e.getValue());
            }
            // With no parameters, this is null, so neither a query nor a body is added.
            String q = query.build().getEncodedQuery();
            boolean get = "GET".equalsIgnoreCase(req.method);
            // The server is resolved for each request, when it runs.
            String url = (req.url.startsWith("/") ? SsjjFNLang.server() + req.url : req.url);
            if (get && q != null) {
                // Example: a GET of "/a?x=1" with k=v goes to server() + "/a?x=1&k=v".
                url += (url.contains("?") ? "&" : "?") + q;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Connect timeout 10 s, read timeout 15 s.
            c.setConnectTimeout(10000);
            c.setReadTimeout(15000);
            // Any method other than GET is sent as POST.
            c.setRequestMethod(get ? "GET" : "POST");
            if (!get && q != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(q.getBytes(StandardCharsets.UTF_8));
                }
            }
            res.code = c.getResponseCode();
            res.msg = c.getResponseMessage();
            // Codes of 400 and above read the error stream; if that is null, the loop is skipped
            // and data stays "".
            InputStream in = res.code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            res.data = buf.toString("UTF-8");
            c.disconnect();
        } catch (Exception e) {
            // code keeps whatever was set before the failure, and stays 0 when no answer came.
            res.msg = String.valueOf(e);
        }
        return res;
    }
}
