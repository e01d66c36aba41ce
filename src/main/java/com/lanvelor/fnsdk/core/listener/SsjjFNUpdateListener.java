package com.lanvelor.fnsdk.core.listener;

/** Events of the FN update check (the update flow adds them). */
public interface SsjjFNUpdateListener {
}
