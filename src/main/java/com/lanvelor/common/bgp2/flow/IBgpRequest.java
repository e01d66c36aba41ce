package com.lanvelor.common.bgp2.flow;

/** Does one attempt on one candidate URL and answers through the given BgpBack. */
public interface IBgpRequest {
    void doRequest(String url, BgpParam params, BgpBack callback);
}
