/*
 * Builds WeChat share requests and sends them through one IWXAPI instance held by a lazily created
 * singleton. init creates and registers that API, re-registers it on a WeChat refresh broadcast,
 * and passes it to ShareWechatCallback; until init runs, send and the register methods return
 * false or do nothing, and the two check methods return true. The share* methods only assemble a
 * SendMessageToWX.Req whose transaction id comes from buildTransaction, for the caller to pass to
 * send. The *ByIntent methods skip the API and start WeChat's timeline activity directly with an
 * ACTION_SEND intent.
 */
package com.lanvelor.fnsdk.share.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanvelor.fnsdk.core.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * 微信分享实现类
 */
public class ShareWechat {

    /**
     * checkIsSupportMoments compares the installed WeChat's supported API level against this value
     * with >=.
     */
    public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * 32 * 1024 bytes. checkThumbData rejects only lengths strictly greater than this, so exactly
     * 32768 bytes passes.
     */
    private static final int SIZE_32K = 32768;
    /**
     * 10240 * 1024 = 10,485,760 bytes. The image and file checks use >=, so a payload of exactly
     * this size is rejected.
     */
    private static final int SIZE_10M = 10240 * 1024;
    /**
     * Every transaction id starts with this prefix. ShareWechatCallback.handleWeixin ignores
     * intents whose transaction lacks it, so only requests built here reach onResp.
     */
    public static final String FN_TAG = "fn_";

    // 微信接口
    private IWXAPI mApi = null;

    private ShareWechat() {

    }

    /**
     * Created on the first getInstance call. The synchronized accessor keeps two threads from
     * building separate instances with separate mApi fields.
     */
    private static ShareWechat mShareWechat;
    private Random mRandom = new Random();

    public static synchronized ShareWechat getInstance() {
        if (mShareWechat == null) {
            mShareWechat = new ShareWechat();
        }
        return mShareWechat;
    }

    /**
     * Must run before any send: mApi is created first because the refresh receiver, the callback
     * and regToAttachmentBar all read it.
     */
    protected void init(Activity context, String appId) {
        mApi = WXAPIFactory.createWXAPI(context, appId, false);
        // regToAttachmentBar below registers the same appId again.
        mApi.registerApp(appId);
        // Re-registers the app whenever WeChat broadcasts this refresh action; the receiver is
        // registered on the application, so it lives as long as the process and holds no activity.
        // WeChat is another app, so it is exported (required from Android 14).
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mApi.registerApp(appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED);
        // Callback init clears its pending-share map, so calling init again drops any SendInfo
        // still waiting for a response.
        ShareWechatCallback.getInstance().init(context, mApi);

        regToAttachmentBar(appId);
    }

    /**
     * 微信分享统一接口
     */
    public boolean send(BaseReq req) {
        // Before init there is no API, so nothing is sent and the caller sees false, the same
        // result as a request WeChat refuses.
        if (mApi == null) {
            return false;
        }
        return mApi.sendReq(req);
    }

    /**
     * 文字分享
     */
    public SendMessageToWX.Req shareText(String message) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = message;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = message;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id looks like "fn_text_" + current millis + a four-digit suffix.
        // ShareWechatCallback.onSend keys its map by this value.
        req.transaction = buildTransaction("text_");
        req.message = msg;

