/*
 * Implements the WeChat share and login plugin. init records the activity and fills the share
 * targets with their names and icons, and invoke sends the loginWeixin feature to LoginWechat.
 * share checks the target and item, initializes ShareWechat once with a key taken from local
 * config or cfg2, and downloads any URL thumbnail or image to a local path. doShare then builds a
 * request and registers the item and listener with ShareWechatCallback before sending it. After a
 * send succeeds, a Timer polls the top task every CHECK_INTERVAL ms to detect a finished share,
 * and WrapShareListener passes at most one result to the caller and stops the polling.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.DownUtil;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.share.FNShareApi;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.share.ShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FNShareImpl implements FNShareApi
{
	/**
	 * Features accepted by isSurportFunc, matched case-insensitively; invoke handles only
	 * loginWeixin.
	 */
	private static final String[] FUNC_METHODS = new String[] { "loginWeixin" };
	private static final String FUNC_loginWeixin = "loginWeixin";
	// 切到微信后，定时检测顶上的activity，切回、出错或超时后结束检测
	private static final int CHECK_INTERVAL = 1000/2;//500毫秒检测一次
	/** 强制分享到微信朋友 **/
	public static String TO_friends = "wechat_friends";
	/** 强制分享到微信朋友圈 **/
	public static String TO_moments = "wechat_moments";
	/** 强制打开微信朋友圈 */
	public static String TO_moments_intent = "wechat_moments_intent";
	/** 强制打开微信公众号 */
	public static String JumpToBiz = "wechat_jumpbiz";
	/**
	 * Reused by checkShare so that repeated calls update a single toast instead of creating new
	 * ones.
	 */
	private Toast mToast;

	/**
	 * Filled by init with the friends and moments targets only; isSurport also accepts the intent
	 * and biz targets although they are not listed here.
	 */
	private final List<String> mSurportList = new ArrayList<String>();
	private final Map<String,String> mNames = new HashMap<String, String>();
	private final Map<String, Bitmap> mIcons = new HashMap<String, Bitmap>();
	/**
	 * Returned by getSurportList while no app key can be resolved.
	 */
	private final List<String> EMPTY_LIST = new ArrayList<String>();

	/**
	 * Set once ShareWechat has been initialized with a non-empty key and never cleared, so later
	 * shares reuse the key found first.
	 */
	private boolean hasInit = false;
	private Activity mActivity = null;
	/**
	 * The one pending thumbnail download; shareAsync cancels it before starting another.
	 */
	private LoadImageUrlTask mLoadImageUrlTask = null;

	/**
	 * Replaced by startCheckStayInWX and cleared by cancelCheckStayInWX, which is also called from
	 * the timer thread and from WrapShareListener.
	 */
	private Timer mTimer = null;
	private CheckStayInWXTask mTask = null;

	@Override
	public boolean isSurport(String to)
	{
		// List membership is case-sensitive while the two extra targets match in any case, so
		// "WECHAT_FRIENDS" fails and "WECHAT_JUMPBIZ" passes.
		return this.mSurportList.contains(to) ||
				TO_moments_intent.equalsIgnoreCase(to) ||
				JumpToBiz.equalsIgnoreCase(to);
	}

	public boolean isSurportFunc(String feature) {
		for (String func : FUNC_METHODS) {
			if (func.equalsIgnoreCase(feature))
				return true;
		}
		return false;
	}

	/**
	 * Returns true only for loginWeixin in any case; the result reaches the listener through
	 * LoginWechat.
	 */
	public boolean invoke(Activity activity, String feature, SsjjFNParams data, SsjjFNListener listener){
		boolean isSurport = false;
		if (feature.equalsIgnoreCase(FUNC_loginWeixin)) {
			LoginWechat.getInstance().login(activity, listener);
			isSurport = true;
		}
		return isSurport;
	}

	@Override
	public List<String> getSurportList()
	{
		// The list filled by init is hidden when neither local config nor cfg2 provides a key.
		if(!hasWXAppKey()){
			return this.EMPTY_LIST;
		}
		return this.mSurportList;
	}

	@Override
	public Bitmap getIcon(String shareTo) {
		return this.mIcons.get(shareTo);
	}

	@Override
	public String getName(String shareTo) {
		return this.mNames.get(shareTo);
	}

	@Override
	public boolean checkShare(String shareTo)
	{
		// Uses mActivity, so init or share must have run first.
		if(!this.hasInstallApp()){
			if(this.mToast==null){
				this.mToast = Toast.makeText(this.mActivity, "您未安装微信，请选择其它方式分享", Toast.LENGTH_SHORT);
				this.mToast.show();
			}
			else{
				this.mToast.setText("您未安装微信，请选择其它方式分享");
				this.mToast.setDuration(Toast.LENGTH_SHORT);
				this.mToast.show();
			}
			return false;
		}
		return true;
	}
	
	/**
	 * An unknown package throws NameNotFoundException, which the catch turns into false.
	 */
	private boolean hasInstallApp() {
		PackageInfo packageInfo = null;
		PackageManager pm = this.mActivity.getPackageManager();
	    try {
	        packageInfo = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_PERMISSIONS);
	    } catch (Exception e) {
	        e.printStackTrace();
	        return false;
	    }
	    return packageInfo != null;
	}

	/**
	 * Clearing first lets init run again without adding duplicate targets.
	 */
	private void reset(){
		mIcons.clear();
		mNames.clear();
		mSurportList.clear();
	}

	private void addSurportList(String id, String name){
		this.mSurportList.add(id);
		this.mNames.put(id, name);
		Bitmap icon = ShareUtil.getShareIcon(mActivity, id);
		this.mIcons.put(id, icon);
	}

	@Override
	public void release(Activity activity) {
		// do nothing
	}

	@Override
	public void init(Activity activity) {
		this.mActivity = activity;
		mToast = null;

		reset();

		addSurportList(TO_friends, "微信好友");
		addSurportList(TO_moments, "微信朋友圈");

		// The intent target gets a display name and icon but stays out of the supported list, so
		// getSurportList never offers it.
		mNames.put(TO_moments_intent, "微信朋友圈");
		mIcons.put(TO_moments_intent, ShareUtil.getShareIcon(mActivity, TO_moments_intent));
	}

	@Override
	public void share(Activity activity, final String shareTo, final FNShareItem item,
			final FNShareListener listener) {
		// The target is checked before the item, so an unsupported target with a null item reports
		// the target failure.
		if(!this.isSurport(shareTo))
		{
			// A null mActivity means init never ran; this is only logged, and the failure still
			// goes to the listener.
			if(mActivity==null)
			{
				LogUtil.e("请先调用分享初始化接口 FNShare.getInstance().init(activity);");
			}
			if(listener!=null)
			{
				listener.onFail(item, "不支持分享到 " + shareTo);
			}
			return;
		}
		if(item==null)
		{
			if(listener!=null)
			{
				listener.onFail(item, "参数有误 item = " + item);
			}
			return;
		}
		// This activity replaces the one from init and is used later for toasts, thumbnails and
		// the top-package check.
		this.mActivity = activity;

		// An empty key fails the share without setting hasInit, so the next share looks the key up
		// again.
		if(!hasInit){
			String key = this.getWXAppKey();
			if(this.isEmpty(key))
			{
				if(listener!=null)
				{
					listener.onFail(item, "功能稍后启用，敬请期待...");
				}
				return;
			}
			ShareWechat.getInstance().init(activity, key);
			hasInit = true;
		}

		boolean hasInstall = ShareWechat.getInstance().checkWxInstalled();
		if(!hasInstall){
			if(listener!=null)
			{
				listener.onFail(item, "您未安装微信");
			}
			return;
		}

		// 下载分享图标、大图
		final List<String>	urls = new ArrayList<String>();
		// Only fields that hold URLs are downloaded; local paths pass through unchanged.
		if (DownUtil.isUrl(item.thumbPath)) {
			urls.add(item.thumbPath);
		}
		if (DownUtil.isUrl(item.imagePath)) {
			urls.add(item.imagePath);
		}

		// For example, a URL thumbPath with a local imagePath gives one URL; after download
		// thumbPath becomes a local path and imagePath keeps its value.
		if (urls.size() > 0) {
			DownUtil.showProgress(activity, "准备分享...");
			DownUtil.download(urls, new SsjjFNListener() {
				@Override
				public void onCallback(int errCode, String errMsg, SsjjFNParams data) {
					DownUtil.hideProgress();
					if (errCode == 0) {
						// data maps each downloaded URL to its local path; a field that was not a
						// URL keeps its value.
						item.thumbPath = DownUtil.isUrl(item.thumbPath) ? data.get(item.thumbPath) : item.thumbPath;
						item.imagePath = DownUtil.isUrl(item.imagePath) ? data.get(item.imagePath) : item.imagePath;
						doShare(activity, shareTo, item, listener);
					} else {
						// Reports to the caller's own listener, so no start event is logged for a
						// failed download.
						LogUtil.e("下载图片失败: " + urls.toString());
						if(listener!=null)
						{
							listener.onFail(item, errMsg);
						}
					}
				}
			});
		} else {
			doShare(activity, shareTo, item, listener);
		}
	}
	
	/**
	 * Registers the item and listener with ShareWechatCallback before handing req to ShareWechat;
	 * doRealShare treats the boolean returned as whether the share started.
	 */
	private boolean send(BaseReq req, FNShareItem item, FNShareListener listener) {
		ShareWechatCallback.SendInfo info = new ShareWechatCallback.SendInfo();
		info.item = item;
		info.listener = listener;
		ShareWechatCallback.getInstance().onSend(req, info);
		return ShareWechat.getInstance().send(req);
	}

	private void doShare(Activity activity, final String shareTo, final FNShareItem item,
						 final FNShareListener listener) {
		// Every path below reports through the wrapper, so the first result also stops polling and
		// logs a stats event.
		WrapShareListener wrapListener = new WrapShareListener(shareTo, listener);
		// For JumpToBiz nothing is sent and no listener method is called.
		if(JumpToBiz.equalsIgnoreCase(shareTo)){
			// 不做处理
		}else{
			// doRealShare treats any target other than friends as the timeline scene, so the
			// intent target also goes to moments there.
			boolean isTimeline = shareTo.equalsIgnoreCase(TO_moments);
			// Image-with-text to moments goes through an intent first.
			if(isTimeline && item.shareType.equalsIgnoreCase("imageWithText")){ // 图文分享 强制打开朋友圈
				// If the intent share throws, the share falls back to sending a normal request.
				try {
					doShareByIntent(activity, item, wrapListener);
					LogUtil.i("share image with text by intent");
				} catch (Exception e) {
					e.printStackTrace();

					boolean isSendOk = doRealShare(activity, shareTo, item, wrapListener);
					if(isSendOk){
						// 打开微信后，此时再次触发分享成功
						this.startCheckStayInWX(activity, item, wrapListener);
					}
				}
			}else{
				// Polling starts only after a send succeeds; the async image path reports success
				// at once, so polling can start before its thumbnail has loaded.
				boolean isSendOk = doRealShare(activity, shareTo, item, wrapListener);
				if(isSendOk){
					// 打开微信后，此时再次触发分享成功
					this.startCheckStayInWX(activity, item, wrapListener);
				}
			}
		}
	}

	/**
	 * Uses the first non-empty field in the order link, imageUrl, imagePath, desc, title, and
	 * overwrites item.shareType to match; when all are blank isSendOk stays false and the failure
	 * below is reported.
	 */
	private boolean doRealShare(Activity activity, final String shareTo, final FNShareItem item,
								final FNShareListener listener) {
		boolean isSendOk = false;
		ShareWechat wechat = ShareWechat.getInstance();
		boolean isToFriend = TO_friends.equalsIgnoreCase(shareTo);
		int scene = isToFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

		// Moments shares need a WeChat version that supports the timeline scene.
		if(scene == SendMessageToWX.Req.WXSceneTimeline && !ShareWechat.getInstance().checkIsSupportMoments()){
			if(listener!=null)
			{
				listener.onFail(item, "您的微信版本不支持分享到微信朋友圈");
			}
			return false;
		}

		showSendingMsg();

		if (isNotEmpty(item.link)) {
			item.shareType = "link";
			String title = item.title;
			// For title "Hi" and desc "Go", moments gets the title "Hi | Go", while friends keeps
			// "Hi" and receives desc separately.
			if (scene == SendMessageToWX.Req.WXSceneTimeline && isNotEmpty(item.desc)) {
				title = title + " | " + item.desc;
			}
			// A blank or missing thumbPath is replaced with a bundled icon before it is encoded.
			this.checkThumbPath(activity, item);
			byte[] thumbData = ShareUtil.getBitmapByteArrayFit32kForShareLink(mActivity, item.thumbPath);

			if(isNotEmpty(item.thumbPath) && thumbData==null)
			{
				LogUtil.e("找不到缩略图 thumbPath: " + item.thumbPath);
			}
			SendMessageToWX.Req req = wechat.shareLink(item.link, title, item.desc, thumbData);
			req.scene = scene;
			isSendOk = this.send(req, item, listener);
		} else if (isNotEmpty(item.imageUrl)) {
			item.shareType = "image";
			byte[] thumbData = ShareUtil.getBitmapByteArrayFit32k(mActivity, item.thumbPath, false);
			// If no thumbnail can be made from thumbPath, the thumbnail is built from imageUrl in
			// the background and sent from there.
			if(thumbData==null){
				// 异步加载缩略图后再发送
				this.shareAsync(item, scene, listener);
				// True here only means the async send was scheduled; its failure is reported later
				// by onPostExecute.
				isSendOk = true;
			}else {
				SendMessageToWX.Req req = wechat.shareImgUrl(item.imageUrl, thumbData);
				req.scene = scene;
				isSendOk = this.send(req, item, listener);
			}
		} else if(isNotEmpty(item.imagePath)) {
			item.shareType = "image";
			byte[] thumbData = ShareUtil.getBitmapByteArrayFit32k(mActivity, item.thumbPath, false);
			if(thumbData==null){
				// Otherwise the thumbnail is made from the full image.
				thumbData = ShareUtil.getBitmapByteArrayFit32k(mActivity, item.imagePath, false);
			}
			SendMessageToWX.Req req = wechat.shareImgPath(item.imagePath, thumbData);
			req.scene = scene;
			isSendOk = this.send(req, item, listener);
		} else if(isNotEmpty(item.desc)) {
			item.shareType = "text";

			String text = item.desc;
			if(isNotEmpty(item.title)){
				text = item.title + " | " + item.desc;
			}

			SendMessageToWX.Req req = wechat.shareText(text);
			req.scene = scene;
			isSendOk = this.send(req, item, listener);
		} else if(isNotEmpty(item.title)) {
			item.shareType = "text";

			String text = item.title;
			if(isNotEmpty(item.desc)){
				text = item.title + " | " + item.desc;
			}

			SendMessageToWX.Req req = wechat.shareText(text);
			req.scene = scene;
			isSendOk = this.send(req, item, listener);
		}
		LogUtil.i( "start send \n" + item);
		LogUtil.i( "isSendOk " + isSendOk);

		// 上报分享发起
		SsjjFNLogManager.getInstance().sendEvent(this.mActivity, "share", shareTo, (item == null ? "" : item.shareType) + "#start");

		// The listener is a WrapShareListener, so this failure also cancels polling and logs a
		// fail event.
		if (!isSendOk && listener != null) {
			listener.onFail(item, "调起微信分享失败");
		}

		return isSendOk;
	}

	/**
	 * Success is reported as soon as the intent is launched, not when the user finishes posting in
	 * WeChat.
	 */
	private boolean doShareByIntent(Activity activity, final FNShareItem item, final FNShareListener listener)
	{
		showSendingMsg();

		ShareWechat wechat = ShareWechat.getInstance();
		boolean shareIsOk = false;

		if(item.shareType.equalsIgnoreCase("image")) { // 单纯图片分享
			shareIsOk = wechat.shareImgByIntent(activity, item.imagePath);
			if(shareIsOk){
				listener.onSucceed(item);
			}
		}else if(item.shareType.equalsIgnoreCase("imageWithText")) { // 图文分享
			String text = item.desc;
			if(isNotEmpty(item.title)){
				text = item.title + " | " + item.desc;
			}

			shareIsOk = wechat.shareImgWithTextByIntent(activity, item.imagePath, text);
			if(shareIsOk){
				listener.onSucceed(item);
			}
		}else {
			listener.onFail(item, "share fail: share way is not supported");
		}

		if (!shareIsOk) {
			listener.onFail(item, "您未安装微信");
		}

		return shareIsOk;
	}

	/**
	 * Does nothing until an activity has been set by init or share.
	 */
	private void showSendingMsg(){
		if(this.mActivity!=null) {
			Toast.makeText(this.mActivity, "正在分享到微信...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Cancelling with AsyncTask.cancel(true) keeps onPostExecute from running for the old task, so
	 * only the latest item is sent.
	 */
	private void shareAsync(final FNShareItem item, final int scene, final FNShareListener listener){
		if(mLoadImageUrlTask!=null){
			mLoadImageUrlTask.hasCancel = true;
			mLoadImageUrlTask.cancel(true);
			mLoadImageUrlTask = null;
		}
		mLoadImageUrlTask = new LoadImageUrlTask() {
			// Set when the task is created, so the logged time covers the whole background load.
			long start = System.currentTimeMillis();
			@Override
			protected void onPostExecute(byte[] thumbData) {
				ShareWechat wechat = ShareWechat.getInstance();
				// thumbData is null if loading or encoding failed, and the request is still sent.
				SendMessageToWX.Req req = wechat.shareImgUrl(item.imageUrl, thumbData);
				req.scene = scene;
				boolean isSendOk = send(req, item, listener);

				LogUtil.i( "size = " + (thumbData==null?"null":thumbData.length));
				LogUtil.i( "async " + (System.currentTimeMillis() - start) + "ms");
				LogUtil.i( "start send \n" + String.valueOf(item));
				LogUtil.i( "send " + isSendOk);
				if (!isSendOk && listener != null) {
					listener.onFail(item, "调起微信分享失败");
				}
			}
		};
		mLoadImageUrlTask.execute(item.imageUrl);
	}

	/**
	 * Blank-only text counts as empty here but not in isEmpty: " " passes isEmpty and fails
	 * isNotEmpty.
	 */
	private boolean isNotEmpty(String text) {
		return text != null && text.trim().length() > 0;
	}

	/**
	 * Cancelling first keeps only one poll running; without GET_TASKS nothing polls, and the first
	 * check runs at once (delay 0).
	 */
	private void startCheckStayInWX(Activity activity, FNShareItem item, FNShareListener listener){
		cancelCheckStayInWX();

		if(!ShareUtil.hasPermission(activity, android.Manifest.permission.GET_TASKS)){
			LogUtil.i("start check stay cancel, no permission: " + android.Manifest.permission.GET_TASKS);
			return;
		}

		LogUtil.i("start check stay");

		mTimer = new Timer();
		mTask = new CheckStayInWXTask(activity, item, listener);
		mTimer.schedule(mTask, 0, CHECK_INTERVAL);
	}

	/**
	 * Timer.cancel does not stop a run already in progress, so hasCancel makes a queued run return
	 * early.
	 */
	private void cancelCheckStayInWX(){
		LogUtil.i("cancel check stay");

		if(mTimer!=null){
			mTimer.cancel();
		}
		mTimer = null;

		if(mTask!=null){
			mTask.hasCancel = true;
		}
		mTask = null;
	}

	private void testTopAty(final Activity activity){
		final ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		new Thread(){
			public void run() {
				int time = 20;
				while(time-->0) {
					RunningTaskInfo info = am.getRunningTasks(1).get(0);
					ComponentName topActivity = info.topActivity;

					LogUtil.i("top pkg: " + topActivity.getPackageName()
							+ ", cls: " + topActivity.getClassName());
					try {
						Thread.sleep(CHECK_INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Replaces a blank or non-existent thumbPath with a bundled icon that ShareUtils.copyIcon
	 * copies out, storing the path it returns.
	 */
	private void checkThumbPath(Activity activity, FNShareItem item) {
		if (!isNotEmpty(item.thumbPath) || !new File(item.thumbPath).exists()) {
			String path = ShareUtils.copyIcon(activity, "fnsdk/share/thumbPath.png");
			LogUtil.i("convert thumbPath to: " + path);
			item.thumbPath = path;
		}
	}

	/**
	 * Decodes the first URL at 240 by 240 and encodes it through ImageUtil; any exception leaves
	 * the result null.
	 */
	static class LoadImageUrlTask extends AsyncTask<String, String, byte[]>{
		boolean hasCancel  = false;
		@Override
		protected byte[] doInBackground(String... urls) {
			byte[] data = null;
			try {
				Bitmap bitmap = ImageUtil.getBitmapFromUrl(urls[0], 240, 240);
				data = ImageUtil.getBitmapByteArrayFit32k(bitmap);
				// The bitmap is recycled once its bytes are encoded, because it is not used again.
				bitmap.recycle();
			} catch (Exception e) {
			}
			return data;
		}
	}

	/**
	 * hasCall lets the wrapped listener hear only the first result, yet every call still cancels
	 * polling and logs an event; a poll success followed by another success gives two succ events
	 * and one caller callback.
	 */
	private class WrapShareListener implements FNShareListener{

		String shareTo;
		FNShareListener listener;
		boolean hasCall = false;
		WrapShareListener(String shareTo, FNShareListener listener){
			this.listener = listener;
			this.shareTo = shareTo;
			hasCall = false;
		}

		public void onCancel(FNShareItem item) {
			cancelCheckStayInWX();
			// 上报分享取消
			SsjjFNLogManager.getInstance().sendEvent(mActivity, "share", shareTo, (item == null ? "" : item.shareType) + "#cancel");
			if(!hasCall && this.listener!=null)
			{
				this.listener.onCancel(item);
			}
			this.hasCall = true;
		}
		public void onSucceed(FNShareItem item) {
			cancelCheckStayInWX();
			// 上报分享成功
			SsjjFNLogManager.getInstance().sendEvent(mActivity, "share", shareTo, (item == null ? "" : item.shareType) + "#succ");
			if(!hasCall && this.listener!=null)
			{
				this.listener.onSucceed(item);
			}
			this.hasCall = true;
		}
		public void onFail(FNShareItem item, String msg) {
			cancelCheckStayInWX();
			// 上报分享失败
			SsjjFNLogManager.getInstance().sendEvent(mActivity, "share", shareTo, (item == null ? "" : item.shareType) + "#fail");
			if(!hasCall && this.listener!=null)
			{
				this.listener.onFail(item, msg);
			}
			this.hasCall = true;
		}

	}

	/**
	 * Waits until WeChat's share screen has been on top, then reports success when WeChat's
	 * launcher screen comes to the top. Returning to this app or leaving WeChat stops polling with
	 * no report. Any state ends after CHECK_TIME_OUT seconds.
	 */
	private class CheckStayInWXTask extends TimerTask{

		ActivityManager am;
		Activity activity;
		FNShareItem item;
		FNShareListener listener;
		boolean hasCancel = false;
		boolean hasOpenWXShareUI = false;
		int CHECK_TIME_OUT = 150;
		long startTime = System.currentTimeMillis();

		CheckStayInWXTask(Activity activity, FNShareItem item, FNShareListener listener){
			am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			this.activity = activity;
			this.item = item;
			this.listener = listener;
			// Set again here so the timeout counts from creation of the task.
			this.startTime = System.currentTimeMillis();
		}

		@Override
		public void run() {
			if(this.hasCancel){
				return;
			}

			// Reads the device's top task from the Timer thread.
			RunningTaskInfo info = am.getRunningTasks(1).get(0);
			ComponentName topActivity = info.topActivity;

			LogUtil.i("top Aty: " + topActivity.getPackageName() +
					" / " + topActivity.getClassName());

			if("com.tencent.mm.ui.transmit.SendAppMessageWrapperUI".equalsIgnoreCase(topActivity.getClassName())){
				hasOpenWXShareUI = true;
			}

			// 检测顶上的activity
			if(hasOpenWXShareUI){
				if("com.tencent.mm.ui.LauncherUI".equalsIgnoreCase(topActivity.getClassName())){
					cancelCheckStayInWX();
					// The listener is called on the UI thread, not on the timer thread.
					activity.runOnUiThread(new Thread(){
						@Override
						public void run() {
							if(listener!=null){
								listener.onSucceed(item);
							}
						}
					});
				}else if(mActivity.getPackageName().equalsIgnoreCase(topActivity.getPackageName())){
					cancelCheckStayInWX();
				}else{
					if("com.tencent.mm".equals(topActivity.getPackageName())){
						// 微信界面 do nothing
					}else{
						cancelCheckStayInWX();
					}
				}
			}

			// 检测超时也需要结束检测
			if(System.currentTimeMillis() - startTime > CHECK_TIME_OUT * 1000){
				cancelCheckStayInWX();
			}
		}

	}

	/**
	 * A key equal to one of these values counts as no key.
	 */
	private String[] EMPTY_KEY_CHARS = new String[]{"@", "#"};

	private boolean hasWXAppKey(){
		return !isEmpty(this.getWXAppKey());
	}

	/**
	 * For example "#" becomes "" and "abc" stays; null is returned unchanged.
	 */
	private String filterEmptyChar(String key) {
		for(String empty : EMPTY_KEY_CHARS){
			if(empty.equalsIgnoreCase(key)){
				key = "";
			}
		}
		return key;
	}

	/**
	 * Tries the local config first, then the cfg2 key, then the cfg2 cached key; catching
	 * Throwable also covers errors such as NoSuchMethodError from the config manager, leaving the
	 * empty local value.
	 */
	private String getWXAppKey(){
		String key = "";
		// 先尝试取本地配置
		key = filterEmptyChar(FNShareConfig.wxAppKey);
		if(!isEmpty(key)){
			return key;
		}

		// 再尝试使用cfg2.0配置
		try {
			String pluginId = FNShareConfig.fn_pluginId;

			boolean isCache = false;
			key = filterEmptyChar(SsjjFNLogManager.getInstance().getCfgKey(pluginId, "wxAppKey"));
			if(isEmpty(key)){
				key = filterEmptyChar(SsjjFNLogManager.getInstance().getCfgKeyCache(pluginId, "wxAppKey"));
				isCache = true;
			}

			if(!isEmpty(key)){
				LogUtil.i("wechat use cfg2" + (isCache ? " cache" : ""));
			}
		} catch (Throwable t) {
			LogUtil.i("wechat use cfg2 cancel, no cfg2...");
		}

		return key;
	}

	/**
	 * Asks for the cfg key "wxAppKey" only when no local key is set; otherwise returns null.
	 */
	public String onGetCfgKeys() {
		String key = filterEmptyChar(FNShareConfig.wxAppKey);
		if(isEmpty(key)){
			return "wxAppKey";
		}
		return null;
	}

	/**
	 * Unlike isNotEmpty, whitespace counts as content here.
	 */
	private boolean isEmpty(String text)
	{
		return text==null || text.length()==0;
	}
}
