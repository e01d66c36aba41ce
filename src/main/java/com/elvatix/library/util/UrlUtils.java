/*
 * Builds a URL-encoded query string from a map, with pairs in the map's iteration order.
 */
package com.elvatix.library.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class UrlUtils {
    /**
     * "k1=v1&k2=v2", URL-encoded, without a leading "?"; a null value is sent empty.
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before each pair but the first, so a map holding a=1 then b=x
                // y gives a=1&b=x+y, since spaces encode as +.
                if (sb.length() > 0) sb.append('&');
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this should not happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
