/*
 * Connects the AdUnion SDK to the AbsAdv interface under the name "hezi" for four ad kinds:
 * full-screen video, native, banner and rewarded video. init starts the SDK and, 3000 ms after it
 * succeeds, preloads all four kinds. For full-screen, native and banner, a show call either
 * displays a loaded ad or starts or joins a load with an auto-show flag set, so the SDK listener
 * shows the ad when it arrives. Rewarded video has no auto-show and reports failure at once
 * instead. Each kind keeps a loading/ready flag pair and the last caller's listener, shared by the
 * public methods and the listener fields, and results go back through the CallbackOnMainThread
 * helpers with code 0 for success and 1 for failure.
 */
package com.lanvelor.fnsdk.tool.hezi_adv;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elvatix.adunion.AdUnionBanner;
import com.elvatix.adunion.AdUnionFullScreenVideo;
import com.elvatix.adunion.AdUnionNative;
import com.elvatix.adunion.AdUnionRewardVideo;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.tool.adv.AbsAdv;
import com.lanvelor.fnsdk.tool.adv.BannerDialog;
import com.lanvelor.fnsdk.tool.adv.NativeDialog;

/**
 * @Description: 盒子广告插件
 */
class AdvHezi extends AbsAdv {
    /**
     * Stored by init. The load and show paths use it for SDK objects, dialogs, Toast and
     * runOnUiThread, so init must run before any of them.
     */
    private Activity mActivity;
    /**
     * Only onNativeAdLoaded sets it, and only with a non-null view; closeNativeAD clears it.
     * showNativeAD moves this view into nativeDialog.
     */
    private View mNativeView;// 原生广告View
    private AdUnionBanner mBannerAd;
    /**
     * The view delivered by onBannerLoaded, already detached from any earlier parent, which
     * showBannerAD places inside bannerDialog.
     */
    private View mBannerView;
    private AdUnionNative mNativeAd;
    private NativeDialog nativeDialog;// 原生广告弹出框
    private AdUnionFullScreenVideo mFullScreenAd;
    private AdUnionRewardVideo mVideoAd;
    private BannerDialog bannerDialog;// banner广告弹出框
    /**
     * Each of these four holds the listener from the most recent show call of its kind. A later
     * show call replaces it, and the SDK callbacks report to whatever is stored when they fire,
     * including results of auto-show and of preloads.
     */
    private SsjjFNListener bannerListener;
    private SsjjFNListener nativeListener;
    private SsjjFNListener fullScreenListener;
    private SsjjFNListener videoListener;
    /**
     * Written by the rewarded listener on failure and cleared when a load starts or a video shows.
     * hasLoadedVideo puts it into its failure message.
     */
    private String mRewardAdLoadErrorMsg;// 激励视频加载错误信息

    // 原生广告参数
    private boolean isNativeLoading = false;
    /**
     * Each kind follows the same states: both flags false means idle, loading true means a request
     * is in flight, and ready true means an ad can be shown. The load methods set loading and
     * clear ready, and the SDK callbacks move the state on from there.
     */
    private boolean isNativeReady = false;
    /**
     * The auto-show flags are set when a show call arrives before the ad is ready. The
     * load-complete callback then calls the show method itself.
     */
    private boolean isNativeAutoShow = false;// 加载完成后是否自动展示原生广告
    // banner广告参数
    private boolean isBannerLoading = false;
    private boolean isBannerReady = false;
    private boolean isBannerAutoShow = false;// 加载完成后是否自动展示banner广告
    // 视频广告参数
    private volatile boolean isVideoLoading = false;
    /**
     * These are volatile because SDK callbacks write them while showVideoAD and hasLoadedVideo
     * read them directly, without posting to the UI thread.
     */
    private volatile boolean isVideoReady = false;
    /**
     * Only onVideoAdComplete sets this to true. onVideoAdClosed reads it to choose code 0 or code
     * 1.
     */
    private volatile boolean isVideoEnded = false;
    // 全屏广告参数
    private boolean isFullScreenAutoShow = false;
    private boolean isFullScreenLoading = false;
    private boolean isFullScreenReady = false;

