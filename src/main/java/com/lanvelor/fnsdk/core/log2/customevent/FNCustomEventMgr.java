package com.lanvelor.fnsdk.core.log2.customevent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Custom event values shared by the FN logs. */
public class FNCustomEventMgr {
    private static final FNCustomEventMgr INSTANCE = new FNCustomEventMgr();

    public static FNCustomEventMgr getInstance() {
        return INSTANCE;
    }

    /** A random device id, made once and kept in the app's preferences. */
    public synchronized String getRandDid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("fnsdk_custom_event", Context.MODE_PRIVATE);
        String did = sp.getString("rand_did", null);
        // Clearing the app's data removes the stored id, and the next call makes a new one.
        if (did == null) {
            did = UUID.randomUUID().toString();
            sp.edit().putString("rand_did", did).apply();
        }
        return did;
    }
}
