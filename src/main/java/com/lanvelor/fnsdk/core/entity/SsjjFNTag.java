package com.lanvelor.fnsdk.core.entity;

/** Function names an adapter reports through isSurportFunc. */
public class SsjjFNTag {
    /**
     * Each value equals the name of the adapter method it reports on.
     */
    public static final String FUNC_logout = "logout";
    public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
    public static final String FUNC_switchUser = "switchUser";
}
