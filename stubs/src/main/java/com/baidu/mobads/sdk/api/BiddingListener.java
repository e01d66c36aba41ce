// Stand-in for the Baidu ad SDK: placeholder ads, no network; see stubs.ads.AdStandIn.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean isSuccess, String msg, HashMap<String, Object> extra);
}
