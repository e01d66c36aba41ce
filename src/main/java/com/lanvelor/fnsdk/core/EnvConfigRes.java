package com.lanvelor.fnsdk.core;

/** Settings the FN servers hand the app; empty until one is given. */
public class EnvConfigRes {
    /** Customer-service page; MainActivity falls back to its own when empty. */
    public static String smtKefuUrl = "";
}
