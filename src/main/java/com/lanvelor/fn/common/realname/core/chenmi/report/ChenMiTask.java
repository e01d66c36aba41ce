package com.lanvelor.fn.common.realname.core.chenmi.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

/**
 * Reports a player's online time to the FN real-name server: once at start (0 seconds, to learn
 * today's total), then every PERIOD. Each answer sets the player's online time, is saved in the
 * app's preferences and is checked against the daily limit.
 */
public class ChenMiTask {
    static final String ACTION = "record_online_time";
    static final long PERIOD = 5 * 60 * 1000L;

    final Context context;
    final String uid;
    final IRealResultCallback refreshCallback = new RefreshTimeCallback(this);
    final IRealResultCallback limitCallback;
    int reportFailCount;
    long onlineTime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ChenMiTask(Context context, String uid, IRealResultCallback limitCallback) {
        this.context = context.getApplicationContext();
        this.uid = uid;
        this.limitCallback = limitCallback;
    }

    public void start() {
        report(0, new OnlineTimeCallback(this));
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    void report(long seconds, final IRealResultCallback callback) {
        FNHttp.create().url(SsjjFNLang.REALNAME_URL).method("POST")
                .addParam("action", ACTION).addParam("uid", uid).addParam("time", String.valueOf(seconds))
                .afterRequestAsync(response -> {
                    if (response.isSucc()) {
                        callback.onSuccess(response.code, response.msg, ACTION, response.data);
                    } else {
                        callback.onFail(response.code, response.msg);
                    }
                    return null;
                }).exec(context);
    }

    /** Takes the server's time as the player's and reports again with callback after PERIOD. */
    void refreshTime(Context context, String uid, long time, final IRealResultCallback callback) {
        onlineTime = time;
        reportFailCount = 0;
        stop();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The periods of failed reports go with the next one.
                report(PERIOD / 1000 * (reportFailCount + 1), callback);
                handler.postDelayed(this, PERIOD);
            }
        }, PERIOD);
    }

    void saveServerTime(long time) {
        context.getSharedPreferences("fn_realname", Context.MODE_PRIVATE).edit().putLong("online_time_" + uid, time).apply();
    }

    void checkLimit(int status, IRealResultCallback limitCallback) {
        if (status == 1) {
            limitCallback.onSuccess(status, "online time limit reached", ACTION, onlineTime);
        }
    }
}
