/*
 * Runs an HTML5 game inside a full-screen WebView, but only after the FN SDK has finished
 * initializing. onCreate sets up the layout and immersive mode and then calls FNSDK.init. The init
 * callback runs whether or not init succeeded, and it starts the download manager, applies
 * keep-screen-on, checks for updates, builds the WebView and loads the home page, in that order.
 * Loading goes through one LoadControl kept in mLoadControl: loadHome checks the URL and the
 * network, loadUrl asks the LoadControl for the final URL, and the WebView client sends its errors
 * and page-finish events back to that same LoadControl. Load failures open a TipsDialog offering
 * support, exit or reload, and Activity lifecycle callbacks are passed on to FNSDK.
 */
package com.lanvelor.fnhf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvelor.common.fn.web.base.web.BaseWebViewClient;
import com.lanvelor.fnhf.app.ui.TipsDialog;
import com.lanvelor.fnsdk.core.EnvConfigRes;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class MainActivity extends Activity {

    /**
     * Stays null until initWebView runs inside the SDK init callback, and onDestroy sets it back
     * to null; the UI-thread load runnable checks for null for this reason.
     */
    private WebView mWebView;
    private ProgressBar mProgress;
    /**
     * Set by createLoadControl. The reload button reuses it, and it receives every main-frame
     * error, HTTP error, SSL error and page-finish event from the WebView client.
     */
    private LoadControl mLoadControl;
    /**
     * Built lazily on the first load error and reused afterwards, so its listener is created only
     * once.
     */
    private TipsDialog mTipDialog;
    /**
     * Stamped just before each WebView load; 0 means nothing has loaded yet, and getLoadTime then
     * reports -1.
     */
    private long mStartLoadTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActivityFullScreen();

        //加载进度条
        mProgress = findViewById(R.id.progress);
        //初始化FNSDK
        initFNSDK();
    }
    private void setActivityFullScreen() {
        // layoutInDisplayCutoutMode only exists from API 28, hence the guard; SHORT_EDGES lets
        // content extend into the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            //设置刘海在短边正常显示
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        // IMMERSIVE_STICKY needs API 19. Together these flags lay content out behind the status
        // and navigation bars and hide both bars; a swipe shows them only for a short time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //全面屏设置
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    private void closeErrMsgTips(){
        if(mTipDialog!=null){
            mTipDialog.dismiss();
        }
    }
    private void showLoadErrMsg(String msg){
        // Dismissing first means a second error replaces the text of the dialog already on screen
        // rather than stacking another one.
        closeErrMsgTips();
        if(mTipDialog==null){
            mTipDialog=new TipsDialog(this, new TipsDialog.ForceUpdateDialogListener() {
                @Override
                public void onKeFu() {
                    // Falls back to a built-in support address when EnvConfigRes.smtKefuUrl is
                    // empty. The game id and the common log parameters are appended as a query,
                    // and the SDK's showWebView action opens the result full-screen.
                    String url=TextUtils.isEmpty(EnvConfigRes.smtKefuUrl)?"http://faq.example/cs/robot/index?":EnvConfigRes.smtKefuUrl;
                    SsjjFNParameters params = new SsjjFNParameters();
                    params.add("game_id", SsjjFNLogManager.fnGameId);
                    params.add(SsjjFNLogManager.getInstance().fillCommonAll());
                    String webUrl= SsjjFNUtility.toUrl(url, params);
                    FNParam in = new FNParam();
                    in.put("webType", "kefu");
                    in.put("fullScreen", "true");
                    in.put("webUrl", webUrl);
                    FNSDK.invoke("showWebView",in);
                }
                @Override
                public void onExitGame() {
                    MainActivity.this.finish();
                    // 杀死该应用进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                @Override
                public void onReLoad() {
                    // Reload reuses the current mLoadControl, so loadHome checks the same rawUrl
                    // and the network again before retrying.
                    loadHome(mLoadControl);
                }
            });
        }
        mTipDialog.show(msg);
    }

    /**
     * FNSDK初始化，回调后初始化WebView并加载首页
     */
    private void initFNSDK() {
        FNParam in = new FNParam();
        //传入当前activity
        in.putObj("activity", this);
        FNSDK.init(in, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam fnParam) {
                // Code 1 means success; any other code is logged with its code and message and
                // shown as a toast, and after that the flow goes on exactly as on success.
                if (code == 1) {
                    //初始化成功
                    logCustomYDLog("open", "init_succ|rid:"+ ChannelEnv.rid);
                } else {
                    //初始化失败
                    logCustomYDLog("open", "init_fail|code:"+code+"|msg:"+msg+"|rid:"+ ChannelEnv.rid);
                    toast("初始化失败：" + msg);
                }
                //初始化后台下载管理器
                BgpControl.init(MainActivity.this);
                //设置屏幕是否保持常亮
                setKeepScreenOn();
                //更新检查
                checkUpdate();
                //初始化WebView
                initWebView();
                //加载首页
                loadHome(createLoadControl());
            }
        });
    }
    /**
     * 创建加载控制器
     */
    private LoadControl createLoadControl(){
        // Each call replaces the stored controller, and the WebView client callbacks forward to
        // whichever instance is stored at that moment.
        mLoadControl=new LoadControl(this);
        return mLoadControl;
    }

    private void toast(final String msg) {
        // Posting to the UI thread lets this be called from SDK callbacks on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*
     *加载地址
     * @param loadControl
     */
    private void loadUrl(LoadControl loadControl) {
        // With a null controller this does nothing, so no load happens and no error is shown.
        if(loadControl!=null){
            //重置到初始状态
            loadControl.reSet(true);
            //加载传入的地址
            loadControl.loadUrl(new LoadControl.OnLoadBack() {
                @Override
                public void onOpenWebView(final String url) {
                    //确定加载后，加载webview
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView != null) {
                                // The start time is taken right before loadUrl, so the logged
                                // use_time runs from here until the page finishes or an error
                                // arrives.
                                mStartLoadTime = System.currentTimeMillis();
                                mWebView.loadUrl(url);
                                // The WebView has been GONE since initWebView and becomes visible
                                // only once a URL has been chosen.
                                mWebView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                @Override
                public void onShowErrMsg(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadErrMsg("游戏加载失败，"+msg);
                        }
                    });
                }
            });
        }
    }
    private void loadHome(LoadControl loadControl) {
        //只允许https的游戏地址
        if(!loadControl.rawUrl.startsWith("https")){
            showLoadErrMsg("当前游戏请求链接不安全，请用https的方式请求");
        }else {
            // Only when both the https check and the network check pass does loading start.
            if(!SsjjFNUtility.checkNet2(this)){
                showLoadErrMsg("您的手机网络未链接，请链接网络后再重试");
            }else {
                loadUrl(loadControl);
            }
        }
    }

    /**
     * 加载网页时设置屏幕是否保持常亮，由strings.xml中的enable_keep_screen_on控制
     * 配置为false或0时不保持常亮，其余情况保持常亮
     */
    private void setKeepScreenOn() {
        boolean enableKeepScreenOn = true;
        // getIdentifier returns 0 when the resource is absent, so a missing entry keeps the
        // default of keeping the screen on.
        int resId = getResources().getIdentifier("enable_keep_screen_on", "string", getPackageName());
        if (resId > 0) {
            String keepScreenOn = getResources().getString(resId);
            // The comparison ignores case: "FALSE" or "0" turns the feature off, while "no" or an
            // empty string leaves it on.
            if (keepScreenOn != null && (keepScreenOn.equalsIgnoreCase("false") || keepScreenOn.equalsIgnoreCase("0"))) {
                enableKeepScreenOn = false;
            }
        }

        if (enableKeepScreenOn) {
            // The flag is only ever added here and is never cleared.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        mWebView = createWebView();
        // The WebView fills the web_content container but stays GONE until a URL has been chosen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((FrameLayout) findViewById(R.id.web_content)).addView(mWebView, layoutParams);
        mWebView.setVisibility(View.GONE);
    }

    private WebView createWebView() {
        WebView webView = new WebView(this);
        //设置滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // JavaScript and DOM storage stay on because the game's script and its localStorage need
        // them, while password saving and file access are turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);// 支持缩放
        webView.getSettings().setNeedInitialFocus(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        //支持H5游戏里使用LocalStorage的数据
        webView.getSettings().setDomStorageEnabled(true);

        // The suffixed user agent and the custom client are installed only when the web base class
        // can be loaded. Otherwise the WebView keeps its default client, so errors never reach
        // LoadControl and no load-finish event is logged.
        if(checkSdk()){
            String userAgentstr = webView.getSettings().getUserAgentString();
            //以下是适用接入fnweb的配置
            webView.getSettings().setUserAgentString(userAgentstr+"-fnhf -h5app -fnwebview");
            //设置webViewClient
            webView.setWebViewClient(getWebViewClient(webView));
        }else {
            LogUtil.e("not fnweb");
        }
        //设置WebChromeClient以显示加载进度
        webView.setWebChromeClient(mWebChromeClient);
        // ARGB colour: a mostly opaque white shows behind the page while it loads.
        webView.setBackgroundColor(0xCFFFFFFF);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        return webView;
    }
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        // A value of 100 hides the bar; any lower value shows it if hidden and updates the
        // position, for example 40 shows the bar at 40.
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgress != null) {
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    if (mProgress.getVisibility() != View.VISIBLE) {
                        mProgress.setVisibility(View.VISIBLE);
                    }
                    mProgress.setProgress(newProgress);
                }
            }
        }
    };
    private View.OnTouchListener mOnTouchWebView = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return false;
        }
    };
    private View.OnLongClickListener mOnLongClickWebView = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Logs the hit type and its extra data, such as a link URL, and returns false so the
            // default long-press handling still runs.
            WebView.HitTestResult result = ((WebView) view).getHitTestResult();
            if (null == result) {
                return false;
            }
            int type = result.getType();
            LogUtil.i(type + "url:" + result.getExtra());
            return false;
        }
    };

    private long getLoadTime(){
        // With a start at 1000 ms and now at 3500 ms this returns 2500; before any load it returns
        // -1.
        if(mStartLoadTime>0){
            return System.currentTimeMillis()-mStartLoadTime;
        }
        return -1;
    }
    private BaseWebViewClient getWebViewClient(WebView webView) {
        AppClientWebView client= new AppClientWebView(MainActivity.this,webView);
        client.setOnStateChangeListener(new BaseWebViewClient.OnStateChangeListener() {
            @Override
            public void onLoadFinished() {
                // Logs success with the elapsed time and hides the progress bar, even if the
                // chrome client never reported 100.
                logCustomYDLog("openweb", "load_webview_succ|use_time:"+getLoadTime()+"|rid:"+ ChannelEnv.rid);
                if (mProgress != null) {
                    mProgress.setVisibility(View.GONE);
                }
            }
        });
        //错误回调记录日志并转给LoadControl处理
        client.setErrListener(new AppClientWebView.OnClientListener() {
            @Override
            public void onReceivedError(int code, String msg, String url) {
                //使用了LoadControl来控制加载的，在这里转过去
                mLoadControl.onReceivedError(code,msg,url);
                logCustomYDLog("openweb", "onReceivedError|main:true|use_time:"+getLoadTime()+"|code:"+code+"|description:"+msg+"|failingUrl:"+url+"|rid:"+ ChannelEnv.rid);
            }

            @Override
            public void onReceivedErrorNewApi(WebView view, WebResourceRequest request, WebResourceError error) {
                // isForMainFrame needs API 21, and getErrorCode and getDescription need API 23, so
                // on API 21–22 the log shows code -1 and an empty description. Sub-resource errors
                // are only logged, never forwarded.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                    //只记录非主框架的错误
                    if(!request.isForMainFrame()){
                        int errCode=-1;
                        String errMsg="";
                        //err
                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                            errCode=error.getErrorCode();
                            errMsg=String.valueOf(error.getDescription());
                        }
                        //log
                        logCustomYDLog("openweb", "onReceivedError|main:false|use_time:"+getLoadTime()+"|code:"+errCode+"|description:"+errMsg+"|failingUrl:"+request.getUrl()+"|rid:"+ ChannelEnv.rid);
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebResourceRequest request, WebResourceResponse errorResponse) {
                // Defaults: code -1, an empty message, and a url text naming the API level when
                // the request is unavailable.
                String defMsg="not get in android api "+ Build.VERSION.SDK_INT;
                int code=-1;
                String msg="";
                if(errorResponse!=null){
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                        code=errorResponse.getStatusCode();
                    }
                    msg=errorResponse.getReasonPhrase();
                }
                String url=defMsg;
                if(request!=null&&Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                    // Only the URL path is logged, without host or query.
                    url=request.getUrl().getPath();
                }
                logCustomYDLog("openweb", "onReceivedHttpError|use_time:"+getLoadTime()+"|code:"+code+"|msg:"+msg+"|url:"+url+"|rid:"+ ChannelEnv.rid);
                //由于使用了LoadControl来控制加载的，在这里转过去
                mLoadControl.onReceivedHttpError(request,errorResponse);
            }

            @Override
            public void onReceivedSslError(SslErrorHandler sslErrorHandler, SslError error) {
                String url="";
                if(error!=null){
                    url=error.getUrl();
                }
                logCustomYDLog("openweb", "onReceivedSslError|use_time:"+getLoadTime()+"|url:"+url+"|rid:"+ ChannelEnv.rid);
                //由于使用了LoadControl来控制加载的，在这里转过去
                mLoadControl.onReceivedSslError(sslErrorHandler,error);
            }

            @Override
            public void onPageFinished(WebView view, String url){
                //由于使用了LoadControl来控制加载的，在这里转过去
                mLoadControl.onPageFinished(view,url);
            }
        });
        return client;
    }

    private void checkUpdate() {
        FNParam in = new FNParam();
        FNSDK.invoke("checkUpdate", in, new FNBack() {

            @Override
            public void onBack(int code, String msg, FNParam fnParam) {
                // Code 8, a cancelled forced update, is the only case that exits the app; every
                // other listed code is only logged, and codes not listed are ignored.
                if (code == 8) {
                    //更新：取消强制更新
                    logCustomYDLog("update", "code:"+code+"|msg:cel_force_update|rid:"+ ChannelEnv.rid);
                    LogUtil.e("取消强制更新，退出App");
                    exitApp();
                } else if (code == 7) {
                    //更新：取消非强更
                    logCustomYDLog("update", "code:"+code+"|msg:cel_unforce_update|rid:"+ ChannelEnv.rid);
                } else if (code == 10) {
                    //更新：下载完成
                    logCustomYDLog("update", "code:"+code+"|msg:down_load_succ|rid:"+ ChannelEnv.rid);
                } else if (code == 1) {
                    //更新：检测无更新
                    logCustomYDLog("update", "code:"+code+"|msg:no_app_update|rid:"+ ChannelEnv.rid);
                } else if (code == -1) {
                    //更新：检测更新出现异常
                    logCustomYDLog("update", "code:"+code+"|msg:check_err|errMsg:"+msg+"|rid:"+ ChannelEnv.rid);
                }else if(code==-6){
                    //更新：下载失败
                    logCustomYDLog("update", "code:"+code+"|msg:down_err|errMsg:"+msg+"|rid:"+ ChannelEnv.rid);
                }else if(code==9){
                    //更新：重新下载
                    logCustomYDLog("update", "code:"+code+"|msg:re_down|errMsg:"+msg+"|rid:"+ ChannelEnv.rid);
                }else if(code==-7){
                    //更新：apk解析异常
                    logCustomYDLog("update", "code:"+code+"|msg:parse_apk_err|errMsg:"+msg+"|rid:"+ ChannelEnv.rid);
                } else if (code == 3) {
                    //展示非强制更新面板
                    logCustomYDLog("update", "code:"+code+"|msg:show_unforce_update|rid:"+ ChannelEnv.rid);
                }
                else if (code == 4) {
                    //展示强制更新面板
                    logCustomYDLog("update", "code:"+code+"|msg:show_force_update|rid:"+ ChannelEnv.rid);
                }
                else if (code == 5) {
                    //点击强更下载
                    logCustomYDLog("update", "code:"+code+"|msg:click_force_down_load|rid:"+ ChannelEnv.rid);
                }
                else if (code == 6) {
                    //点击非强更下载
                    logCustomYDLog("update", "code:"+code+"|msg:click_unforce_down_load|rid:"+ ChannelEnv.rid);
                }
            }
        });
    }
    private boolean checkSdk(){
        boolean isOk=true;
        try {
            // Looks the class up by name, and any exception, such as the class being absent, turns
            // the result false.
            Class.forName("com.lanvelor.common.fn.web.base.web.BaseWebViewClient");
        }catch (Exception e){
            isOk=false;
        }
        return isOk;
    }
    /**
     * 上报hfapp自定义事件log
     * @param eventName 事件名
     * @param eventValue 事件描述
     */
    private void logCustomYDLog(String eventName,String eventValue){
        try {
            //FNLog2Manager.getInstance().isEnableLog2()返回为true才在这里处理
            if( FNLog2Manager.getInstance().isEnableLog2()) {
                SsjjFNParams customParams = new SsjjFNParams();
                customParams.put("event", "hfapp");
                customParams.put("eventname", eventName);
                // eventValue holds pipe-separated key:value pairs, such as "init_succ|rid:"
                // followed by the channel rid.
                customParams.put("eventvalue", eventValue);

                FNLog2Manager.getInstance().logCustomEvent("hfapp", customParams);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * =========以下为转发给SDK的生命周期回调============
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each lifecycle override below calls super first and then forwards the same event to
        // FNSDK.
        FNSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FNSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FNSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FNSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FNSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FNSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FNSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FNSDK.onDestroy();
        // The WebView is removed from its container before destroy, and nulling the field makes
        // any load runnables still queued skip it.
        if (mWebView != null) {
            ((FrameLayout) findViewById(R.id.web_content)).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Optional SDK actions are invoked only when isSupport reports them, with their arguments
        // wrapped in an FNParam under fixed keys.
        if (FNSDK.isSupport("onRequestPermissionsResult")) {
            FNParam in = new FNParam();
            in.putObj("requestCode", requestCode);
            in.putObj("permissions", permissions);
            in.putObj("grantResults", grantResults);
            FNSDK.invoke("onRequestPermissionsResult", in);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (FNSDK.isSupport("onSaveInstanceState")) {
            FNParam in = new FNParam();
            in.putObj("bundle", outState);
            FNSDK.invoke("onSaveInstanceState", in);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (FNSDK.isSupport("onRestoreInstanceState")) {
            FNParam in = new FNParam();
            in.putObj("bundle", savedInstanceState);
            FNSDK.invoke("onRestoreInstanceState", in);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (FNSDK.isSupport("onConfigurationChanged")) {
            FNParam in = new FNParam();
            in.putObj("configuration", newConfig);
            FNSDK.invoke("onConfigurationChanged", in);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (FNSDK.isSupport("onAttachedToWindow")) {
            FNSDK.invoke("onAttachedToWindow");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (FNSDK.isSupport("onWindowFocusChanged")) {
            FNParam in = new FNParam();
            in.putObj("hasFocus", hasFocus);
            FNSDK.invoke("onWindowFocusChanged", in);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back never closes the Activity directly; the
        // exit dialog decides.
        if (FNSDK.isSupport("onBackPressed")) {
            FNSDK.invoke("onBackPressed");
        }
        showExitDialog();
    }

    //弹出退出
    private void showExitDialog() {
        FNParam fnParam = new FNParam();
        FNSDK.invoke("showExitDialog", fnParam, new FNBack() {
            @Override
            public void onBack(int result, String msg, FNParam fnParam) {
                // Result 1 exits the app, 2 shows the local confirmation dialog, and any other
                // result does nothing.
                if (result == 1) {
                    //1-退出游戏
                    exitApp();
                } else if (result == 2) {
                    //2-显示自定义退出面板
                    showCustomExitDialog();
                }
            }
        });
    }

    private void showCustomExitDialog(){
        new AlertDialog.Builder(this)
                .setTitle("退出游戏")
                .setMessage("确认退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming dismisses the dialog and releases the SDK before exiting;
                        // "返回游戏" only dismisses it.
                        dialogInterface.dismiss();
                        exitApp();
                    }
                })
                .setNegativeButton("返回游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }
    // 退出
    private void exitApp() {
        //释放SDK资源
        FNParam in = new FNParam();
        // Release runs asynchronously; the Activity finishes and the process is killed only inside
        // the callback, whatever code it returns.
        FNSDK.release(in, new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam fnParam) {
                //释放完成后结束Activity
                MainActivity.this.finish();
                // 杀死该应用进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
}
