/*
 * Insertion-ordered map, so toUrl writes parameters in the order they were added.
 */
package com.lanvelor.fnsdk.core.entity;

import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.LinkedHashMap;

/** Ordered query parameters for SsjjFNUtility.toUrl. */
public class SsjjFNParameters extends LinkedHashMap<String, String> {

    public void add(String key, String value) {
        put(key, value);
    }

    public void add(SsjjFNParams params) {
        putAll(params);
    }
}
