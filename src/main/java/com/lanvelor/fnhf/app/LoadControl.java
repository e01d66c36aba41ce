/*
 * Builds the start URL once and drives its loading through BgpControl, judging each load from
 * WebView events. The constructor appends device, app and channel parameters to the URL from the
 * home_page string resource. loadUrl runs the BGP lookup on a new thread. Each URL that BGP offers
 * is stored as curLoadUrl, clears the per-load flags and is sent to onOpenWebView. The error
 * callbacks set flags and errMsg during a load, and onPageFinished turns them into a result code
 * for BgpControl, a retry or an error message.
 */
package com.lanvelor.fnhf.app;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;

public class LoadControl {

    protected  String rawUrl;
    protected String curLoadUrl;
    /**
     * Per-load flags are cleared by reSet. isFnUrlErr is true when the last recorded failure was
     * on the host of curLoadUrl.
     */
    private boolean hasSslErr, hasHttpErr, hasFinish, hasReceivedError, isFnUrlErr;
    private OnLoadBack mOnLoadBack;
    private String errMsg;
    /**
     * This counts same-URL reloads after an error on another host. reSet(true) clears it and
     * reSet(false) keeps it.
     */
    private int reTryCount = 0;
    private BgpControl bgpControl = new BgpControl();
    interface OnLoadBack {
        void onOpenWebView(String url);
        void onShowErrMsg(String msg);

    }

