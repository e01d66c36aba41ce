/*
 * Receives WeChat callback intents in a blank, full-screen activity and offers each one to the
 * share handler first and the login handler second, finishing once either claims it. onCreate,
 * onNewIntent and onActivityResult each offer their intent to the share handler, but only onCreate
 * falls through to the login handler. Touching the blank view also finishes the activity.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelor.fnsdk.core.LogUtil;

import java.lang.reflect.Method;

/**
 * @brief 微信第三方登录及分享回调处理
 */
public class FNWXHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i("wx cb onCreate");
        View view = new View(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        setContentView(view);

        if (ShareWechatCallback.getInstance().handleWeixin(getIntent())) {
            // When the share handler claims the intent, a public doOnCreate(Bundle) on the runtime
            // class runs in place of super.onCreate; if none is found or it throws, super.onCreate
            // runs here, since an Activity must call it.
            if (!invoke(this, "doOnCreate", new Class[]{Bundle.class}, new Object[]{savedInstanceState})) {
                super.onCreate(savedInstanceState);
            }
            finish();
        }
        else {
            super.onCreate(savedInstanceState);

            if (LoginWechatCallback.getInstance().handleWeixin(this, getIntent())) {
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.i("wx cb onNewIntent");
        if (ShareWechatCallback.getInstance().handleWeixin(intent)) {
            finish();
        }
        else {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("wx cb onActivityResult");
        if (ShareWechatCallback.getInstance().handleWeixin(data)) {
            finish();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("wx onResume");
    }

    // 通过反射调用指定方法，成功返回true
    private boolean invoke(Object obj, String funcname, Class<?>[] parameterTypes, Object[] args) {
        try {
            // getMethod sees only public methods, inherited ones included; a missing method, an
            // access failure or an exception thrown by the target all end in false.
            Method method = obj.getClass().getMethod(funcname, parameterTypes);
            method.invoke(obj, args);
        }
        catch (Exception e) {
            LogUtil.i("invoke err: " + e.getMessage());
            return false;
        }
        return true;
    }
}
