/*
 * Reads the server reply to an event request and reports it to the listener. The outcome is a
 * success only when the transport succeeds and the body parses as JSON whose "ret" is 0. Every
 * other case reports a failure with a message.
 */
package com.lanvelor.fnsdk.core.tLog;

import com.lanvelor.fnsdk.core.http.FNHttpAfterRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpResponse;
import com.lanvelor.fnsdk.core.http.FNIHttpListener;

import org.json.JSONObject;

class TLogResponseHandler implements FNHttpAfterRequestListener {

    final TLogDataImpl dataImpl;
    final FNIHttpListener listener;

    TLogResponseHandler(TLogDataImpl dataImpl, FNIHttpListener listener) {
        this.dataImpl = dataImpl;
        this.listener = listener;
    }

    @Override
    public FNHttpResponse afterRequest(FNHttpResponse response) {
        String msg = "";
        if (response != null) {
            msg = response.msg;
            // optInt returns 0 when "ret" is missing, so a JSON body without that field counts as
            // a success.
            if (response.isSucc()) {
                try {
                    JSONObject json = new JSONObject(response.data);
                    int ret = json.optInt("ret");
                    if (ret == 0) {
                        if(listener != null){
                            listener.reqOnSuccess(response);
                        }
                        return null;
                    } else {
                        // On a non-zero ret, the server's "msg" replaces the transport message.
                        msg = json.optString("msg");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // A body that is not valid JSON ends up here, and the parse error text becomes
                    // the failure message.
                    msg = e.getMessage();
                }
            }
        } else {
            msg = "response is null";
        }

        // Reached by every failing case: null response, transport failure (with response.msg),
        // non-zero ret, or a parse error.
        if(listener != null){
            listener.reqOnFailed(response, msg);
        }

        // afterRequest returns null on every path.
        return null;
    }
}