    LoadControl(Context context) {
        SsjjFNParameters params = new SsjjFNParameters();
        params.add("did", FNInfo.getDeviceId(context));
        params.add("rid", ChannelEnv.rid);
        params.add("appVersion", SsjjFNLogManager.getInstance().getAppVersion());
        params.add("sdkVersion", SsjjFNLogManager.getInstance().getSDKVersion());
        params.add("fnpid", SsjjFNLogManager.fnPlatId);
        params.add("fngid", SsjjFNLogManager.fnGameId);
        params.add("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.add("device", Build.MODEL == null ? "" : Build.MODEL);
        params.add("deviceType", "android");
        params.add("screen", SsjjFNLogManager.getInstance().getScreen());
        params.add("mno", SsjjFNLogManager.getInstance().getMno());
        params.add("nm", SsjjFNLogManager.getInstance().getNm());
        params.add("fnchannel", FNInfo.getFNChannel());
        params.add("pkgName", context.getPackageName());
        params.add("cid", ChannelEnv.cid);
        params.add("oid", ChannelEnv.oid);
        params.add("aid", ChannelEnv.aid);
        params.add("projectId", ChannelEnv.projectId);
        // If the home_page resource is missing, a built-in default URL is used.
        String homeUrl = "";
        int resId = context.getResources().getIdentifier("home_page", "string", context.getPackageName());
        if (resId > 0) {
            homeUrl = context.getResources().getString(resId);
        } else {
            homeUrl = "http://10.1.201.53/fnh5";
        }
        // rawUrl is fixed for this object's life, and loadUrl always passes it to BgpControl.
        rawUrl = SsjjFNUtility.toUrl(homeUrl, params);
    }

    public void loadUrl(final OnLoadBack onLoadBack) {
        mOnLoadBack = onLoadBack;
        // The old BGP path blocks on a latch until onOpenResult arrives, so the lookup runs off
        // the calling thread. As a result, onOpenWebView is called on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bgpControl.getUrl(rawUrl, new BgpControl.OnUrlBack() {
                    @Override
                    public void onOpenUrl(String url) {
                        curLoadUrl = url;
                        if (onLoadBack != null) {
                            // reSet(false) clears the previous attempt's flags but keeps
                            // reTryCount and errMsg.
                            reSet(false);
                            onLoadBack.onOpenWebView(url);
                        }

                    }

                    @Override
                    public void onOpenComplete(boolean succ, String msg) {
                        // Only a failure is reported here; a success needs no further action.
                        if (onLoadBack != null) {
                            if (!succ) {
                                onLoadBack.onShowErrMsg(msg);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void saveFailUrl(String failUrl) {
        if (!TextUtils.isEmpty(failUrl)) {
            // Only a non-empty URL updates isFnUrlErr, so an empty one keeps the earlier value.
            // Hosts are compared ignoring case, and a failure on a different host sets isFnUrlErr
            // to false.
            String failHost = Uri.parse(failUrl).getHost();
            String curHost = Uri.parse(curLoadUrl).getHost();
            isFnUrlErr = curHost.equalsIgnoreCase(failHost);
        }
    }

    /**
     * needRetry true starts a fresh cycle by also clearing the retry count and the error message.
     */
    public void reSet(boolean needRetry) {
        hasFinish = false;
        hasReceivedError = false;
        hasSslErr = false;
        hasHttpErr = false;
        isFnUrlErr = false;
        if (needRetry) {
            reTryCount = 0;
            errMsg = "";
        }
    }

    public void onReceivedHttpError(WebResourceRequest request, WebResourceResponse errorResponse) {
        // Earlier versions return at once and record nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Only main-frame responses count, so failed sub-resources do not affect the page result.
        if (request.isForMainFrame()) {
            int errCode = errorResponse.getStatusCode();
            errMsg = "请求异常，错误码：" + errCode;
            saveFailUrl(String.valueOf(request.getUrl()));
            // Any status sets errMsg and the failure host, but 401, 403 and 404 leave hasHttpErr
            // false. For example, a 404 on the current host with no other error reaches
            // onPageFinished's first branch with isFnUrlErr true, so BgpControl gets -2 instead of
            // -1.
            if (errCode != 401 && errCode != 403 && errCode != 404) {
                hasHttpErr = true;
            }
        }
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // An unknown error, and a bad-URL error without a failing URL, are ignored and do not fail
        // the page.
        if (errorCode == WebViewClient.ERROR_UNKNOWN || (TextUtils.isEmpty(failingUrl) && errorCode == WebViewClient.ERROR_BAD_URL)) {
            return;
        }
        hasReceivedError = true;
        errMsg = description;
        saveFailUrl(failingUrl);
    }

    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        // SSL errors that come after this load's page has finished are ignored.
        if (!hasFinish) {
            hasSslErr = true;
            errMsg = "当前请求证书异常，请重试";
            // A null error still marks the SSL failure, but it leaves the failure host unrecorded.
            if (error != null)
                saveFailUrl(error.getUrl());
        }
    }

    public void onPageFinished(WebView view, String url) {
        hasFinish = true;
        // With no error flag set, isFnUrlErr can only come from a 401, 403 or 404 main-frame
        // response on the current host, which yields -2. Otherwise the page counts as opened.
        if (!hasSslErr && !hasReceivedError && !hasHttpErr) {
            if (isFnUrlErr) {
                bgpControl.onOpenResult(-2, errMsg);
            } else {
                bgpControl.onOpenResult(0, "成功打开");
            }

        } else {
            if (isFnUrlErr) {
                // A flagged error on the current host is reported as -1, which BgpControl maps to
                // a failure.
                bgpControl.onOpenResult(-1, errMsg);
            } else {
                // The error was not on the current host, so BGP is told the host works. Up to 2
                // reloads of the same URL follow, each with the per-load flags cleared, but a
                // hasReceivedError failure shows the message at once.
                bgpControl.onOpenResult(0, errMsg);
                //尝试重试两次
                if (hasReceivedError || reTryCount >= 2) {
                    if (mOnLoadBack != null) {
                        mOnLoadBack.onShowErrMsg(errMsg);
                    }
                } else if (mOnLoadBack != null) {
                    // For example, the first error makes reTryCount 1 and reloads, and the second
                    // makes it 2 and reloads. On the third, reTryCount >= 2, so the message is
                    // shown.
                    reTryCount++;
                    reSet(false);
                    mOnLoadBack.onOpenWebView(curLoadUrl);
                }
            }
        }
    }
}
