package com.lanvelor.fnhf.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.common.bgp.HostEntry;
import com.lanvelor.common.bgp.IRequest;
import com.lanvelor.common.bgp.RequestParams;
import com.lanvelor.common.bgp.ResponseParams;
import com.lanvelor.common.bgp.SsjjBgp;
import com.lanvelor.common.bgp2.flow.BgpBack;
import com.lanvelor.common.bgp2.flow.BgpClient;
import com.lanvelor.common.bgp2.flow.BgpParam;
import com.lanvelor.common.bgp2.flow.BgpResponse;
import com.lanvelor.common.bgp2.flow.HostInfo;
import com.lanvelor.common.bgp2.flow.IBgpRequest;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;

import java.util.concurrent.CountDownLatch;

/**
 * Chooses the BGP host-fallback path: bgp2 when its class is present at runtime, otherwise the
 * older SsjjBgp. The actual page load is done by the WebView, and its result is reported back
 * through onOpenResult.
 */
public class BgpControl {



    interface OnUrlBack {
        void onOpenUrl(String url);
        void onOpenComplete(boolean succ, String msg);
    }

    /**
     * This is a runtime class check, so the same build works with either library. It runs again on
     * every call to init, getUrl and onOpenResult.
     */
    private static boolean checkIsUseBgp2() {
        try {
            Class.forName("com.lanvelor.common.bgp2.flow.BgpClient");
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void init(Context context) {
        String mainHost = "";
        String bgpHost = "";
        // Both host strings come from optional app resources. If either one is missing, no host
        // config is set and the library keeps its defaults.
        int resId = context.getResources().getIdentifier("h5_main_host", "string", context.getPackageName());
        if (resId > 0) {
            mainHost = context.getResources().getString(resId);
        }
        resId = context.getResources().getIdentifier("h5_bpg_host", "string", context.getPackageName());
        if (resId > 0) {
            bgpHost = context.getResources().getString(resId);
        }

        if (checkIsUseBgp2()) {
            initBgp2(context, mainHost, bgpHost);
            Log.i("sdk", "use bpg2");
        } else {
            initBgp1(context, mainHost, bgpHost);
            Log.i("sdk", "use bpg1");
        }
    }

    private static void initBgp1(Context context, String mainHost, String bgpHost) {
        SsjjBgp.create().init(context);
        if (!TextUtils.isEmpty(mainHost) && !TextUtils.isEmpty(bgpHost)) {
            SsjjBgp.create().config(new HostEntry.Builder().mainHost(mainHost).addBgp(bgpHost).routerUrl("http://router.example/r.php").concurrent(1).build());
        }
    }

    private static void initBgp2(Context context, String mainHost, String bgpHost) {
        BgpClient.init(context);
        if (SsjjFNLogManager.getInstance().isOverseaPlatform()) {
            BgpClient.setNeedLogErrMsg(false);
        }

        if (!TextUtils.isEmpty(mainHost) && !TextUtils.isEmpty(bgpHost)) {
            BgpClient.setHostHostInfo(new HostInfo().setMainHost(mainHost).setBgpHost(bgpHost).setRouterUrl(SsjjFNUtility.dd("aHR0cHM6Ly9yb3V0ZXIuZzI2My5jb20vci5waHA=")));
        }

    }

    /**
     * This latch is used only on the old BGP path. It blocks the library's request thread until
     * onOpenResult supplies mCurResponseParams.
     */
    CountDownLatch mLatch;
    private ResponseParams mCurResponseParams;
    private BgpBack mCurBgpBack;

    private void getUrlByBgp2(String curLoadUrl, OnUrlBack onUrlBack) {
        BgpParam bgpParam = new BgpParam();
        // This is a synchronous request. The library does not fetch anything itself; doRequest
        // hands each candidate URL to the WebView.
        bgpParam.isNeedAsyncRequest(false);
        bgpParam.setUrl(curLoadUrl);
        BgpClient.request(bgpParam, new BgpBack() {
            @Override
            public void onBack(int code, String msg, BgpResponse response) {
                if (onUrlBack != null) {
                    // A code of 1 means success, matching what onOpenResult sends for resultCode 0.
                    if (code == 1) {
                        onUrlBack.onOpenComplete(true, "成功打开");
                    } else {
                        onUrlBack.onOpenComplete(false, response.msg);
                    }
                }
            }
        }, new IBgpRequest() {
            @Override
            public void doRequest(String url, BgpParam params, BgpBack callback) {
                // The latest callback is kept so that onOpenResult can finish this attempt once the
                // WebView reports the result.
                mCurBgpBack = callback;
                if (onUrlBack != null) {
                    onUrlBack.onOpenUrl(url);
                }
            }
        });
    }

    private void getUrlByBgpOld(String curLoadUrl, OnUrlBack onUrlBack) {
        RequestParams params = new RequestParams.Builder().url(curLoadUrl).build();
        ResponseParams result = SsjjBgp.create().req(params, new IRequest() {
            @Override
            public ResponseParams doReq(String url, int timeout, RequestParams reqParams) {
                // A new latch is made for each attempt. onOpenResult counts down whichever latch is
                // current, and the library thread waits here until it does. If onOpenResult never
                // arrives, this thread blocks forever.
                mLatch = new CountDownLatch(1);
                if (onUrlBack != null) {
                    onUrlBack.onOpenUrl(url);
                }
                try {
                    mLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // On interrupt this returns the previous attempt's response, or null if there was
                // none.
                return mCurResponseParams;
            }
        });

        if (result.getReqState() == ResponseParams.ReqState.STATE_FINISH) {
            if (onUrlBack != null) {
                onUrlBack.onOpenComplete(true, "open succ");
            }
        } else {
            if (onUrlBack != null) {
                onUrlBack.onOpenComplete(false, (String) result.getObj("msg"));
            }
        }
    }

    /**
     * resultCode 0 is success, -2 is a main-host failure after a finished page, and any other value
     * is a failure. These map to bgp2 codes 1, -2 and -1, or to old states FINISH, CANCEL and
     * FAIL.
     */
    public void onOpenResult(int resultCode, String msg) {
        if (checkIsUseBgp2()) {
            if (mCurBgpBack != null) {
                if (resultCode == 0) {
                    BgpResponse response = new BgpResponse();
                    response.msg = msg;
                    mCurBgpBack.onBack(1, msg, response);
                } else if (resultCode == -2) {
                    BgpResponse response = new BgpResponse();
                    response.msg = msg;
                    mCurBgpBack.onBack(-2, msg, response);
                }else {
                    BgpResponse response = new BgpResponse();
                    response.msg = msg;
                    mCurBgpBack.onBack(-1, msg, response);
                }
            }
        } else {
                if (resultCode == 0) {
                    mCurResponseParams = new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_FINISH).paramObj("msg", msg).build();
                } else if (resultCode == -2) {
                    mCurResponseParams = new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_CANCEL).paramObj("msg", msg).build();
                } else {
                    mCurResponseParams = new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_FAIL).paramObj("msg", msg).build();
                }

                if (mLatch != null) {
                    mLatch.countDown();
                }

        }
    }

    /**
     * This must run off the UI thread on the old path, because it blocks on the latch until the
     * page result arrives.
     */
    public void getUrl(String curLoadUrl, OnUrlBack onUrlBack) {
        if (checkIsUseBgp2()) {
            getUrlByBgp2(curLoadUrl, onUrlBack);
        } else {
            getUrlByBgpOld(curLoadUrl, onUrlBack);
        }

    }

}
