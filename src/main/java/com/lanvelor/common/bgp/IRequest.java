package com.lanvelor.common.bgp;

/** Does one attempt on one candidate URL and returns its result. */
public interface IRequest {
    ResponseParams doReq(String url, int timeout, RequestParams params);
}
