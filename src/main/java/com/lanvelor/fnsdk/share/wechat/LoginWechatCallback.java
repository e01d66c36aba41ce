/*
 * Turns the WeChat login response into a call on the listener kept by LoginWechat. The handler
 * activity passes each intent to handleWeixin, which lets the API decode it and dispatch to
 * onResp. onResp maps the response error code to a result code and, on success, checks the
 * returned state against the one LoginWechat issued.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWechatCallback implements IWXAPIEventHandler {

    private Activity mActivity = null;
    private static LoginWechatCallback sInstance = null;
    private LoginWechatCallback(){}

    static public LoginWechatCallback getInstance() {
        if (sInstance == null) {
            sInstance = new LoginWechatCallback();
        }

        return sInstance;
    }

    public boolean handleWeixin(Activity aty, Intent intent) {
        mActivity = aty;

        IWXAPI api = LoginWechat.getInstance().getWXApi();
        // Without a prior LoginWechat.init or login there is no API to decode with, so the intent
        // is reported as unhandled and the handler activity keeps running.
        if (api == null) {
            LogUtil.i("you should init first");
            return false;
        }
        // The return value tells the handler activity whether to finish.
        return api.handleIntent(intent,  this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.i("on wx login onReq");
        req.getType();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.i("on wx login onResp");

        // This is the listener from the latest login call; every branch below skips the call when
        // it is null.
        SsjjFNListener callback = LoginWechat.getInstance().getCallback();
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                Bundle bundle = new Bundle();
                baseResp.toBundle(bundle);
                // Rebuilding a SendAuth.Resp from the bundle reads the authorization code and
                // state out of the generic response.
                SendAuth.Resp authResp = new SendAuth.Resp(bundle);
                String code = authResp.code;
				String state = authResp.state;
				// getState clears the stored state, so this check passes at most once per login; a
				// missing or mismatched state reports code 1.
				if (!TextUtils.isEmpty(state) && state.equals(LoginWechat.getState())) {
                    if(callback!=null){
                        // uid and name stay empty; the authorization code reaches the caller only
                        // as wxcode inside the ext JSON string.
                        String uid = "" ;
                        String name = "" ;
                        // 增加一些扩展字段进行返回，供游戏使用 
                		JSONObject extJson = new JSONObject();
                		try {
                			extJson.put("name", name);
                			extJson.put("uid", uid);
                			extJson.put("wxcode", code);
                		}
                		catch (JSONException e1) {
                			e1.printStackTrace();
                		}

                        SsjjFNParams params =new SsjjFNParams();
                        params.put("uid", uid);
                        params.put("name", name);
                        params.put("ext", extJson.toString());

                        // Result codes: 0 success, 2 user cancel, and 1 for every other
                        // failure.
                        callback.onCallback(0,"登录成功",params);
                    }
				} else {
					if (callback != null) {
						callback.onCallback(1, "发起登录状态异常", null);
					}
                }
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                if(callback!=null){
                    callback.onCallback(2,"用户取消登录",null);
                }
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                if (callback != null) {
                    callback.onCallback(1, "没有登录权限", null);
                }
                break;
            }
            case BaseResp.ErrCode.ERR_UNSUPPORT: {
                if (callback != null) {
                    callback.onCallback(1, "登录不支持", null);
                }
                break;
            }
            // Other error codes (send failure, general error, ban) are failures too.
            default: {
                if (callback != null) {
                    // The raw error code goes into the message, so failures without their own case
                    // can be told apart.
                    callback.onCallback(1, "登录失败 (" + baseResp.errCode + ")", null);
                }
                break;
            }
        }
    }
}
