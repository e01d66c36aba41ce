package com.lanvelor.fnsdk.lang;

/**
 * FN server addresses. The base comes from the system property {@code fnsdk.server}, read each
 * time a request is built; the URLs below are paths on it (FNHttp resolves a leading '/').
 */
public class SsjjFNLang {
    /** Placeholder host of the shipped build; a setting points it at the real servers. */
    public static final String DEFAULT_SERVER = "https://fnsdk.example/fn";
    public static final String LOG2_URL = "/log2/custom_event";
    public static final String EVENT_LOG_URL = "/log/event";
    public static final String ORDER_URL = "/pay/order";
    public static final String LOG_TLOG_URL = "/tlog/event";
    public static final String UPDATE_URL = "/update/check";
    public static final String REALNAME_URL = "/realname";

    /**
     * Read on every call, so setting fnsdk.server takes effect for the next request. When it is
     * unset, DEFAULT_SERVER is used.
     */
    public static String server() {
        return System.getProperty("fnsdk.server", DEFAULT_SERVER);
    }
}
