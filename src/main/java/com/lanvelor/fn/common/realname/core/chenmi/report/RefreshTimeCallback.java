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
     * Only the "record_online_time" action is handled; the payload str3 is the raw response that
     * OnlineTimeInfo parses. A null parse result is ignored silently, so the task keeps its old
     * time.
     */
    public void handleResult(int i, String str, String str2, String str3) {
        LogUtil.print("============== :  " + str3);
        if ("record_online_time".equals(str2)) {
            OnlineTimeInfo info = new OnlineTimeInfo().parse(str3);
            if (info != null) {
                LogUtil.i("chenMiTask", "上传服务器成功，刷新时间，" + TimeUtil.formatTime(Long.valueOf(info.getTime()).longValue()) + "," + info.getStatus());
                // The order is refresh the local timer, then store the server time, then check the
                // limit status, so the limit check runs after the time is updated.
                ChenMiTask chenMiTask = this.task;
                chenMiTask.refreshTime(chenMiTask.context, this.task.uid, Long.valueOf(info.getTime()).longValue(), this.task.refreshCallback);
                this.task.saveServerTime(info.getTime());
                this.task.checkLimit(info.getStatus(), this.task.limitCallback);
            }
        }
    }

    @Override // com.lanvelor.fn.common.realname.IRealResultCallback
    public void onFail(int i, String str) {
        // The counter is only increased here and is never reset in this class; ChenMiTask reads
        // it.
        this.task.reportFailCount++;
        LogUtil.e("chenMiTask", "请求统计时长接口失败：code" + i + ",msg:" + str + ",ReportFailCount:" + this.task.reportFailCount);
    }

    @Override // com.lanvelor.fn.common.realname.IRealResultCallback
    public void onSuccess(int i, String str, String str2, Object t) {
        handleResult(i, str, str2, (String) t);
    }
}
