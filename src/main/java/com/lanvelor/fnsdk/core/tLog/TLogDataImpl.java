/*
 * Sends one event record as an HTTP GET to the log URL. It sets the base parameters here: send
 * time in seconds, server id and event info text. Before sending, a TLogRequestBuilder adds the
 * player, device and channel parameters, and a TLogResponseHandler turns the reply into a success
 * or failure call on the listener.
 */
package com.lanvelor.fnsdk.core.tLog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.core.http.FNIHttpListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

public class TLogDataImpl {

    protected void sendEvent(Context context, String eventName, String info, FNIHttpListener listener) {
        String defaultTime = System.currentTimeMillis() / 1000 + "";
        String server = SsjjFNLogManager.getInstance().getServerId();
        // Prefixes a bare server id with "S". For example, "12" becomes "S12", while "S12" and
        // "s12" are kept as they are. An empty or null id is sent as it is.
        if (!TextUtils.isEmpty(server) && !server.startsWith("S") && !server.startsWith("s")) {
            server = "S" + server;
        }
        String eventInfo = info;
        // A null or empty info is sent as the empty JSON object "{}".
        if (TextUtils.isEmpty(eventInfo)) {
            eventInfo = "{}";
        } else if (!eventInfo.startsWith("{") || !eventInfo.endsWith("}")) {
            // Text that is not wrapped in braces is only logged and is still sent unchanged.
            Log.e("fnsdk", "eventInfo is not json string!!!");
        }
        FNHttp.create() 
                .url(SsjjFNLang.LOG_TLOG_URL)
                .method("GET")
                .addParam("happend_time", defaultTime)
                .addParam("server", server)
                .addParam("event_info", eventInfo)
                .beforeRequestAsync(new TLogRequestBuilder(this, eventName, context))
                .afterRequestAsync(new TLogResponseHandler(this, listener))
                .exec(context);
    }
}
