package com.lanvelor.common.fn.web.base.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.common.fn.web.base.fnjs.FNJSLib;

/**
 * WebViewClient with the FN page bridge: fnweb:// and ssjjsy:// URLs go to FNJSLib, other URLs
 * load, and a subclass may take a URL first in onCostomParseUrl.
 */
public class BaseWebViewClient extends WebViewClient {

    public interface OnStateChangeListener {
        void onLoadFinished();
    }

    private final FNJSLib mJsLib;
    private OnStateChangeListener mStateListener;

    public BaseWebViewClient(WebView webView) {
        mJsLib = new FNJSLib(webView);
        onAddFuncWrapper(mJsLib);
    }

    /** True when the subclass has handled the URL. */
    public boolean onCostomParseUrl(WebView webView, String url) {
        return false;
    }

    /** Hook for subclasses to add their page functions. */
    public void onAddFuncWrapper(FNJSSetter setter) {
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mStateListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (onCostomParseUrl(view, url)) {
            return true;
        }
        if (url.startsWith("fnweb://") || url.startsWith("ssjjsy://")) {
            mJsLib.call(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mStateListener != null) {
            mStateListener.onLoadFinished();
        }
    }
}
