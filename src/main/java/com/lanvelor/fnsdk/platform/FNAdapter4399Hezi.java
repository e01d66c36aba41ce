/*
 * Connects the game framework's adapter interface to the OperateCenter box SDK for startup, login,
 * account switching, payment and exit. init stores the activity and listener, optionally shows a
 * splash activity, then initReal checks the network, builds an OperateConfig, accepts the game
 * protocol and initialises the box. Login, switch and init callbacks all pass the box User through
 * toUser and cache the result in mUser, mUid and mIsLogin, so a later login can replay the cached
 * user without UI. Payment first asks the log manager for a framework order id, then turns it into
 * a box order id and starts recharge. init must run before the other calls because they
 * dereference mActivity, and setUserListener must run before login for results to be delivered.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.m4399.operate.M4399GameBoxClient;
import cn.m4399.operate.OpeInitedListener;
import cn.m4399.operate.OpeResultListener;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.Order;
import cn.m4399.operate.User;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapter4399Hezi extends SsjjFNAdapter {
	/**
	 * Latest activity passed to init, login or pay; showPlatformExitDialog, logSelectServer and
	 * exit call runOnUiThread on it, so it must already be set.
	 */
	private Activity mActivity;
	/**
	 * Cached framework user from the last successful init, login or account switch; login hands it
	 * back directly while mIsLogin is true.
	 */
	SsjjFNUser mUser;

	/**
	 * Request code for the splash activity; onActivityResult matches it to continue
	 * initialisation.
	 */
	private static final int SPLASH_REQUEST_CODE = 4399;

	/**
	 * 初始化监听
	 */
	private SsjjFNInitListener mInitListener;

	/**
	 * 登录回调
	 */
	private SsjjFNUserListener mUserListener;

	/**
	 * Set true on init success, login success and account switch; cleared by the box logout
	 * callback, box quit confirmation, failed login with a listener, and onDestroy.
	 */
	private boolean mIsLogin = false;
	/**
	 * Uid sent with the log manager's server, role and level events; logLoginFinish overwrites it
	 * with the caller's value.
	 */
	private String mUid;
	private String mNickName;

	/**
	 * 盒子状态
	 */
	private String mUserState;
	/**
	 * 手机绑定号码
	 */
	private String mUserBindPhoneState;

	/**
	 * 下单的订单号
	 */
	private String mFNSDKOrderId;

	/**
	 * 加载dialog
	 */
	private ProgressDialog mLoadingDialog = null;

	/**
	 * Copies the box-specific ids into the shared FNConfig; init later replaces platformId and
	 * platformTag with fixed values.
	 */
	FNAdapter4399Hezi() {

		FNConfig.fn_gameId = FNConfig4399Hezi.fn_gameId;

		FNConfig.fn_platformId = FNConfig4399Hezi.fn_platformId;

		FNConfig.fn_platformTag = FNConfig4399Hezi.fn_platformTag;
	}

	/**
	 * Only logout, the platform exit dialog and user switching report as supported.
	 */
	@Override
	public boolean isSurportFunc(String funcName) {
		return isIn(funcName, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showPlatformExitDialog, SsjjFNTag.FUNC_switchUser);
	}

	@Override
	public void init(final Activity activity, final SsjjFNInitListener initListener) {

		mActivity = activity;
		FN4399HzApplication.mAdapter = this;

		// The app-open event is logged before any SDK work, even if initialisation later fails.
		SsjjFNLogManager.getInstance().logAppOpen(activity);


		/**
		 * 初始化chanelid
		 */
		FNConfig.fn_platformId = "1";
		// These fixed values replace the ones the constructor copied, and toUser later writes them
		// into each user's ext JSON as fnpid and fntag.
		FNConfig.fn_platformTag = "4399";

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FNAdapter4399Hezi.this.mActivity = activity;
				// The listener is kept in a field so initReal's asynchronous callbacks can report
				// success or failure.
				FNAdapter4399Hezi.this.mInitListener = initListener;

				SsjjFNSplashManager.showSplash(activity);
				// With the native splash, initReal is deferred until the splash activity returns
				// and onActivityResult sees SPLASH_REQUEST_CODE; otherwise it runs at once on the
				// UI thread.
				if (FNConfig4399Hezi.isUseNativeSplash) {
					activity.startActivityForResult(new Intent(activity, FNSplashActivity.class), SPLASH_REQUEST_CODE);
					activity.overridePendingTransition(0, 0);

				} else {
					FNAdapter4399Hezi.this.initReal();
				}

			}
		});
	}

	/**
	 * Checks connectivity through mActivity; when offline it shows a blocking dialog and returns
	 * false, so the caller stops and waits for the user's choice.
	 */
	private boolean checkNetworkStatus(final Activity activity, final SsjjFNInitListener listener) {
		if(!SsjjFNUtility.checkNet(mActivity)) {
			AlertDialog.Builder builder = FNAdapter4399Hezi.this.getAlertDialogBuilder(mActivity);
			builder.setTitle("网络连接异常，可尝试以下操作");
			builder.setMessage("1、检查网络连接是否正常\n2、游戏是否开启网络权限");
			builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Choosing exit finishes every tracked activity and then ends the process.
					FN4399HzApplication.finishAllActivity();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});

			// Retry reruns initReal, which checks the network again and shows this dialog anew if
			// still offline.
			builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initReal();
						}
					});
				}
			});
			AlertDialog dialog = builder.create();
			dialog.setCancelable(false);
			dialog.show();

			return false;
		}

		return true;
	}

	/**
	 * Runs the box startup sequence: network check, mapping config integers to enums, building and
	 * installing the config, optional paid-game verification, then gameProtocol followed by
	 * OperateCenter.init.
	 */
	private void initReal() {

		if(!checkNetworkStatus(mActivity, mInitListener)) {
			return;
		}

		int orientation = FNConfig4399Hezi.orientation;

		// Values outside 1 to 4 keep the default; for example popLogoStyle 0 or 5 leaves
		// POPLOGOSTYLE_ONE.
		OperateConfig.PopLogoStyle popLogoStyle = OperateConfig.PopLogoStyle.POPLOGOSTYLE_ONE;
		switch (FNConfig4399Hezi.popLogoStyle) {
		case 1:
			popLogoStyle = OperateConfig.PopLogoStyle.POPLOGOSTYLE_ONE;
			break;
		case 2:
			popLogoStyle = OperateConfig.PopLogoStyle.POPLOGOSTYLE_TWO;
			break;
		case 3:
			popLogoStyle = OperateConfig.PopLogoStyle.POPLOGOSTYLE_THREE;
			break;
		case 4:
			popLogoStyle = OperateConfig.PopLogoStyle.POPLOGOSTYLE_FOUR;
			break;
		default:
			break;
		}

		// As with the logo style, any value other than 1 to 4 leaves POS_LEFT.
		OperateConfig.PopWinPosition popWinPosition = OperateConfig.PopWinPosition.POS_LEFT;
		switch (FNConfig4399Hezi.popWinPosition) {
		case 1:
			popWinPosition = OperateConfig.PopWinPosition.POS_LEFT;
			break;
		case 2:
			popWinPosition = OperateConfig.PopWinPosition.POS_TOP;
			break;
		case 3:
			popWinPosition = OperateConfig.PopWinPosition.POS_RIGHT;
			break;
		case 4:
			popWinPosition = OperateConfig.PopWinPosition.POS_BOTTOM;
			break;
		default:
			break;
		}

		OperateConfig config = new OperateConfig.Builder(mActivity)
				.setDebugEnabled(FNConfig4399Hezi.debugEnabled)
				.setOrientation(orientation)
				.setPopLogoStyle(popLogoStyle)
				.setPopWinPosition(popWinPosition)
				.setSupportExcess(FNConfig4399Hezi.supportExcess)
				.setGameKey(FNConfig4399Hezi.gameKey)
				.setSMEnable(FNConfig4399Hezi.smEnable)
				.compatNotch(FNConfig4399Hezi.compatNotch)
				.build();

		// The config is installed on the singleton before gameProtocol and init are called with
		// it.
		OperateCenter.getInstance().setConfig(config);

		// 1.初始化并获取游戏的内容协议
		LogUtil.i("== hezi init start ==");

		// For paid games the verification callback only logs; the protocol and init steps below
		// start without waiting for it.
		if (FNConfig4399Hezi.isPaidGame) {
			M4399GameBoxClient.init(mActivity, config, new OpeInitedListener() {
				@Override
				public void onInitFinished() {
					LogUtil.i("正版验证通过，可以进入游戏");
				}
			});
		}

		OperateCenter.getInstance().gameProtocol(mActivity, config,
				new OpeResultListener() {
					@Override
					public void onResult(int code, String message) {
						LogUtil.i("gameProtocol, code = " + code + ", message = " + message);
						// Codes 0 and 160001 continue to box init; any other code reports failure
						// to the init listener and terminates the app.
						if (code == 0 || code == 160001) {
							LogUtil.i("== hezi gameProtocol ok, continue to init ==");
							OperateCenter.getInstance().init(mActivity, new OperateCenter.OnInitGlobalListener() {

										@Override
										public void onInitFinished(boolean success, User user) {
											LogUtil.i("onInitFinished: " + success);
											if(success) {
												// 缓存初始化时返回的用户信息，供登录时直接使用
												mIsLogin = true;
												SsjjFNUser fnUser = toUser(user);
												mUid = fnUser.uid;
												mUser = fnUser;
												LogUtil.i("缓存盒子初始化返回的用户信息，为自动登录做准备，uid: " + mUid);
											}

											// The init listener is told onSucceed whether success
											// is true or false; only the user cache depends on
											// success.
											if(mInitListener != null) {
												mInitListener.onSucceed();
											}
											LogUtil.i("== hezi init finish ==");
										}

										@Override
										public void onUserAccountLogout(boolean fromUserCenter) {
											LogUtil.i(fromUserCenter ? "从用户中心退出" : "不是从用户中心退出");
											mIsLogin = false;
											if (mUserListener != null) {
												mUserListener.onLogout();
											} else {
												Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
											}
										}

										@Override
										public void onSwitchUserAccountFinished(
												boolean fromUserCenter,
												User userInfo) {
											LogUtil.i("fnsdk: onSwitchUserAccountFinished, fromUserCenter: " + fromUserCenter + " ,userInfo: " + userInfo.toString());
											// Account switches made inside the box's user center
											// update the cache the same way as switchUser.
											SsjjFNUser fnUser = toUser(userInfo);
											mUid = fnUser.uid;
											mUser = fnUser;
											mIsLogin = true;
											if (mUserListener != null) {
												LogUtil.i("UserCenter onSwitchUserAccountFinished");
												mUserListener.onSwitchUser(fnUser);
											} else {
												Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
											}
										}

									});
						} else {
							// Failure path: the listener hears the message, then all activities
							// are finished and the process is killed.
							if (mInitListener != null) {
								mInitListener.onFailed(message);
							}
							FN4399HzApplication.finishAllActivity();// 退出应用
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
					}

				});

	}


	/**
	 * 显示悬浮窗
	 */
	@Override
	public void showFloatBar(Activity activity){

	}

	/**
	 * Runs on the UI thread: if a user is cached, onLoginSucceed is replayed with it; otherwise
	 * the box login UI is started.
	 */
	@Override
	public void login(final Activity activity) {
		LogUtil.log("== hezi login1 ==");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity = activity;
				SsjjFNLogManager.getInstance().logBeforeLogin();

				if(mIsLogin){
					if(mUser!=null){

						if(mUserListener != null) {
							LogUtil.i("已经登录，不重复登录");
							mUserListener.onLoginSucceed(mUser);
						}

					}else{
						// mIsLogin without a cached user: the flag is cleared and login is posted
						// again, and that second pass goes to startNormalLogin.
						mIsLogin = false;
						login(mActivity);
					}
				} else {
					startNormalLogin();
				}
			}
		});
	}

	/**
	 * Opens the box login and, on success, caches the converted user before notifying the
	 * listener; a failure reports the box code, as in "code: 5".
	 */
	private void startNormalLogin() {
		OperateCenter.getInstance().login(mActivity, new OperateCenter.OnLoginFinishedListener() {
			@Override
			public void onLoginFinished(boolean success, int code, User user) {
				//返回登陆结果
				if (!success) {
					if (mUserListener != null) {
						mIsLogin = false;
						mUserListener.onLoginFailed("code: " + code);
					} else {
						Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
					}
				} else {
					mIsLogin = true;
					SsjjFNUser fnUser = toUser(user);
					mUid = fnUser.uid;
					mUser = fnUser;
					if (mUserListener != null) {
						LogUtil.i("NormalLogin onLoginSucceed");
						mUserListener.onLoginSucceed(fnUser);
					} else {
						Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
					}
				}
			}

		});
	}

	/**
	 * Converts a box User into a framework user and, as a side effect, stores state, phone-bind
	 * state and nickname for the getters below.
	 */
	private SsjjFNUser toUser(User info) {
		// 记录用户的附加信息，并放入扩展字段
		this.mUserState = info.getState();
		this.mUserBindPhoneState = info.getPhone();// 手机绑定状态标记
		this.mNickName = info.getNick();// 昵称记录
		String uid = info.getUid();
		String name = info.getName();
		String version = "";
		try {
			// If the SDK version lookup throws, sdkVersion stays an empty string in ext.
			version = OperateCenter.getVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ext carries the box fields plus the raw and configured framework platform ids and tags;
		// a failed put only prints a stack trace, leaving the keys added before it.
		JSONObject extJsObject = new JSONObject();
		try {
			extJsObject.put("uid", uid);
			extJsObject.put("state", mUserState);
			extJsObject.put("name", name);
			extJsObject.put("nick", mNickName);
			extJsObject.put("idCardState", info.getIdCardState());
			extJsObject.put("sdkVersion", version);
			extJsObject.put("fnpidraw", SsjjFNLogManager.fnPlatId);
			extJsObject.put("fntagraw", SsjjFNLogManager.fnPlatTag);
			extJsObject.put("fnpid", FNConfig.fn_platformId);
			extJsObject.put("fngid", FNConfig.fn_gameId);
			extJsObject.put("fntag", FNConfig.fn_platformTag);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SsjjFNUser user = new SsjjFNUser();
		user.uid = uid;
		user.name = name;
		// ext is stored as a JSON string, for example {"uid":"u1","state":"...","name":"n1",...}.
		user.ext = extJsObject.toString();
		return user;
	}

	@Override
	public void logout(Activity activity) {
		// The logout result is not handled here; it comes back through onUserAccountLogout
		// registered in initReal.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OperateCenter.getInstance().logout();
			}
		});
	}

	@Override
	public void setUserListener(SsjjFNUserListener userListener) {
		mUserListener = userListener;
	}

	/**
	 * Builds the order ext JSON, shows a loading dialog, asks the log manager for an order id, and
	 * on completion hands off to startPay on the UI thread.
	 */
	@Override
	public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mActivity = activity;

				// Joins callback, server and uid with markers, for example callbackInfo "cb",
				// serverId "7", uid "u1" gives "c__cbs__7u__u1".
				String extData = "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;

				String mediaId = FNXiamenStatManager.getInstance().getMediaId();
				String vid = FNXiamenStatManager.getInstance().getVid();
				String channel = FNXiamenStatManager.getInstance().getChannel();
				String chanAccount = SsjjFNLogManager.getInstance().getChannel();

				LogUtil.i("投放包mediaId: " + mediaId);
				LogUtil.i("投放包vid: " + vid);
				LogUtil.i("投放包channel: " + channel);
				LogUtil.i("蜂鸟channel: " + chanAccount);

				// "$channel" holds the stat manager's channel and "channel" the log manager's
				// channel; both go to the order request.
				JSONObject ext = new JSONObject();

				try {
					ext.put("callback", extData);
					ext.put("vid", vid);
					ext.put("$channel", channel);
					ext.put("mediaId", mediaId);
					ext.put("channel", chanAccount);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}


				// This code already runs on the UI thread, so runOnUiThread executes the dialog at
				// once, before the order request starts.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLoadingDialog(mActivity, "正在生成订单...");
					}
				});


				// Both order callbacks post back to the UI thread because they touch the loading
				// dialog and call startPay.
				SsjjFNLogManager.getInstance().getOrderId(productInfo, ext.toString(), new SsjjFNOrderListener() {
					@Override
					public void onException(SsjjFNException e) {
						LogUtil.i("order fail: " + e.getMessage());
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideLoadingDialog();
								if (listener != null) {
									listener.onFailed("下单失败！\n" + e.getMessage());
								}

							}
						});
					}

					@Override
					public void onCompleted(Bundle msg) {
						// The server order id is suffixed with the player uid, for example orderId
						// "A" and uid "u1" give "A_u1"; startPay reads this field.
						mFNSDKOrderId = msg.getString("orderId") + "_" + productInfo.uid;
						LogUtil.i("蜂鸟生成订单号： " + mFNSDKOrderId);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideLoadingDialog();
								startPay(productInfo, listener);

							}
						});

					}
				});

			}
		});
	}

	/**
	 * Derives the box order id from mFNSDKOrderId, requires a logged-in box session, sets the
	 * server and starts recharge; listener must be non-null from here on.
	 */
	private void startPay(SsjjFNProduct info, final SsjjFNPayListener listener) {

		try {
			Integer.valueOf(info.price).intValue();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Takes the part before the first underscore, then drops its first three and last four
		// characters and appends "_"; for example "ABC1234567WXYZ_u1" gives "1234567_".
		String smalOrderid = mFNSDKOrderId.split("_")[0];
		String resultOrderid = smalOrderid.substring(3, (smalOrderid.length()-4))+"_";

		// 订单号最长保留32位
		if (resultOrderid != null && !"".equals(resultOrderid)) {

			// Box order ids are capped at 32 characters by truncating the end.
			if (resultOrderid.length() > 32) {
				resultOrderid = resultOrderid.substring(0, 32);
			}
		}

		if (!OperateCenter.getInstance().isLogin()) {
			listener.onFailed("用户未登录");
			return;
		}

		// 获取充值金额
		String amountYuan = info.price;
		String productName = info.productName;
		// 设置充值参数
		String payOrderId = resultOrderid;

		LogUtil.i("调起盒子充值接口");
		// The server is set again right before recharge, so the order uses this product's server
		// even if logSelectServer chose another.
		OperateCenter.getInstance().setServer(info.serverId + "");
		// The price is parsed as a whole number of yuan, so "6" gives 6 while "6.5" throws
		// NumberFormatException here.
		OperateCenter.getInstance().recharge(mActivity, new Order(Integer.parseInt(amountYuan), payOrderId).supportExcess(FNConfig4399Hezi.supportExcess).commodity(productName),

				new OperateCenter.OnRechargeFinishedListener() {

					@Override
					public void onRechargeFinished(boolean successful,
							int resultCode, String message) {
						LogUtil.i(String.format(
								"onRechargeFinished: "
										+ "success = %s, resultCode = %s, msg = %s",
								successful + "", resultCode + "", message));
						// Besides successful, result code 41 is also reported to the caller as
						// success.
						if (successful || resultCode == 41) {
							listener.onSucceed();
						} else {
							listener.onFailed(message + " (" + resultCode + ")");
						}
					}
				});

	}

	/**
	 * Runs the base switchUser, then opens the box account switch; a success replaces the cached
	 * user and is forwarded as onSwitchUser.
	 */
	@Override
	public void switchUser(final Activity activity) {
		super.switchUser(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				OperateCenter.getInstance().switchAccount(activity, new OperateCenter.OnLoginFinishedListener() {
					@Override
					public void onLoginFinished(boolean success, int code, User user) {
						Log.d("", "switchAccount: " + success + ", " + code + ": " + user.toString());
						if (!success) {
							// A failed switch only shows a toast; the user listener is not
							// notified and the cache is left unchanged.
							Toast.makeText(activity, "切换帐号失败", Toast.LENGTH_LONG).show();
						} else {
							mIsLogin = true;
							SsjjFNUser fnUser = toUser(user);
							mUser = fnUser;
							mUid = fnUser.uid;
							if (mUserListener != null) {
								LogUtil.i("normal switchUser");
								mUserListener.onSwitchUser(fnUser);
							} else {
								Log.e("fnsdk", "mUserListener is null, sure the mUserListener is init before login and switchUser interface");
							}
						}
					}
				});
			}
		});
	}

	@Override
	public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
            public void run() {
                // By default the box's own quit flow decides the result. The custom dialog below
                // tells listener the choice, and kills the process when confirmed.
                if (!FNConfig4399Hezi.isUseCustomExitDialog) {
                    OperateCenter.getInstance().shouldQuitGame(mActivity, new OperateCenter.OnQuitGameListener() {
                        @Override
                        public void onQuitGame(boolean isCloseGame) {
                            if (isCloseGame) {
                                mIsLogin = false;
                                listener.onExit();
                            } else {
                                listener.onCancel();
                            }
                        }
                    });
                    return;
                }

                // In the custom dialog the positive button returns to the game and the negative
                // button confirms exit.
                AlertDialog.Builder builder = FNAdapter4399Hezi.this.getAlertDialogBuilder(mActivity);
                builder.setMessage("确认退出吗？");
                builder.setTitle("退出游戏");
                builder.setPositiveButton("返回游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onCancel();
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onExit();
                        // After telling the listener, confirmation ends the process without
                        // finishing the tracked activities.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
                // Back press or an outside touch counts as cancel, since the dialog is cancelable.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.show();
            }

		});
	}

    /**
     * Looks for a nested AlertDialog class whose name ends in "Builder" and calls its (Context,
     * int) constructor with THEME_DEVICE_DEFAULT_LIGHT. If no match is found or reflection
     * throws, it falls back to the plain Builder.
     */
    private AlertDialog.Builder getAlertDialogBuilder(Context context) {
        AlertDialog.Builder builder = null;
        try {
            // 通过反射使用带主题参数的 Builder 构造方法
            Class<?>[] classes = AlertDialog.class.getDeclaredClasses();
            for(Class<?> clazz : classes) {
                // The first nested class whose name ends in "Builder" is used and the loop stops
                // there.
                if (clazz.getName().endsWith("Builder")) {
                    builder = (AlertDialog.Builder) clazz.getConstructor(Context.class, int.class).newInstance(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    break;
                }
            }
        } catch (Exception e) {}

        if (builder == null) {
            builder = new AlertDialog.Builder(context);
        }
        return builder;
    }

	@Override
	public void logLoginFinish(String uid) {
		// The caller's uid replaces the one cached from the box, and later log events use it.
		mUid = uid;
		SsjjFNLogManager.getInstance().logLoginFinish(uid);
	}

	@Override
	public void logEnterGame(String gameId, String serverId, String roleId, String roleName, String roleLevel) {
		super.logEnterGame(gameId, serverId, roleId, roleName, roleLevel);


		// The real-name info result is only logged; nothing is stored or forwarded.
		SsjjFNSpecial.getInstance().invoke(mActivity, "getRealNameInfo", null, new SsjjFNListener() {

			@Override
			public void onCallback(int resultCode, String message,
					SsjjFNParams result) {
				LogUtil.i("============fn r n===========" + resultCode);
			}
		});
	}

	@Override
	public void logSelectServer(String gameId, String serverName, final String serverId) {
		// The log uses the cached mUid, then the box server is set on the UI thread through
		// mActivity.
		SsjjFNLogManager.getInstance().logSelectServer(gameId, mUid, serverName, serverId);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OperateCenter.getInstance().setServer(serverId + "");
			}
		});
	}

	@Override
	public void logCreateRole(String gameId, String serverId, String roleId, String roleName) {
		// The log manager receives serverId, mUid and roleId; gameId and roleName are not passed
		// on.
		SsjjFNLogManager.getInstance().logCreateRole(serverId, mUid, roleId);
	}

	@Override
	public void logRoleLevel(String gameId, String roleLevel) {
		SsjjFNLogManager.getInstance().logRoleLevel(gameId, mUid, roleLevel);
	}

	@Override
	public void exit(final SsjjFNExitListener exitListener) {
		// Completes immediately without any dialog or box call, still posted through mActivity.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (exitListener != null) {
					exitListener.onCompleted();
				}
			}
		});
	}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public void onStart() {}

	@Override
	public void onRestart() {}

	@Override
	public void onStop() {}

	@Override
	public void onDestroy() {
		// Only the flag is cleared, so the next login goes through the box login UI even though
		// mUser stays cached.
		mIsLogin = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the splash activity continues initialisation.
		if (requestCode == SPLASH_REQUEST_CODE) {
			initReal();
		}
	}


	@Override
	public void checkAndUpdateVersion(final Activity activity, final SsjjFNUpdateListener updateListener) {
		Log.i("fnsdk", "fnsdk: check update");
		super.checkAndUpdateVersion(activity, updateListener);
	}

	private void showLoadingDialog(Activity activity, String message) {
		// Without a cancel listener the loading dialog cannot be dismissed by the user.
		showLoadingDialog(activity, message, null);
	}

	private void showLoadingDialog(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
		// Hiding first keeps at most one loading dialog tracked in mLoadingDialog.
		hideLoadingDialog();

		mLoadingDialog = new ProgressDialog(activity);
		mLoadingDialog.setMessage(message);
		mLoadingDialog.show();

		if (cancelListener == null) {
			mLoadingDialog.setCancelable(false);
		} else {
			mLoadingDialog.setCancelable(true);
			mLoadingDialog.setOnCancelListener(cancelListener);
		}
	}

	private void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// The reference is cleared so a second hide does nothing.
			mLoadingDialog = null;
		}
	}

	/**
	 * These getters return the values last stored by toUser, or null before any user has been
	 * converted.
	 */
	public String getNickName() {
		return mNickName;
	}

	public String getUserState() {
		return mUserState;
	}

	public String getmUserBindPhoneState() {
		return mUserBindPhoneState;
	}

}
