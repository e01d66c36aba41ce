package com.lanvelor.fnsdk.core.log2;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.util.Map;

/** Sends custom events to the FN log2 server, with the common parameters. */
public class FNLog2Manager {
    private static final FNLog2Manager INSTANCE = new FNLog2Manager();

    public static FNLog2Manager getInstance() {
        return INSTANCE;
    }

    /** Log2 needs the FN core started (FNSDK.init gives the log manager its context). */
    public boolean isEnableLog2() {
        return SsjjFNLogManager.getInstance().getContext() != null;
    }

    public void logCustomEvent(String type, SsjjFNParams params) {
        // The event type is added first, then every caller param is copied as given.
        FNHttp http = SsjjFNLogManager.getInstance().post(SsjjFNLang.LOG2_URL).addParam("type", type);
        for (Map.Entry<String, String> e : params.entrySet()) {
            http.addParam(e.getKey(), e.getValue());
        }
        // The context stays null until the FN core is started, so callers should check
        // isEnableLog2 first.
        http.exec(SsjjFNLogManager.getInstance().getContext());
    }
}
