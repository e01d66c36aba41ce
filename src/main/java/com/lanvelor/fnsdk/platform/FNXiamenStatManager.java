package com.lanvelor.fnsdk.platform;

import android.content.Context;

/**
 * Attribution values of a promotion build (mediaId, vid, channel) for the pay ext; read from the
 * app's strings xm_media_id, xm_vid and xm_channel, empty when absent.
 */
public class FNXiamenStatManager {
	private static final FNXiamenStatManager sInstance = new FNXiamenStatManager();

	public static FNXiamenStatManager getInstance() {
		return sInstance;
	}

	public String getMediaId() {
		return value("xm_media_id");
	}

	public String getVid() {
		return value("xm_vid");
	}

	public String getChannel() {
		return value("xm_channel");
	}

	private String value(String name) {
		// Needs FN4399HzApplication.onCreate to have run. Before that, or under another
		// Application, every value is empty.
		Context context = FN4399HzApplication.sApp;
		int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}
}
