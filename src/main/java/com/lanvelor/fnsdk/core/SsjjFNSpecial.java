package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.core.chenmi.report.ChenMiTask;
import com.lanvelor.fnsdk.core.http.FNHttp;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Special FN functions beside the channel adapter; each answers through the listener.
 */
public class SsjjFNSpecial {
	private static final SsjjFNSpecial sInstance = new SsjjFNSpecial();
	/** Code of the listener's answer when the player's online time reaches the daily limit. */
	public static final int CODE_ONLINE_LIMIT = 2;
	/**
	 * At most one online-time task runs; each successful query stops the previous task first.
	 */
	private ChenMiTask chenMiTask;

	public static SsjjFNSpecial getInstance() {
		return sInstance;
	}

	public void invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
		if ("getRealNameInfo".equals(func)) {
			getRealNameInfo(activity, listener);
		} else if (listener != null) {
			// An unknown function gets a -1 answer only when a listener is given.
			listener.onCallback(-1, "not support: " + func, null);
		}
	}

	/**
	 * Asks the real-name server for the logged-in uid's info and answers it (1 with the info, else
	 * -1); on success starts the online-time task for that uid, whose limit answer comes as
	 * CODE_ONLINE_LIMIT with the seconds online today.
	 */
	private void getRealNameInfo(final Activity activity, final SsjjFNListener listener) {
		// Read when the call is made: the uid from the last login or role log, or "" if none has
		// been logged yet.
		final String uid = SsjjFNLogManager.getInstance().getUid();
		FNHttp.create().url(SsjjFNLang.REALNAME_URL).method("POST").addParam("action", "get_real_name_info").addParam("uid", uid)
				.afterRequestAsync(response -> {
					SsjjFNParams info = new SsjjFNParams();
					try {
						JSONObject answer = new JSONObject(response.data);
						// getInt throws when "code" is absent, and the catch answers that with the
						// HTTP message.
						if (answer.getInt("code") != 1) {
							listener.onCallback(-1, answer.optString("msg"), null);
							return null;
						}
						JSONObject data = answer.getJSONObject("data");
						for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
							String key = keys.next();
							// getString turns each data value into text, so numbers arrive as
							// strings.
							info.put(key, data.getString(key));
						}
					} catch (Exception e) {
						listener.onCallback(-1, response.msg, null);
						return null;
					}
					// Answered before the task starts, so the game has the info before any limit
					// answer can come.
					listener.onCallback(1, "ok", info);
					if (chenMiTask != null) {
						chenMiTask.stop();
					}
					// The task gets the uid read when the query was sent, even if another user
					// logged in meanwhile.
					chenMiTask = new ChenMiTask(activity, uid, new IRealResultCallback() {
						@Override
						public void onSuccess(int code, String msg, String action, Object data) {
							SsjjFNParams time = new SsjjFNParams();
							time.put("time", String.valueOf(data));
							listener.onCallback(CODE_ONLINE_LIMIT, msg, time);
						}

						@Override
						public void onFail(int code, String msg) {
						}
					});
					chenMiTask.start();
					return null;
				}).exec(activity);
	}
}
