/*
 * Single entry point for sending these events. It checks that a game tag and a game platform are
 * known, then passes the event to TLogDataImpl. The tag and platform are written to static
 * ChannelEnv fields, so a value given once is reused by later calls that pass an empty one. The
 * caller's listener is wrapped in a TLogCallbackListener before the send.
 */
package com.lanvelor.fnsdk.core.tLog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;

public class TLogManager {
    private Context context;
    private TLogDataImpl dataImpl;

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * loading makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final TLogManager INSTANCE= new TLogManager();
    }

    private TLogManager() {
    }

    public static TLogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        this.dataImpl = new TLogDataImpl();
    }

    public void sendTLogEvent(Activity activity, String eventName, String info, String tlogGameTag, String tlogGamePlat, SsjjFNListener listener) {
        if (activity != null) {
            // A non-null activity replaces the stored context for this call and for all later
            // ones.
            this.context = activity;
        }
        if (context != null) {
            // Only a non-empty argument overwrites the stored tag. An empty argument keeps any
            // earlier value.
            if(!TextUtils.isEmpty(tlogGameTag)) {
                ChannelEnv.tlogGameTag = tlogGameTag;
            }
            // With no tag from this call or an earlier one, the listener (if any) gets code 1 and
            // no request is made. The platform check below works the same way.
            if(TextUtils.isEmpty(ChannelEnv.tlogGameTag)) {
                if (listener != null) {
                    listener.onCallback(1, "t后台游戏简称 is null, 请传入tlogGameTag字段", new SsjjFNParams());
                    return;
                }
                return;
            }

            if(!TextUtils.isEmpty(tlogGamePlat)) {
                ChannelEnv.tlogGamePlat = tlogGamePlat;
            }
            if(TextUtils.isEmpty(ChannelEnv.tlogGamePlat)) {
                if (listener != null) {
                    listener.onCallback(1, "t后台游戏专区（如：mix_wx） is null， 请传入tlogGamePlat字段", new SsjjFNParams());
                    return;
                }
                return;
            }

            // Covers calls made without init, where only an activity supplied the context.
            if (dataImpl == null) {
                dataImpl = new TLogDataImpl();
            }
            dataImpl.sendEvent(context, eventName, info, new TLogCallbackListener(this, listener));
        } else {
            Log.e("fnsdk", "fn application no init1");
            Log.e("fnsdk", "fn application no init2");
            Log.e("fnsdk", "fn application no init3");
            if (listener != null) {
                listener.onCallback(1, "mContext is null", new SsjjFNParams());
            }
        }
    }
}
