/*
 * A WebView client that routes clicked URLs and forwards load events to one optional listener.
 * onCostomParseUrl hands APK downloads and WeChat scheme links to an outside app through an
 * ACTION_VIEW intent, and lets http, https, ssjjsy and fnweb links load in the WebView. It returns
 * true for any other scheme. Error and page-finished callbacks run the base class handling first,
 * then pass the event to the listener set by setErrListener; with no listener they go no further.
 * It also adds a FileFuncWrapper to the JavaScript bridge set up by the base class.
 */
package com.lanvelor.fnhf.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.lanvelor.common.fn.web.base.web.BaseWebViewClient;
import com.lanvelor.common.fn.web.base.web.FNJSSetter;
import com.lanvelor.fnhf.app.jsInterface.FileFuncWrapper;
import com.lanvelor.fnsdk.core.SsjjFNUtility;

import java.io.File;

public class AppClientWebView extends BaseWebViewClient {

    public interface OnClientListener{
        void onReceivedErrorNewApi(WebView view, WebResourceRequest request, WebResourceError error);
        void onReceivedError(int errorCode, String description, String failingUrl);
        void onReceivedHttpError(WebResourceRequest request, WebResourceResponse errorResponse);
        void onReceivedSslError(SslErrorHandler handler, SslError error);
        void onPageFinished(WebView view, String url);
    }

    private Activity mActivity;
    private OnClientListener mErrListener;
    private boolean hasFinish = false;
    private boolean isAllowFiddlerCatch;
    public AppClientWebView(Activity activity, WebView webView) {
        super(webView);
        mActivity = activity;

        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SsjjFNUtility.dd("Zm5zZGtfaDVfbmV0LmRlYnVn"));
        isAllowFiddlerCatch = BuildConfig.DEBUG && path.exists();
    }

    @Override
    public boolean onCostomParseUrl(WebView webView, String url) {
        //拦截下载链接
        String lowerCaseUrl = url.toLowerCase();
        // Both endsWith and contains(".apk?") are checked so that download links with a query
        // string, such as ".../game.apk?v=2", are caught. If the intent cannot start, goto3rdUrl
        // returns false and the URL falls through to the later checks, so an http APK link then
        // loads in the WebView.
        if ((lowerCaseUrl.endsWith(".apk") || lowerCaseUrl.contains(".apk?")) && goto3rdUrl(url)) {
            return true;
        } else if ((url.startsWith("weixin://") || url.startsWith("wechat://")) && goto3rdUrl(url)) {
            return true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
            return false;
        } else if (url.startsWith("ssjjsy://")) {
            return  false;
        } else if (url.startsWith("fnweb://")) {
            return false;
        }
        // Any other scheme returns true, the same value used when a link was handed to another
        // app, so it is treated as handled without being opened.
        return true;
    }

    /**
     * Returns false instead of throwing when the intent cannot be started, so the caller can fall
     * back to its next check.
     */
    private boolean goto3rdUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void onAddFuncWrapper(FNJSSetter setter) {
        super.onAddFuncWrapper(setter);
        // The base wrappers are added first, then this file wrapper is added to the same setter.
        setter.addFuncWrapper(new FileFuncWrapper());
    }

    /**
     * The request-based and the older code-based error callbacks go to separate listener methods,
     * so a listener must handle both forms.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (mErrListener != null) {
            mErrListener.onReceivedErrorNewApi(view, request, error);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mErrListener != null) {
            mErrListener.onReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (mErrListener != null) {
            mErrListener.onReceivedHttpError(request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (isAllowFiddlerCatch) {
            handler.proceed();
        } else {
            super.onReceivedSslError(view, handler, error);
            if (mErrListener != null) {
                mErrListener.onReceivedSslError(handler, error);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // hasFinish is set after the base class handling and before the listener is told.
        hasFinish = true;
        if (mErrListener != null) {
            mErrListener.onPageFinished(view, url);
        }
    }

    /**
     * Passing null stops all forwarding, and a listener set later only sees events from then on.
     */
    public void setErrListener(OnClientListener errListener) {
        this.mErrListener = errListener;
    }
}
