/*
 * Receives WeChat's responses to share requests and routes each one to the listener registered for
 * its transaction id. Callers record a SendInfo with onSend, keyed by the request's transaction.
 * handleWeixin screens an incoming intent and hands it to the API, which calls back onReq or
 * onResp. onResp keeps only send-message responses, looks up the matching SendInfo, reports
 * success, cancel or failure on the activity's UI thread, and then removes the entry.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信的回调类
 */
public class ShareWechatCallback implements IWXAPIEventHandler {

	/**
	 * Pairs the shared item with its listener for one pending transaction. toString shows only the
	 * item title and is used in the onResp log line.
	 */
	static class SendInfo {
		FNShareItem item;
		FNShareListener listener;
		
		@Override
		public String toString() {
			return item == null ? "item is null" : item.title;
		}
    }
	  
	private Activity mActivity = null;
	private IWXAPI mApi = null;
	/**
	 * Pending shares keyed by transaction id. An entry stays until a matching response arrives or
	 * init clears the map.
	 */
	private Map<String, SendInfo> mShareMap = new HashMap<String, SendInfo>();

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static ShareWechatCallback mShareWechatCallback = new ShareWechatCallback();

	private ShareWechatCallback() {
	}

	public static ShareWechatCallback getInstance() {
		return mShareWechatCallback;
	}

	/**
	 * The activity stored here supplies runOnUiThread for listener callbacks. Clearing the map
	 * discards entries left from an earlier init.
	 */
	protected void init(Activity context, IWXAPI api) {
		mActivity = context;
		mApi = api;

		mShareMap.clear();
	}

	/**
	 * Must be called with the same req that is sent, before WeChat answers; otherwise onResp finds
	 * no entry. A repeated transaction id replaces the earlier SendInfo.
	 */
	public void onSend(BaseReq req, SendInfo info) {
		mShareMap.put(req.transaction, info);
	}

	@Override
    public void onReq(BaseReq req) {
		if (req == null) {
			return;
		}

		Log.i("", "wx onReq, " + req.getType());
		req.getType();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any response that is not a send-message reply is logged and dropped; a null resp prints
		// as "null".
		if (resp == null ||	resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
		    LogUtil.i("wx onResp not from share -> " + resp);
	        return;
	    }

		final int errCode = resp.errCode;
		final SendInfo info = mShareMap.get(resp.transaction);
		LogUtil.i("wx onResp " + errCode + " " + info);

		if (info != null && info.listener != null) {
			// Listener callbacks always run on the UI thread of the activity passed to init.
			mActivity.runOnUiThread(new Thread() {
				@Override
				public void run() {
				    // ERR_OK maps to onSucceed and ERR_USER_CANCEL to onCancel. Every other code,
				    // including unknown ones, goes to onFail with the numeric code in the message,
				    // except ERR_AUTH_DENIED, whose message has no code.
				    switch (errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        info.listener.onSucceed(info.item);
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        info.listener.onFail(info.item, "分享失败 (" + errCode + ") ERR_UNSUPPORT 不支持");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        info.listener.onFail(info.item, "微信认证失败");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        info.listener.onCancel(info.item);
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        info.listener.onFail(info.item, "分享失败 (" + errCode + ") ERR_COMM 一般错误");
                        break;
                    case BaseResp.ErrCode.ERR_BAN:
                        info.listener.onFail(info.item, "分享失败 (" + errCode + ") ERR_BAN");
                        break;
                    default:
                        info.listener.onFail(info.item, "分享失败 (" + errCode + ")");
                        break;
                    }
				}
			});
		} else {
		    LogUtil.i("not found cb");
		}
		
		// Removing the entry makes each transaction report at most once; responses with no entry
		// leave the map untouched.
		if (info != null) {
		    mShareMap.remove(resp.transaction);
		}
	}
	
	  /**
	   * 处理微信传入的intent，只处理本SDK发起的分享
	   * @param intent
	   */
	  public boolean handleWeixin(Intent intent) {
		    if (intent == null || mApi == null) {
		    	return false;
		    }
		    
		    // The intent must carry at least one of these two extras to be treated as a share
		    // result.
		    if (intent.getIntExtra("_mmessage_sdkVersion", -1) == -1 &&
		    		intent.getStringExtra("_mmessage_content") == null) {
		    	LogUtil.i("is not share action");
		    	return false;
		    }
		    
		    String transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
            // Drops results for transactions this SDK did not build; with the default prefix, an
            // id such as "fn_link_…" passes.
            if (transaction == null || !transaction.startsWith(ShareWechat.FN_TAG)) {
                LogUtil.i("transaction = " + transaction + ", not fn");
                return false;
            }
		    
		    // handleIntent parses the intent and calls onReq or onResp on this instance.
		    return mApi.handleIntent(intent, this);
	  }
}
