/*
 * Downloads HTTP files to temporary files on a new thread and answers on the main thread;
 * showProgress and hideProgress manage one shared progress dialog shown around a download.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Downloads files (share images, update packages) to local files, with a progress dialog. */
public class DownUtil {
    /**
     * Only one dialog exists at a time; it keeps its activity referenced until hidden.
     */
    private static ProgressDialog progress;

    public static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    public static void showProgress(Activity activity, String msg) {
        hideProgress();
        // Indeterminate and not cancelable, so only hideProgress removes it.
        progress = ProgressDialog.show(activity, null, msg, true, false);
    }

    public static void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /**
     * Downloads each URL on a worker thread into a new temporary file; answers on the UI thread:
     * code 0 with data mapping each URL to its local file path, or -1 with the failure and null.
     */
    public static void download(final List<String> urls, final SsjjFNListener listener) {
        final Handler ui = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final SsjjFNParams data = new SsjjFNParams();
            String error = null;
            try {
                // URLs are fetched one after another; the first failure skips the rest and the
                // call reports -1 even if earlier ones succeeded.
                for (String url : urls) {
                    data.put(url, fetch(url));
                }
            } catch (Exception e) {
                error = "下载失败: " + e.getMessage();
            }
            // A final copy is needed for the lambda; null means every URL downloaded.
            final String msg = error;
            ui.post(() -> listener.onCallback(msg == null ? 0 : -1, msg == null ? "下载成功" : msg, msg == null ? data : null));
        }).start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Connects within 10 s and waits up to 30 s on each read.
        c.setConnectTimeout(10000);
        c.setReadTimeout(30000);
        // Only 200 counts as success, so 204 or 404 fails the whole download.
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + c.getResponseCode() + " " + url);
        }
        String path = new URL(url).getPath();
        // The suffix keeps the URL's last path segment: .../files/game.apk gives a file such as
        // down123_game.apk in the temp directory.
        File file = File.createTempFile("down", "_" + path.substring(path.lastIndexOf('/') + 1));
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            c.disconnect();
        }
        return file.getAbsolutePath();
    }
}
