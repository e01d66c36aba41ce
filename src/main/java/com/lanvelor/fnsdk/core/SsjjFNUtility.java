/*
 * Static helpers for building query URLs, checking for a connected network and hashing text to
 * lowercase hex MD5.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class SsjjFNUtility {

    /** base plus the URL-encoded query; base may end with '?' or already hold a query. */
    public static String toUrl(String base, SsjjFNParameters params) {
        StringBuilder sb = new StringBuilder(base);
        char sep = base.endsWith("?") || base.endsWith("&") ? 0 : base.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sep != 0) {
                sb.append(sep);
            }
            sep = '&';
            // Keys and values are percent-encoded; a null value is written as key=.
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only for an active network that is connected.
        return info != null && info.isConnected();
    }

    public static boolean checkNet2(Context context) {
        return checkNet(context);
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // A negative byte is formatted unsigned, so -1 becomes ff, and the result is 32
                // characters long.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null input, gives "".
            return "";
        }
    }

    /** Pass-through: the encoded literals stay as they are; no decoder is written. */
    public static String dd(String s) {
        return s;
    }
}
