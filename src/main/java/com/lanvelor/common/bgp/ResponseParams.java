/*
 * Holds one attempt's outcome for SsjjBgp: a request state and named result objects, set through
 * Builder.
 */
package com.lanvelor.common.bgp;

import java.util.HashMap;
import java.util.Map;

public class ResponseParams {
    public enum ReqState {STATE_FINISH, STATE_CANCEL, STATE_FAIL}

    /**
     * A response built without a state counts as failed, so SsjjBgp goes on to the next BGP host.
     */
    private ReqState state = ReqState.STATE_FAIL;
    private final Map<String, Object> objs = new HashMap<>();

    public ReqState getReqState() {
        return state;
    }

    public Object getObj(String key) {
        return objs.get(key);
    }

    public static class Builder {
        private final ResponseParams params = new ResponseParams();

        public Builder state(ReqState state) {
            params.state = state;
            return this;
        }

        /**
         * A repeated key replaces the earlier value.
         */
        public Builder paramObj(String key, Object value) {
            params.objs.put(key, value);
            return this;
        }

        public ResponseParams build() {
            return params;
        }
    }
}
