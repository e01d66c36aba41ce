/*
 * Receives the result of the task's online-time upload. A parsed "record_online_time" answer
 * drives the same refresh, save and limit-check sequence on the ChenMiTask as the online-time
 * report callback. Each failure increments the task's shared reportFailCount. Both paths read the
 * task's context, uid and callback fields directly.
 */
package com.lanvelor.fn.common.realname.core.chenmi.report;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.core.chenmi.bean.OnlineTimeInfo;
import com.lanvelor.fn.common.realname.util.LogUtil;
import com.lanvelor.fn.common.realname.util.TimeUtil;

class RefreshTimeCallback implements IRealResultCallback {
    final ChenMiTask task;

    RefreshTimeCallback(ChenMiTask chenMiTask) {
        this.task = chenMiTask;
    }

    /**
     * Only the "record_online_time" action is handled; response is the raw answer that
     * OnlineTimeInfo parses. A null parse result is ignored silently, so the task keeps its old
     * time.
     */
    public void handleResult(int code, String msg, String action, String response) {
        // The raw response is printed before the action check, so answers for any action are
        // logged.
        LogUtil.print("============== :  " + response);
        if ("record_online_time".equals(action)) {
            OnlineTimeInfo info = new OnlineTimeInfo().parse(response);
            if (info != null) {
                LogUtil.i("chenMiTask", "上传服务器成功，刷新时间，" + TimeUtil.formatTime(info.getTime()) + "," + info.getStatus());
                this.task.refreshTime(this.task.context, this.task.uid, info.getTime(), this.task.refreshCallback);
                this.task.saveServerTime(info.getTime());
                this.task.checkLimit(info.getStatus(), this.task.limitCallback);
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // The counter lives on the task and nothing here resets it, so it keeps growing across
        // failed uploads.
        this.task.reportFailCount++;
        LogUtil.e("chenMiTask", "请求统计时长接口失败：code" + code + ",msg:" + msg + ",ReportFailCount:" + this.task.reportFailCount);
    }

    @Override
    public void onSuccess(int code, String msg, String action, Object data) {
        // data is cast to String, so a non-String payload throws ClassCastException.
        handleResult(code, msg, action, (String) data);
    }
}
