/*
 * Runs just before the HTTP request is sent and adds the shared identity parameters to it. These
 * are fixed values, values from ChannelEnv, and the role, account and server fields from
 * SsjjFNLogManager. All of them are read when beforeRequest runs, not when sendEvent was called,
 * so a role change in between shows up in the request.
 */
package com.lanvelor.fnsdk.core.tLog;

import android.content.Context;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.http.FNHttpBeforeRequestListener;
import com.lanvelor.fnsdk.core.http.FNHttpRequest;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.log2.customevent.FNCustomEventMgr;

import java.util.Locale;

class TLogRequestBuilder implements FNHttpBeforeRequestListener {

    final TLogDataImpl dataImpl;
    final String eventName;
    final Context context;

    TLogRequestBuilder(TLogDataImpl dataImpl, String name, Context context) {
        this.dataImpl = dataImpl;
        this.eventName = name;
        this.context = context;
    }

    @Override
    public void beforeRequest(FNHttpRequest request) {
        // The time is taken again here, separately from happend_time in sendEvent, so the two
        // values can differ by a second.
        String defaultTime = System.currentTimeMillis() / 1000 + "";
        request.addParam("event_name", eventName)
                .addParam("game", "sdk")
                .addParam("realgame", ChannelEnv.tlogGameTag)
                .addParam("platform", ChannelEnv.tlogGamePlat)
                .addParam("fnplat_id", ChannelEnv.fnpid)
                .addParam("fnplat_type", "")
                .addParam("client_id", ChannelEnv.fngid)
                .addParam("device", "android")
                .addParam("role_id", SsjjFNLogManager.getInstance().getRoleId())
                .addParam("open_id", "")
                .addParam("union_id", "")
                .addParam("account_name", SsjjFNLogManager.getInstance().getUid())
                .addParam("did", ChannelEnv.deviceId)
                .addParam("game_version", ChannelEnv.appVer )
                .addParam("screen", ChannelEnv.screen)
                .addParam("device_name", ChannelEnv.deviceName)
                .addParam("os", "android")
                .addParam("os_version", ChannelEnv.osVer)
                .addParam("mno", ChannelEnv.operatorName)
                .addParam("nm", ChannelEnv.networkName)
                .addParam("did0", FNCustomEventMgr.getInstance().getRandDid(context))
                .addParam("time", defaultTime)
                .addParam("version", "1.1")
                // request signature: upper-case md5 of time, version and sign key
                .addParam("flag",SsjjFNUtility.md5(defaultTime + "1.1"+ "TLOG_SIGN_KEY").toUpperCase(Locale.ROOT))
                .addParam("role_name", SsjjFNLogManager.getInstance().getRoleName())
                .addParam("role_level", SsjjFNLogManager.getInstance().getRoleLevel())
                .addParam("server_id", SsjjFNLogManager.getInstance().getServerId())
                .addParam("server_name", SsjjFNLogManager.getInstance().getServerName())
                .addParam("device_type", "android")
                .addParam("rid", ChannelEnv.rid)
                .addParam("project_id", ChannelEnv.projectId)
                .addParam("cid", ChannelEnv.cid)
                .addParam("aid", ChannelEnv.aid)
                .addParam("oid", ChannelEnv.oid)
                .addParam("sdk_version","3.1.8.64.0")
                .addParam("build_time", ChannelEnv.buildTime);
    }
}
