/*
 * Stores each AdPositionMeta by Java serialization, written as one-line Base64 under its key in
 * the "adunion_positions" preferences file, and reads it back the same way.
 */
package com.elvatix.adunion.core.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.library.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the parsed positions in the app's shared preferences, so they outlive the process.
 * Without a context (before AdUnionSdk.setContext) nothing is stored or found.
 */
class LocalAdPositionCache {

    private static SharedPreferences prefs() {
        Context context = AdUnionSdk.getContext();
        return context == null ? null : context.getSharedPreferences("adunion_positions", Context.MODE_PRIVATE);
    }

    static void clear() {
        // apply writes to disk asynchronously but updates the preferences in memory at once, so a
        // read right after already sees the change.
        if (prefs() != null) prefs().edit().clear().apply();
    }

    static void put(String key, AdPositionMeta meta) {
        if (prefs() == null) return;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(meta);
            out.close();
            prefs().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            Logger.e("LocalAdPositionCache", "put failed, " + e);
        }
    }

    static AdPositionMeta get(String key) {
        String stored = prefs() == null ? null : prefs().getString(key, null);
        if (stored == null) return null;
        try {
            return (AdPositionMeta) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP))).readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
