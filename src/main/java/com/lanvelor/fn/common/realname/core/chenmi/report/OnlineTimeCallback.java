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

    public void handleResult(int i, String str, String str2, String str3) {
        // This mirrors RefreshTimeCallback but logs the daily online-time report. The payload is
        // applied only for the "record_online_time" action and only when it parses to a non-null
        // OnlineTimeInfo.
        if ("record_online_time".equals(str2)) {
            OnlineTimeInfo info = new OnlineTimeInfo().parse(str3);
            if (info != null) {
                LogUtil.i("chenMiTask", "上报玩家当天在线时间，刷新时间，" + TimeUtil.formatTime(Long.valueOf(info.getTime()).longValue()) + "," + info.getStatus());
                // The timer is refreshed before the server time is saved and the limit is checked,
                // the same order as RefreshTimeCallback.
                ChenMiTask chenMiTask = this.task;
                chenMiTask.refreshTime(chenMiTask.context, this.task.uid, Long.valueOf(info.getTime()).longValue(), this.task.refreshCallback);
                this.task.saveServerTime(info.getTime());
                this.task.checkLimit(info.getStatus(), this.task.limitCallback);
            }
        }
    }

    @Override // com.lanvelor.fn.common.realname.IRealResultCallback
    public void onFail(int i, String str) {
        // Unlike RefreshTimeCallback, a failure here does not touch reportFailCount.
        LogUtil.e("chenMiTask", "上报玩家当天在线时间失败：code" + i + ",msg:" + str);
    }

    @Override // com.lanvelor.fn.common.realname.IRealResultCallback
    public void onSuccess(int i, String str, String str2, Object t) {
        handleResult(i, str, str2, (String) t);
    }
}
