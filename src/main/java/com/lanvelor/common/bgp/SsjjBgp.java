package com.lanvelor.common.bgp;

import android.content.Context;
import android.net.Uri;

/**
 * Older host fallback: hands the URL, then the same URL on each BGP host, to the IRequest one
 * attempt at a time (attempts never overlap) until one finishes or is cancelled.
 */
public class SsjjBgp {
    private static final SsjjBgp INSTANCE = new SsjjBgp();
    private static final int TIMEOUT = 10000;
    private HostEntry mHostEntry;

    public static SsjjBgp create() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Nothing to prepare: every attempt goes through the caller's IRequest.
    }

    public void config(HostEntry hostEntry) {
        mHostEntry = hostEntry;
    }

    public ResponseParams req(RequestParams params, IRequest request) {
        ResponseParams result = request.doReq(params.url, TIMEOUT, params);
        String host = Uri.parse(params.url).getHost();
        if (mHostEntry != null && host != null && host.equalsIgnoreCase(mHostEntry.mainHost)) {
            int i = params.url.indexOf(host);
            for (String bgpHost : mHostEntry.bgpHosts) {
                if (result != null && result.getReqState() != ResponseParams.ReqState.STATE_FAIL) {
                    break;
                }
                result = request.doReq(params.url.substring(0, i) + bgpHost + params.url.substring(i + host.length()), TIMEOUT, params);
            }
        }
        return result != null ? result : new ResponseParams.Builder().paramObj("msg", "no answer").build();
    }
}
