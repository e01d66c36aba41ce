package com.lanvelor.fnsdk.core;

import java.util.HashMap;

/** String parameters of an FN call or answer. */
public class SsjjFNParams extends HashMap<String, String> {

    /**
     * The int value of key, or def when the key is missing or not a whole number.
     */
    public int get(String key, int def) {
        try {
            return Integer.parseInt(get(key));
        } catch (Exception e) {
            return def;
        }
    }
}
