package com.lanvelor.fnhf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.lanvelor.fnsdk.share.wechat.FNWXHandlerActivity;
import com.lanvelor.fnsdk.share.wechat.ShareUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Objects;

import stubs.server.StubServer;

/** The page's WeChat share and login: requests handed to WeChat, WeChat's answers back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /** WeChat's signing certificate, which the WeChat SDK checks on the WeChat app. */
    private static final String WECHAT_CERT =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    /**
     * JUnit builds a new instance for each test, so each test gets its own app and WebView.
     */
    private final AppRun app = new AppRun();
    private final Application context = RuntimeEnvironment.getApplication();

    /** fnweb://func from the page; the page's answer, or null once the request went to WeChat. */
    private String call(String func, String... kv) throws Exception {
        JSONObject json = new JSONObject();
        // kv holds keys and values in turn, so it needs an even number of strings.
        for (int i = 0; i < kv.length; i += 2) {
            json.put(kv[i], kv[i + 1]);
        }
        // The script before the call is kept so a new answer can be told apart from an older one.
        String before = shadowOf(app.web()).getLastEvaluatedJavascript();
        // true shows the client handled the fnweb URL itself. The param is URI-encoded JSON and
        // the callback is named cb.
        assertTrue(app.client().shouldOverrideUrlLoading(app.web(), "fnweb://" + func + "?param=" + Uri.encode(json.toString()) + "&callback=cb"));
        // Either outcome ends the wait: an activity was started toward WeChat, or a different
        // script was evaluated. An answer identical to the previous script would not count.
        AppRun.await(() -> shadowOf(context).peekNextStartedActivity() != null
                || !Objects.equals(before, shadowOf(app.web()).getLastEvaluatedJavascript()));
        String now = shadowOf(app.web()).getLastEvaluatedJavascript();
        return Objects.equals(before, now) ? null : now;
    }

    /** WeChat on the device: its package, signed with its certificate, with the given open SDK level. */
    private void weChatPresent(int openSdkLevel) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // The SDK reads this meta-data as the installed WeChat's supported level. Build.SDK_INT
        // gives a current one, and 0x21020000 gives one the last share test shows is too low for
        // moments.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", openSdkLevel);
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The request handed to WeChat. */
    private Bundle sent() {
        // getNextStartedActivity also removes the intent from the queue, so each request is read
        // only once.
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    /** WeChat's answer, sent as WeChat sends it (the SDK's channel to the app's WXEntryActivity); the page's answer. */
    private String answer(BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        // The content marks the message as a response, and resp.toBundle writes the reply fields
        // into the bundle the SDK sends to this package.
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(context, args);
        Intent intent = shadowOf(context).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // targetActivity is set because the intent resolves to an activity alias, and the check
        // makes sure the alias leads to FNWXHandlerActivity.
        assertEquals(FNWXHandlerActivity.class.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
        String before = shadowOf(app.web()).getLastEvaluatedJavascript();
        // Starting the handler with this intent is what delivers the reply. The wait ends when the
        // page is called back.
        Robolectric.buildActivity(FNWXHandlerActivity.class, intent).setup();
        AppRun.await(() -> !Objects.equals(before, shadowOf(app.web()).getLastEvaluatedJavascript()));
        return shadowOf(app.web()).getLastEvaluatedJavascript();
    }

    @Test
    public void withoutWeChatShareAndLoginFail() throws Exception {
        // With no WeChat package installed, share fails with -1 and loginWeixin answers 1. qq is
        // refused as a target whatever is installed.
        assertEquals("cb(-1,\"您未安装微信\",\"{}\")", call("share", "shareTo", "wechat_friends", "link", "https://game.example/g", "title", "T"));
        assertEquals("cb(1,\"未安装微信， 无法登录\",\"{}\")", call("loginWeixin"));
        assertEquals("cb(-1,\"不支持分享到 qq\",\"{}\")", call("share", "shareTo", "qq", "title", "T"));
    }

    @Test
    public void linkShareGoesToWeChatAndItsAnswersReachThePage() throws Exception {
        weChatPresent(Build.SDK_INT);
        // null means the request went to WeChat, and the page stays unanswered until WeChat
        // replies.
        assertEquals(null, call("share", "shareTo", "wechat_friends", "link", "https://game.example/g", "title", "T", "desc", "D"));
        Bundle req = sent();
        assertEquals("https://game.example/g", req.getString("_wxwebpageobject_webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.getInt("_wxapi_sendmessagetowx_req_scene"));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The reply carries the request's transaction so the app can match it to this share.
        resp.transaction = req.getString("_wxapi_basereq_transaction");
        assertEquals("cb(1,\"分享成功\",\"{}\")", answer(resp));
        // The success also yields a log2 event valued link#succ, sent asynchronously, so the test
        // waits for it.
        AppRun.await(() -> AppRun.log2().stream().anyMatch(e -> "link#succ".equals(e.get("eventvalue"))));
        // The app's icon is adaptive, not a bitmap, so no thumbnail file was made, and no empty one is left for the next share.
        assertEquals("", ShareUtils.copyIcon(app.activity, "fnsdk/share/thumbPath.png"));

        call("share", "shareTo", "wechat_moments", "link", "https://game.example/g", "title", "T", "desc", "D");
        req = sent();
        // For moments, title and description are joined into one title as "T | D".
        assertEquals("T | D", req.getString("_wxobject_title"));
        resp.transaction = req.getString("_wxapi_basereq_transaction");
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertEquals("cb(0,\"取消分享\",\"{}\")", answer(resp));

        call("share", "shareTo", "wechat_friends", "title", "T");
        // The same resp is reused with the new transaction, and errCode is set for each case.
        resp.transaction = sent().getString("_wxapi_basereq_transaction");
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertEquals("cb(-1,\"微信认证失败\",\"{}\")", answer(resp));

        // Reinstalling with a lower level makes moments unsupported. The page is answered at once,
        // so call returns the refusal instead of null.
        weChatPresent(0x21020000);
        assertEquals("cb(-1,\"您的微信版本不支持分享到微信朋友圈\",\"{}\")", call("share", "shareTo", "wechat_moments", "title", "T"));
    }

    @Test
    public void imageUrlsAreDownloadedFromTheServerFirst() throws Exception {
        weChatPresent(Build.SDK_INT);
        String url = StubServer.start() + "/share/image.png?w=300&h=200";
        call("share", "shareTo", "wechat_friends", "imagePath", url);
        String path = sent().getString("_wximageobject_imagePath");
        // The URL was downloaded to a local file, and that file's path is what WeChat receives.
        assertTrue(new File(path).length() > 0);
        // A local image stays as given while its thumbnail URL is downloaded.
        call("share", "shareTo", "wechat_friends", "imagePath", path, "thumbPath", url);
        assertEquals(path, sent().getString("_wximageobject_imagePath"));
        // The thumbnail of an image URL is loaded from it, cut to its centre square and sent as JPEG.
        call("share", "shareTo", "wechat_friends", "imageUrl", url);
        byte[] thumb = sent().getByteArray("_wxobject_thumbdata");
        // JPEG data always starts with the byte 0xFF, so this shows the thumbnail was
        // JPEG-encoded.
        assertEquals((byte) 0xFF, thumb[0]);
        Bitmap square = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertEquals("144x144", square.getWidth() + "x" + square.getHeight());
        // Image with text to moments opens WeChat's moments screen, and the page hears of it.
        assertEquals("cb(1,\"分享成功\",\"{}\")", call("share", "shareTo", "wechat_moments", "shareType", "imageWithText", "imagePath", path, "title", "T", "desc", "D"));
        assertEquals("T | D", sent().getString("Kdescription"));
        String missing = StubServer.start() + "/share/none.png";
        // A path with no image on the server gives HTTP 404, and the page gets that status and the
        // URL in its message.
        assertEquals("cb(-1," + JSONObject.quote("下载失败: HTTP 404 " + missing) + ",\"{}\")", call("share", "shareTo", "wechat_friends", "imagePath", missing));
    }

    @Test
    public void loginWeixinAnswersTheWxCode() throws Exception {
        weChatPresent(Build.SDK_INT);
        call("loginWeixin");
        SendAuth.Resp resp = new SendAuth.Resp();
        // The app matches the reply's state against the one it put in the login request.
        resp.state = sent().getString("_wxapi_sendauth_req_state");
        resp.code = "wx-code-1";
        String page = answer(resp);
        assertTrue(page, page.startsWith("cb(0,\"登录成功\",") && page.contains("wx-code-1"));
        // The state is used once.
        assertEquals("cb(1,\"发起登录状态异常\",\"{}\")", answer(resp));

        call("loginWeixin");
        resp.state = sent().getString("_wxapi_sendauth_req_state");
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled login answers 2, unlike a cancelled share, which answers 0.
        assertEquals("cb(2,\"用户取消登录\",\"{}\")", answer(resp));

        call("loginWeixin");
        resp.state = sent().getString("_wxapi_sendauth_req_state");
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        // The failure message shows the reply's errCode, here -1.
        assertEquals("cb(1,\"登录失败 (-1)\",\"{}\")", answer(resp));
    }
}