        return req;
    }

    /**
     * 链接分享
     */
    public SendMessageToWX.Req shareLink(String link, String title, String description, byte[] thumbData) {
        checkThumbData(thumbData);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        // The constructor takes the media object, so mediaObject is set here rather than assigned
        // afterwards as the other builders do.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("link_");
        req.message = msg;

        return req;
    }

    /**
     * 图片分享
     */
    public SendMessageToWX.Req shareImg(WXImageObject imgObj, byte[] thumbData) {
        checkThumbData(thumbData);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // Every image share carries this fixed description, whatever the image source.
        msg.description = "我的图片";
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img_");
        req.message = msg;

        return req;
    }

    /**
     * 图片分享
     */
    public SendMessageToWX.Req shareImgUrl(String imgPath, byte[] thumbData) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.imagePath = imgPath;

        return shareImg(imgObj, thumbData);
    }

    /**
     * 图片分享
     */
    public SendMessageToWX.Req shareImgPath(String imgPath, byte[] thumbData) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.imagePath = imgPath;

        return shareImg(imgObj, thumbData);
    }

    /**
     * 图片分享
     */
    public SendMessageToWX.Req shareImgData(byte[] imgData, byte[] thumbData) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.imageData = imgData;

        return shareImg(imgObj, thumbData);
    }

    /**
     * 从应用分享
     */
    public SendMessageToWX.Req shareApp(String title, String description, byte[] thumbData, String token) {
        checkThumbData(thumbData);

        WXAppExtendObject appdata = new WXAppExtendObject();
        // String concatenation turns a null token into the text "null", so extInfo is never null.
        appdata.extInfo = "" + token;

        WXMediaMessage msg = new WXMediaMessage();
        msg.thumbData = thumbData;
        msg.title = title;
        msg.description = description;
        msg.mediaObject = appdata;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("app_");
        req.message = msg;

        return req;
    }

    /**
     * 文件分享
     */
    public SendMessageToWX.Req shareFile(String title, String description, byte[] fileData, byte[] thumbData) {
        // Both checks log problems only; building the request continues regardless.
        checkFileData(fileData);
        checkThumbData(thumbData);

        WXFileObject file = new WXFileObject();
        file.fileData = fileData;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = file;
        msg.description = description;
        msg.thumbData = thumbData;
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file_");
        req.message = msg;

        return req;
    }

    /**
     * 使用系统分享
     */
    public boolean shareTextByIntent(Activity activity, String text) {
        // No action is set here; shareByIntent adds ACTION_SEND and the explicit target component.
        Intent intent = new Intent();
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        return shareByIntent(activity, intent);
    }

    /**
     * 使用系统分享
     * 
     * @param imgPath
     *            分享图片的路径
     */
    public boolean shareImgByIntent(Activity activity, String imgPath) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + imgPath));

        return shareByIntent(activity, intent);
    }

    /**
     * 使用系统分享
     * 
     * @param uri
     *            分享图片的地址
     */
    public boolean shareImgByIntent(Activity activity, Uri uri) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        return shareByIntent(activity, intent);
    }

    /**
     * 使用系统分享, 同时设置文字与图片
     * 
     * @param imgPath
     *            分享图片的路径
     * @param text
     *            分享的文本
     */
    public boolean shareImgWithTextByIntent(Activity activity, String imgPath, String text) {
        Intent intent = new Intent();
        intent.setType("image/*");
        // The text goes under the extra key "Kdescription" instead of EXTRA_TEXT, next to the
        // image stream.
        intent.putExtra("Kdescription", text);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + imgPath));

        return shareByIntent(activity, intent);
    }

    /**
     * Returns false without starting anything when the WeChat package is not installed. Setting an
     * explicit class name sends the intent straight to that activity, so no system chooser
     * appears.
     */
    private boolean shareByIntent(Activity activity, Intent intent) {
        final String packageName = "com.tencent.mm";
        if (!checkPackage(activity, packageName)) {
            return false;
        }
        intent.setAction(Intent.ACTION_SEND);
        intent.setClassName(packageName, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        activity.startActivity(intent);

        return true;
    }

    /**
     * 请求微信发送至聊天界面
     */
    public boolean regToAttachmentBar(String appId) {
        // 将应用的appId注册到微信
        if (mApi == null) {
            // Before init there is no API instance to register the appId with.
            return false;
        }
        return mApi.registerApp(appId);
    }

    /**
     * 取消将微信发送至聊天界面
     */
    public void unregFromAttachmentBar() {
        if (mApi == null) {
            return;
        }
        // Unregisters the app that init or regToAttachmentBar registered; a later
        // regToAttachmentBar call can register it again.
        mApi.unregisterApp();
    }

    /**
     * 检查微信是否安装
     */
    public boolean checkWxInstalled() {
        if (mApi == null) {
            return true;
        }
        return mApi.isWXAppInstalled();
    }

    /**
     * 检查微信是否支持朋友圈
     */
    public boolean checkIsSupportMoments() {
        if (mApi == null) {
            return true;
        }
        // True only when the reported API level is at least TIMELINE_SUPPORTED_VERSION.
        if (mApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            return true;
        }
        return false;
    }

    private String buildTransaction(String text) {
        // nextInt(4) yields 0 to 3, and %04d pads it to four digits; a draw of 2 gives "0002".
        String random = String.format("%04d", mRandom.nextInt(4));
        // With text "img_" and a draw of 2 the result is "fn_img_" + millis + "0002". With null
        // text only the millis and the suffix follow the prefix.
        return FN_TAG + (text == null ? String.valueOf(System.currentTimeMillis()) : (text + System.currentTimeMillis())) + random;
    }

    /**
     * 检查缩略图的数据
     * 
     * @param thumbData 图片数据
     */
    private boolean checkThumbData(byte[] thumbData) {
        // A null thumbnail is logged as an error; it does not throw.
        if (thumbData == null) {
            LogUtil.e("#### thumbData = null!");
            return false;
        }
        if (thumbData.length > SIZE_32K) {
            LogUtil.e("#### thumbData.length must less than 32k!, " + thumbData.length + "B");
            return false;
        }
        return true;
    }

    /**
     * 检查图片的数据
     * 
     * @param imageData 图片数据
     */
    private boolean checkImageData(byte[] imageData) {
        if (imageData == null) {
            LogUtil.e("#### imageData = null!");
            return false;
        }
        // Same bounds as checkFileData: null or at least SIZE_10M bytes is logged and yields
        // false.
        if (imageData.length >= SIZE_10M) {
            LogUtil.e("#### imageData.length must less than 10M!, " + imageData.length + "B");
            return false;
        }
        return true;
    }

    /**
     * 检查文件的数据
     * 
     * @param fileData 文件数据
     */
    private boolean checkFileData(byte[] fileData) {
        if (fileData == null) {
            LogUtil.e("#### fileData = null!");
            return false;
        }
        if (fileData.length >= SIZE_10M) {
            LogUtil.e("#### fileData.length must less than 10M!, " + fileData.length + "B");
            return false;
        }
        return true;
    }

    /**
     * 检查安装包
     */
    private boolean checkPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // the catch path is the usual "not installed" result.
            if (pm.getPackageInfo(packageName, 0) != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

}
