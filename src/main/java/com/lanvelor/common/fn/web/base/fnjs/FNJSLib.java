/*
 * Runs a page call on the first registered wrapper, in registration order, whose class has a
 * public method named after the function taking (String, FuncBack); if none has one the call goes
 * to FNSDK, and either way one FuncBack returns the answer to the page.
 */
package com.lanvelor.common.fn.web.base.fnjs;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.lanvelor.common.fn.web.base.web.FNJSSetter;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The page bridge: {@code fnweb://<func>?param=<URL-encoded JSON>&callback=<JS function>}. The
 * function is looked up on the registered wrappers (a public method (String, FuncBack)), else
 * handed to FNSDK.invoke; the answer goes to the page as callback(code, msg, data).
 */
public class FNJSLib implements FNJSSetter {

    /** A set of page functions; its public (String json, FuncBack) methods are callable. */
    public static class CustomFuncWrapper {
        private Context mContext;

        public Context getContext() {
            return mContext;
        }
    }

    public interface FuncBack {
        void onBack(int code, String msg, String dataJson);
    }

    private final WebView mWebView;
    private final List<CustomFuncWrapper> mWrappers = new ArrayList<>();

    public FNJSLib(WebView webView) {
        mWebView = webView;
    }

    @Override
    public void addFuncWrapper(CustomFuncWrapper wrapper) {
        // A wrapper's context is only set here, so getContext is null before registration.
        wrapper.mContext = mWebView.getContext();
        mWrappers.add(wrapper);
    }

    public void call(String url) {
        Uri uri = Uri.parse(url);
        String func = uri.getHost();
        // Arrives decoded; when absent, wrappers get null and FNSDK an empty FNParam.
        String param = uri.getQueryParameter("param");
        final String callback = uri.getQueryParameter("callback");
        final FuncBack back = (code, msg, data) -> {
            if (callback != null) {
                // WebView calls must run on the main thread; back(1, "ok", "{}") runs
                // callback(1,"ok","{}") in the page.
                new Handler(Looper.getMainLooper()).post(() -> mWebView.evaluateJavascript(callback + "(" + code + ","
                        + JSONObject.quote(msg) + "," + JSONObject.quote(data) + ")", null));
            }
        };
        try {
            for (CustomFuncWrapper w : mWrappers) {
                Method m;
                try {
                    m = w.getClass().getMethod(func, String.class, FuncBack.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                // A throw inside the method, or a null function name reaching getMethod, ends in
                // the catch below and answers -1.
                m.invoke(w, param, back);
                // The first match wins; later wrappers and FNSDK are not tried.
                return;
            }
            FNSDK.invoke(func, param == null ? new FNParam() : new FNParam(param),
                    (code, msg, result) -> back.onBack(code, msg, result.toJson()));
        } catch (Exception e) {
            back.onBack(-1, String.valueOf(e), "");
        }
    }
}