    AdvHezi() {
        super("hezi");
    }

    @Override
    public void init(Activity activity) {
        mActivity = activity;
        // A failed init is only logged. No ad objects are created, so the ready flags stay false
        // and later show calls take their load paths.
        AdUnionSDK.init(mActivity, FNToolConfig.appId, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                LogUtil.i("盒子广告插件加载成功");
                // 延迟加载各类广告
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFullScreenAD(false);
                        loadBannerAD(false);
                        loadNativeAd(false);
                        loadVideoAd();
                    }
                }, 3000L);
            }

            @Override
            public void onFailed(String error) {
                LogUtil.e("盒子广告插件加载失败：" + error);
            }
        });
    }

    /******************************** 全屏广告 ********************************/
    // 加载全屏广告
    private void loadFullScreenAD(final boolean isAutoShow) {
        // Constructing the AdUnionFullScreenVideo is the only load step; no separate load call is
        // made, and readiness comes only from mAuFullScreenVideoAdListener.onVideoAdLoaded.
        // Running on the UI thread orders this work with showFullScreenAD, which reads the same
        // flags.
        LogUtil.i("全屏广告是否自动播放：" + isAutoShow);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the auto-show flag with its own argument.
                isFullScreenAutoShow = isAutoShow;
                // FNToolConfig.isHorizontal selects landscape or portrait for the video. The
                // rewarded load repeats the same choice.
                int orientation = FNToolConfig.isHorizontal ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                mFullScreenAd = new AdUnionFullScreenVideo(mActivity, FNToolConfig.fullScreenId, orientation, mAuFullScreenVideoAdListener);
                isFullScreenLoading = true;
                isFullScreenReady = false;
            }
        });
    }

    @Override
    public void showFullScreenAD(final Activity activity, final SsjjFNParams ssjjFNParams, final SsjjFNListener listener) {
        LogUtil.i("开始展示全屏广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {// 展示全屏广告
                // The listener is stored before branching, so all three outcomes report to this
                // caller. A ready ad is shown at once and its success arrives later from
                // onVideoAdShow; an idle state starts a load with auto-show; an in-flight load
                // only gets the auto-show flag.
                fullScreenListener = listener;
                if (isFullScreenReady) {
                    if (mFullScreenAd != null) {
                        mFullScreenAd.show();
                    } else {
                        LogUtil.i("mFullScreenAd is null");
                        // Being ready with no ad object is treated like idle: a fresh load starts
                        // and shows when it completes.
                        loadFullScreenAD(true);
                    }
                } else {// 未加载完成
                    if (!isFullScreenLoading) {
                        LogUtil.i("全屏未加载，开始加载");
                        loadFullScreenAD(true);
                    } else {
                        LogUtil.i("全屏加载中");
                        isFullScreenAutoShow = true;// 加载完成后展示
                    }
                }
            }
        });
    }

    /******************************** 原生广告 ********************************/
    // 加载原生广告
    private void loadNativeAd(boolean isAutoShow) {
        // This method does not post to the UI thread; it runs on the caller's thread. Callers are
        // the init Handler and the UI-thread runnables in showNativeAD and closeNativeAD.
        isNativeAutoShow = isAutoShow;
        // The view fills the width of its container and takes its natural height, so the dialog
        // size set in showNativeAD bounds it.
        NativeAdSize nativeAdSize = new NativeAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 根据实际情况设置宽高
        // As with full-screen, creating the object starts the load. Results arrive through the
        // field mAuNativeAdListener, not through a show caller's listener.
        mNativeAd = new AdUnionNative(mActivity, FNToolConfig.nativeId, nativeAdSize, mAuNativeAdListener);
        isNativeLoading = true;
        isNativeReady = false;
    }

    @Override
    public void showNativeAD(final Activity activity, final SsjjFNParams ssjjFNParams, final SsjjFNListener listener) {
        LogUtil.i("开始展示原生广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeListener = listener;
                if (isNativeReady) {
                    if (mNativeView != null) {
                        final View adView = mNativeView;
                        // The dialog is created once and reused across shows and closes.
                        if (null == nativeDialog) {
                            nativeDialog = new NativeDialog(mActivity);
                        }
                        WindowManager.LayoutParams params = nativeDialog.getAttributes();
                        if (null != params) {
                            params.gravity = Gravity.CENTER;
                            int width = 0, height = 0;
                            int xOffset = 0, yOffset = 0;

                            // With params present, a positive width and height are taken as dp. If
                            // either is zero or negative, both fall back to 350 by 250 dp.
                            // Example: width 300 and height 0 give 350x250 dp, which is 700x500 px
                            // at density 2.0. With null params, the dialog keeps the size and
                            // offsets it returned.
                            if (null != ssjjFNParams) {
                                // 读取尺寸属性, 在dp和px之间转换
                                width = ssjjFNParams.get("width", 0);
                                height = ssjjFNParams.get("height", 0);

                                if (width > 0 && height > 0) {
                                    params.width = dpToPx(width, mActivity);
                                    params.height = dpToPx(height, mActivity);
                                    params.height = dpToPx(height, mActivity);
                                } else {
                                    width = 350;
                                    params.width = dpToPx(width, mActivity);
                                    height = 250;
                                    params.height = dpToPx(height, mActivity);
                                }

                                // 读取偏移属性
                                xOffset = ssjjFNParams.get("xOffset", 0);
                                yOffset = ssjjFNParams.get("yOffset", 0);
                                // With gravity CENTER, x and y move the dialog away from the
                                // centre. Example: yOffset -20 at density 3.0 gives -60 px.
                                params.x = dpToPx(xOffset, mActivity);
                                params.y = dpToPx(yOffset, mActivity);
                            }

                            nativeDialog.getView().setBackground(new ColorDrawable(Color.WHITE));// 设置背景

                            nativeDialog.setDialogAttributes(params);
                        }

                        // Clearing first keeps only the current ad in the dialog. It also means
                        // the same view is not added twice, since Android throws when a child
                        // already has a parent.
                        nativeDialog.getView().removeAllViews();
                        nativeDialog.getView().addView(adView);// 显示广告
                        nativeDialog.show();
                        LogUtil.i("正式展示原生广告");
                        // Native success is reported here, right after the dialog shows, and not
                        // from the SDK exposure callback.
                        nativeCallbackOnMainThread(0, "原生广告展示成功");// 回调
                    } else {
                        LogUtil.i("nativeView is null!");
                        // Ready with no view, for example after a load that delivered null, starts
                        // a new load with auto-show.
                        loadNativeAd(true);
                    }
                } else {
                    if (!isNativeLoading) {
                        LogUtil.i("原生广告未加载，开始加载");
                        loadNativeAd(true);
                    } else {
                        // A load is already running, so only the auto-show flag is set; the
                        // listener stored above receives the result.
                        isNativeAutoShow = true;
                        LogUtil.i("原生广告加载中");
                    }
                }
            }
        });
    }

    @Override
    public void closeNativeAD(Activity activity, SsjjFNParams ssjjFNParams, SsjjFNListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After dismissing, the view and flags are cleared before loadNativeAd sets
                // loading again. That preload runs without auto-show, so a later showNativeAD can
                // usually display at once.
                if (nativeDialog != null) {
                    nativeDialog.dismiss();
                }
                mNativeView = null;
                isNativeLoading = false;
                isNativeReady = false;
                loadNativeAd(false);// 未使用Handler做定时刷新
            }
        });

    }

    /******************************** Banner ********************************/
    // 加载banner广告
    private void loadBannerAD(final boolean isAutoShow) {
        LogUtil.i("Banner是否自动播放：" + isAutoShow);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike full-screen and native, the banner needs an explicit loadAd() after
                // construction. Results arrive through mAuBannerAdListener.
                isBannerAutoShow = isAutoShow;
                mBannerAd = new AdUnionBanner(mActivity, FNToolConfig.bannerId, mAuBannerAdListener);
                mBannerAd.loadAd();
                isBannerLoading = true;
                isBannerReady = false;
            }
        });
    }

    @Override
    public void showBannerAD(final Activity activity, final SsjjFNParams ssjjFNParams, final SsjjFNListener listener) {
        LogUtil.i("展示banner广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerListener = listener;
                // Banner success is not reported here; it comes from onBannerShow. A missing ad
                // object and a missing view both lead to a reload with auto-show.
                if (isBannerReady) {
                    if (mBannerAd != null) {
                        final View adView = mBannerView;
                        if (adView != null) {// 显示广告UI
                            if (null == bannerDialog) {
                                bannerDialog = new BannerDialog(mActivity);
                            }
                            WindowManager.LayoutParams params = bannerDialog.getAttributes();
                            if (null != params) {
                                // The banner window wraps its content and sits at the bottom
                                // centre. The transparent background leaves only the banner
                                // visible.
                                params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                                bannerDialog.getView().setBackground(new ColorDrawable(Color.TRANSPARENT));
                                bannerDialog.setDialogAttributes(params);
                            }
                            bannerDialog.getView().removeAllViews();
                            bannerDialog.getView().addView(adView);// 显示广告
                            bannerDialog.show();
                            LogUtil.i("展示banner广告");
                        } else {
                            LogUtil.i("adView is null!");
                            loadBannerAD(true);
                        }
                    } else {
                        LogUtil.i("mBannerView is null!");
                        loadBannerAD(true);
                    }
                } else {
                    if (!isBannerLoading) {
                        LogUtil.i("banner未加载，开始加载");
                        loadBannerAD(true);
                    } else {
                        isBannerAutoShow = true;
                        LogUtil.i("banner加载中");
                    }
                }
            }
        });
    }

    @Override
    public void closeBannerAD(Activity activity, SsjjFNParams ssjjFNParams, SsjjFNListener listener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {// 关闭banner广告
                // Dismissing leaves the loading and ready flags unchanged; the banner listener's
                // callbacks reset those.
                if (bannerDialog != null) {
                    bannerDialog.getView().removeAllViews();
                    bannerDialog.dismiss();
                }
            }
        });
    }

    /******************************** 激励视频 ********************************/
    @Override
    public void showVideoAD(final Activity activity, final SsjjFNParams ssjjFNParams, final SsjjFNListener listener) {
        // This method is not posted to the UI thread and has no auto-show. If the ad is not ready
        // it reports code 1 immediately, and it starts a load only when none is in flight.
        videoListener = listener;
        // Both the SDK's isReady and the listener-driven isVideoReady must hold. isVideoReady is
        // cleared on show, so an ad already played is not shown again even while the SDK object
        // still reports ready.
        if (null == mVideoAd || !mVideoAd.isReady() || !isVideoReady) {// 未加载完成
            LogUtil.e("视频未加载完成，请稍后重试");
            playVideoCallbackOnMainThread(1, "视频未加载完成，请稍后重试");// 回调
            if (!isVideoLoading) {
                loadVideoAd();// 再次重新加载
            }
            return;
        }

        // The field is read once, so the null check and show() act on the same object. The outcome
        // arrives later through onVideoAdClosed.
        AdUnionRewardVideo currentVideoAd = mVideoAd;
        if (currentVideoAd != null) {
            currentVideoAd.show(); // 播放
        }
    }

    @Override
    public void hasLoadedVideo(Activity activity, SsjjFNParams ssjjFNParams, SsjjFNListener listener) {
        // With no listener, the method only logs and returns, and no reload starts.
        if (null == listener) {
            LogUtil.e("SsjjFNListener is null! Video is ready ? " + (mVideoAd != null && mVideoAd.isReady()));
            return;
        }
        if (mVideoAd != null && mVideoAd.isReady() && isVideoReady) {
            LogUtil.i("视频已就绪");
            listener.onCallback(0, "视频已就绪", new SsjjFNParams());// 回调
        } else if (isVideoLoading) {
            LogUtil.i("视频正在加载中，请稍后");
            listener.onCallback(1, "视频正在加载中，请稍后", new SsjjFNParams());// 回调
        } else {
            LogUtil.i("视频已加载失败，错误信息：" + mRewardAdLoadErrorMsg);
            listener.onCallback(1, "视频已加载失败，错误信息：" + mRewardAdLoadErrorMsg, new SsjjFNParams());// 回调
        }
        AdUnionRewardVideo currentVideoAd = mVideoAd;
        // && binds tighter than ||, so a reload starts when there is no ad, or when the ad is not
        // ready and no load is running. Example: ad present but not ready, isVideoLoading true
        // gives no reload; same with isVideoLoading false gives a reload.
        if (currentVideoAd == null || (!currentVideoAd.isReady() || !isVideoReady) && !isVideoLoading) {
            loadVideoAd();// 再次重新加载
        }
    }

    @Override
    public void release() {
        
    }

    /**
     * The time of the last load attempt that reached the throttle check; 0 means no attempt yet.
     */
    private long lastClickTime = 0;

    // 加载激励视频
    private void loadVideoAd() {
        // The guards run in a fixed order: an ad already ready, then a load in flight, then the
        // time throttle.
        if (mVideoAd != null && mVideoAd.isReady() && isVideoReady) {
            LogUtil.i("Video is ready, cancel load again");
            return;
        }

        if (isVideoLoading) {
            LogUtil.i("Video is loading, cancel load again");
            return;
        }
        LogUtil.i("Start load video ad");
        mRewardAdLoadErrorMsg = "";
        long nowTime = System.currentTimeMillis();
        // A load within 10000 ms of the previous attempt is refused, and the timestamp still moves
        // forward. Example: attempts at 0, 4000 and 12000 ms; the second is refused (4000 <
        // 10000), and the third is also refused because it is measured from 4000 (8000 < 10000).
        if (lastClickTime != 0 && nowTime - lastClickTime < 10000) {// 10秒后，激励视频没有回调就允许再次点击
            lastClickTime = nowTime;
            isVideoLoading = false;
            Toast.makeText(mActivity, "请求过快，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }

        lastClickTime = nowTime;
        int orientation = FNToolConfig.isHorizontal ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        // Constructing the object is the load request; no other load call is made. Setting
        // isVideoLoading right after makes further calls return at the in-flight guard until a
        // callback clears it.
        mVideoAd = new AdUnionRewardVideo(mActivity, FNToolConfig.videoId, orientation, mAuRewardVideoAdListener);
        isVideoLoading = true;
    }

    /************************************** 监听回调 *********************************************/
    private OnAuBannerAdListener mAuBannerAdListener = new OnAuBannerAdListener() {

        @Override
        public void onBannerLoaded(View view) {
            LogUtil.i("Banner广告 -> onBannerLoaded");
            isBannerReady = true;
            // Android lets a View have only one parent. Without this detach, adding the view to
            // bannerDialog would throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mBannerView = view;
            // Ready is set before the auto-show, so showBannerAD takes its ready branch whether
            // runOnUiThread runs it at once or later.
            if (isBannerAutoShow) {
                showBannerAD(mActivity, new SsjjFNParams(), bannerListener);// 加载完成后自动展示广告
            }
            isBannerLoading = false;
        }

        @Override
        public void onBannerFailed(String errorMsg) {
            LogUtil.i("Banner广告 -> onBannerFailed, msg = " + errorMsg);
            isBannerLoading = false;
            isBannerReady = false;
            // This also fires for preloads. If no show has stored bannerListener yet, the helper
            // skips the callback.
            bannerCallBackOnMainThread(1, "banner展示失败: " + errorMsg);// 回调
        }

        @Override
        public void onBannerClicked() {
            LogUtil.i("Banner广告 -> onBannerClicked");
            // Click, show and close all return the banner to idle. A banner that has been shown
            // therefore counts as used, and the next showBannerAD reloads with auto-show.
            isBannerReady = false;
            isBannerLoading = false;
        }

        @Override
        public void onBannerShow() {
            LogUtil.i("Banner广告 -> onBannerShow");
            isBannerReady = false;
            isBannerLoading = false;
            bannerCallBackOnMainThread(0, "banner展示成功");// 回调
        }

        @Override
        public void onBannerClosed() {
            LogUtil.i("Banner广告 -> onBannerClosed");
            isBannerReady = false;
            isBannerLoading = false;
            // A close from the SDK also takes down the dialog, just as closeBannerAD does.
            if (bannerDialog != null) {
                bannerDialog.getView().removeAllViews();
                bannerDialog.dismiss();
            }
        }
    };

    private final AuNativeAdListener mAuNativeAdListener = new AuNativeAdListener() {

        @Override
        public void onNativeAdLoaded(View view) {
            LogUtil.i("onNativeAdLoaded");
            // Ready is set even when view is null; mNativeView then keeps its previous value, and
            // showNativeAD reloads if that is null.
            isNativeReady = true;
            if (view != null) {
                mNativeView = view;
                if (isNativeAutoShow) {
                    showNativeAD(mActivity, new SsjjFNParams(), nativeListener);// 自动展示广告
                }
            }
            isNativeLoading = false;// 不预加载
        }

        @Override
        public void onNativeAdError(String errorMsg) {
            LogUtil.i("onNativeAdError: " + errorMsg);
            isNativeLoading = false;// 不预加载
            isNativeReady = false;
            // A failure during a preload with no stored listener is only logged, because the
            // helper skips the callback.
            nativeCallbackOnMainThread(1, "原生广告展示失败: " + errorMsg);// 回调
        }

        @Override
        public void onNativeAdExposure() {
            LogUtil.i("onNativeAdExposure");
            isNativeLoading = false;// 不预加载
            // Exposure and click return native to idle while keeping mNativeView. The next
            // showNativeAD therefore loads a fresh ad with auto-show.
            isNativeReady = false;
        }

        @Override
        public void onNativeAdClicked() {
            LogUtil.i("onNativeAdClicked");
            isNativeLoading = false;// 不预加载
            isNativeReady = false;
        }

        @Override
        public void onNativeAdClosed() {
            LogUtil.i("onNativeAdClosed");
            isNativeLoading = false;// 不预加载
            isNativeReady = false;
            if (nativeDialog != null) {
                nativeDialog.getView().removeAllViews();
                nativeDialog.dismiss();
            }
        }
    };

    private OnAuFullScreenVideoAdListener mAuFullScreenVideoAdListener = new OnAuFullScreenVideoAdListener() {

        @Override
        public void onVideoAdLoaded() {
            LogUtil.i("全屏广告 -> onVideoAdLoaded");
            // Ready is set before any auto-show, so the show call finds the ready branch however
            // runOnUiThread schedules it.
            isFullScreenReady = true;
            if (isFullScreenAutoShow) {
                isFullScreenAutoShow = false;// the reload after close must not show again
                showFullScreenAD(mActivity, new SsjjFNParams(), fullScreenListener);
            }
            isFullScreenLoading = false;// 不预加载
        }

        @Override
        public void onVideoAdShow() {
            LogUtil.i("全屏广告 -> onVideoAdShow");
            // Full-screen success is reported here, not in showFullScreenAD.
            fullScreenCallbackOnMainThread(0, "全屏广告展示成功");// 回调
            isFullScreenLoading = false;// 不预加载
            isFullScreenReady = false;
        }

        @Override
        public void onVideoAdFailed(String errorMsg) {
            LogUtil.i("全屏广告 -> onVideoAdFailed: " + errorMsg);
            isFullScreenLoading = false;// 不预加载
            isFullScreenReady = false;
            fullScreenCallbackOnMainThread(1, "全屏广告展示失败: " + errorMsg);// 回调
        }

        @Override
        public void onVideoAdClosed() {
            LogUtil.i("全屏广告 -> onVideoAdClosed");
            // After close, complete or click the state is idle and no reload starts here. The next
            // showFullScreenAD loads with auto-show.
            isFullScreenReady = false;
            isFullScreenLoading = false;// 不预加载
        }

        @Override
        public void onVideoAdComplete(boolean playCompleted) {
            LogUtil.i("全屏广告 -> onVideoAdComplete" + playCompleted);
            isFullScreenReady = false;
            isFullScreenLoading = false;// 不预加载
        }

        @Override
        public void onAdVideoBarClick() {
            LogUtil.i("全屏广告 -> onAdVideoBarClick");
            isFullScreenReady = false;
            isFullScreenLoading = false;// 不预加载
        }
    };

    private OnAuRewardVideoAdListener mAuRewardVideoAdListener = new OnAuRewardVideoAdListener() {

        @Override
        public void onVideoAdLoaded() {
            LogUtil.i("激励视频 -> onVideoAdLoaded");
            // The rewarded callbacks never auto-show; callers check hasLoadedVideo and then call
            // showVideoAD.
            isVideoLoading = false;// 不预加载
            isVideoReady = true;
            isVideoEnded = false;
        }

        @Override
        public void onVideoAdFailed(String errorMsg) {
            LogUtil.i("激励视频 -> onVideoAdFailed: " + errorMsg);
            // A failure after the ad became ready is reported to the caller. A failure before that
            // only records the message for hasLoadedVideo.
            if (isVideoReady) {
                playVideoCallbackOnMainThread(1, "激励视频播放失败: " + errorMsg);// 回调
            }
            isVideoLoading = false;// 不预加载
            isVideoReady = false;
            isVideoEnded = false;
            mRewardAdLoadErrorMsg = errorMsg;
        }

        @Override
        public void onVideoAdShow() {
            LogUtil.i("激励视频 -> onVideoAdShow");
            mRewardAdLoadErrorMsg = "";
            // Clearing ready at show means the same ad cannot pass showVideoAD's check a second
            // time.
            isVideoReady = false;
            isVideoEnded = false;
        }

        @Override
        public void onVideoAdClosed() {
            LogUtil.i("激励视频 -> onVideoAdClosed");
            isVideoLoading = true;// 预加载
            isVideoReady = false;
            // The result depends on whether onVideoAdComplete ran before close: a finished video
            // produces code 0, a skipped one code 1.
            if (!isVideoEnded) {
                playVideoCallbackOnMainThread(1, "激励视频播放被跳过");// 回调
            } else {
                playVideoCallbackOnMainThread(0, "激励视频播放完成");// 回调
            }
            isVideoEnded = false;// 还原参数
        }

        @Override
        public void onVideoAdClicked() {
            LogUtil.i("激励视频 -> onVideoAdClicked");
        }

        @Override
        public void onVideoAdComplete() {
            LogUtil.i("激励视频 -> onVideoAdComplete");
            // This runs before onVideoAdClosed when the video plays to the end, and marks the
            // playback as finished.
            isVideoLoading = false;// 不预加载
            isVideoReady = false;
            isVideoEnded = true;// 激励视频播放完成
            // The result (code 0) is reported once, by the close callback that follows.
        }

    };

    /******************************** 回调并在UI线程运行 ********************************/
    // 全屏广告
    private void fullScreenCallbackOnMainThread(final int code, final String msg) {
        // The four helpers share one pattern. When no listener is stored, nothing is sent. The
        // listener field is read inside the posted runnable, so a show call made between posting
        // and running changes which listener receives the result. Each callback gets a fresh empty
        // SsjjFNParams.
        if (fullScreenListener != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullScreenListener.onCallback(code, msg, new SsjjFNParams());
                }
            });
        }
    }

    // 原生广告
    private void nativeCallbackOnMainThread(final int code, final String msg) {
        if (nativeListener != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nativeListener.onCallback(code, msg, new SsjjFNParams());
                }
            });
        }
    }

    // banner广告
    private void bannerCallBackOnMainThread(final int code, final String msg) {
        if (bannerListener != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerListener.onCallback(code, msg, new SsjjFNParams());
                }
            });
        }
    }

    // 激励视频
    private void playVideoCallbackOnMainThread(final int code, final String msg) {
        if (videoListener != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoListener.onCallback(code, msg, new SsjjFNParams());
                }
            });
        }
    }

    /*************************** 单位转换 **********************************/
    public int dpToPx(int dp, Context context) {
        // The cast truncates toward zero. Example: 350 dp at density 2.75 is 962.5, giving 962 px,
        // and -15 dp at density 1.5 gives -22 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }
}
