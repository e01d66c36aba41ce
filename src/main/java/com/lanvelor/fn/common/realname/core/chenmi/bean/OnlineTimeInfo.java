package com.lanvelor.fn.common.realname.core.chenmi.bean;

import org.json.JSONObject;

/** The real-name server's answer to record_online_time: the uid's seconds online today and the limit status. */
public class OnlineTimeInfo {
    private long time;
    private int status;

    /** Fills this from {"code":1,"data":{"time":..,"status":..}}; null when the answer is not that. */
    public OnlineTimeInfo parse(String json) {
        try {
            JSONObject answer = new JSONObject(json);
            if (answer.getInt("code") != 1) {
                return null;
            }
            JSONObject data = answer.getJSONObject("data");
            time = data.getLong("time");
            status = data.getInt("status");
            return this;
        } catch (Exception e) {
            return null;
        }
    }

    public long getTime() {
        return time;
    }

    /** 1 when the daily limit is reached, else 0. */
    public int getStatus() {
        return status;
    }
}
