/*
 * A key-value bag for SDK calls that keeps insertion order. Strings and arbitrary objects share
 * one map, so get turns whatever is stored into a string, and toJson serializes every entry.
 */
package com.lanvelor.fnsdk.lib.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Parameters of an FNSDK call: strings (from/to the page's JSON) and objects (activity, bundle...). */
public class FNParam {
    /**
     * Package-visible so FNSDK can copy entries in and out of it directly.
     */
    final Map<String, Object> map = new LinkedHashMap<>();

    public FNParam() {
    }

    public FNParam(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            // optString turns every JSON value, numbers and nested objects included, into its
            // string form.
            map.put(k, o.optString(k));
        }
    }

    public void put(String key, String value) {
        map.put(key, value);
    }

    public void putObj(String key, Object value) {
        map.put(key, value);
    }

    public Object getObj(String key) {
        return map.get(key);
    }

    public String get(String key) {
        Object v = map.get(key);
        // A stored object such as an Activity comes back as its toString.
        return v == null ? null : String.valueOf(v);
    }

    public String toJson() {
        return new JSONObject(map).toString();
    }
}
