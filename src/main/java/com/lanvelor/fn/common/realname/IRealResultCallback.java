package com.lanvelor.fn.common.realname;

/** Answer of a real-name request: the action asked and the server's raw answer on success. */
public interface IRealResultCallback {
    void onSuccess(int code, String msg, String action, Object data);

    void onFail(int code, String msg);
}
