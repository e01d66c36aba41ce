/*
 * Handles the server's answer to the daily online-time report for a ChenMiTask. A parsed
 * "record_online_time" answer refreshes the task's time with the server time, stores that time,
 * then checks the returned status against the limit. Failures are only logged.
 */
package com.lanvelor.fn.common.realname.core.chenmi.report;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.core.chenmi.bean.OnlineTimeInfo;
import com.lanvelor.fn.common.realname.util.LogUtil;
import com.lanvelor.fn.common.realname.util.TimeUtil;

class OnlineTimeCallback implements IRealResultCallback {
    final ChenMiTask task;

    OnlineTimeCallback(ChenMiTask chenMiTask) {
        this.task = chenMiTask;
    }

    public void handleResult(int code, String msg, String action, String response) {
        if ("record_online_time".equals(action)) {
            OnlineTimeInfo info = new OnlineTimeInfo().parse(response);
            if (info != null) {
                LogUtil.i("chenMiTask", "上报玩家当天在线时间，刷新时间，" + TimeUtil.formatTime(info.getTime()) + "," + info.getStatus());
                // The same server time goes to refreshTime and saveServerTime, and checkLimit runs
                // last with the status from that same answer.
                this.task.refreshTime(this.task.context, this.task.uid, info.getTime(), this.task.refreshCallback);
                this.task.saveServerTime(info.getTime());
                this.task.checkLimit(info.getStatus(), this.task.limitCallback);
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // A failure here leaves the task's reportFailCount unchanged.
        LogUtil.e("chenMiTask", "上报玩家当天在线时间失败：code" + code + ",msg:" + msg);
    }

    @Override
    public void onSuccess(int code, String msg, String action, Object data) {
        // data is cast to String, so a non-String payload throws ClassCastException.
        handleResult(code, msg, action, (String) data);
    }
}
