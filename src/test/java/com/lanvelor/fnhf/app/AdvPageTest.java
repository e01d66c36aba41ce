package com.lanvelor.fnhf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;

import com.elvatix.adunion.core.api.AdUnionApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.ads.AdStandIn;

/** The page's fnadv_* calls through FNSDK, the hezi ad tool adapter and AdvHezi to AdUnion. */
@RunWith(RobolectricTestRunner.class)
public class AdvPageTest {
    private AppRun app;

    private void start() {
        AdStandIn.reset();
        app = new AppRun();
        // The app is usable once the video position 5001 is known to AdUnion.
        AppRun.await(() -> AdUnionApi.hasAdPosition("5001"));
    }

    private void send(String func, String json, String cb) {
        assertTrue(app.client().shouldOverrideUrlLoading(app.web(), "fnweb://" + func + "?param=" + Uri.encode(json) + "&callback=" + cb));
        ShadowLooper.idleMainLooper();
    }

    /** Calls func from the page and waits, letting frames pass (ads count as shown once drawn), for the answer to cb. */
    private String call(String func, String json, String cb) {
        send(func, json, cb);
        AppRun.await(() -> {
            // 16 ms steps let frames pass, since ads only count as shown once drawn.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return String.valueOf(shadowOf(app.web()).getLastEvaluatedJavascript()).startsWith(cb + "(");
        });
        return shadowOf(app.web()).getLastEvaluatedJavascript();
    }

    /** Calls func from the page, running the main looper one task at a time till idle: every answer to cb, in order. */
    private List<String> answers(String func, String cb) {
        assertTrue(app.client().shouldOverrideUrlLoading(app.web(), "fnweb://" + func + "?param=%7B%7D&callback=" + cb));
        List<String> answers = new ArrayList<>();
        String last = shadowOf(app.web()).getLastEvaluatedJavascript();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Running to idle catches every answer, so a duplicate reward answer would be seen.
        while (!looper.isIdle()) {
            looper.runOneTask();
            String js = shadowOf(app.web()).getLastEvaluatedJavascript();
            if (js != last && js.startsWith(cb + "(")) { // each answer is a new string, even one of the same text
                answers.add(js);
            }
            last = js;
        }
        return answers;
    }

    private static Dialog showing(String adText) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppRun.text(d, adText) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void bannerAndNativeDialogsShowAndClose() {
        start();
        assertEquals("b1(0,\"banner展示成功\",\"{}\")", call("fnadv_showBannerAD", "{}", "b1"));
        assertNotNull(showing("Ad 5100101"));
        // Closing answers nothing; the dialog's absence is the only check.
        send("fnadv_closeBannerAD", "{}", "b2"); // no answer
        assertNull(showing("Ad 5100101"));

        assertEquals("n1(0,\"原生广告展示成功\",\"{}\")", call("fnadv_showNativeAD", "{}", "n1")); // loads, then shows
        send("fnadv_closeNativeAD", "{}", "n2"); // no answer; loads the next one
        assertNull(showing("Ad 1400101"));
        assertEquals("n3(0,\"原生广告展示成功\",\"{}\")", call("fnadv_showNativeAD", "{\"width\":300,\"height\":200}", "n3"));
        Dialog nativeDialog = showing("Ad 1400101");
        float density = app.activity.getResources().getDisplayMetrics().density;
        // Page sizes are in dp, truncated to pixels: 300 at density 1.5 gives 450.
        assertEquals((int) (300 * density), nativeDialog.getWindow().getAttributes().width); // the preloaded ad, at the page's size
        assertEquals((int) (200 * density), nativeDialog.getWindow().getAttributes().height);
    }

    @Test
    public void rewardVideoLoadsPlaysAndReloads() {
        start(); // the bidding list starts with a TouTiao position, which has no reward video adapter
        // Code 1: the first show comes before any video has loaded.
        assertEquals("v1(1,\"视频未加载完成，请稍后重试\",\"{}\")", call("fnadv_showVideoAD", "{}", "v1"));
        AppRun.await(() -> call("fnadv_hasLoadedVideo", "{}", "h").startsWith("h(0,"));
        assertEquals(List.of("v2(0,\"激励视频播放完成\",\"{}\")"), answers("fnadv_showVideoAD", "v2")); // once, so the reward is given once
        AppRun.await(() -> call("fnadv_hasLoadedVideo", "{}", "h").startsWith("h(0,")); // loaded again after close
        assertEquals("v3(0,\"激励视频播放完成\",\"{}\")", call("fnadv_showVideoAD", "{}", "v3"));
    }

    @Test
    public void fullScreenShowsAndSplashAnswersNotSupported() {
        start();
        assertEquals("f1(0,\"全屏广告展示成功\",\"{}\")", call("fnadv_showFullScreenAD", "{}", "f1"));
        assertEquals("s1(1,\"Not support func showSplashAd\",\"{}\")", call("fnadv_showSplashAD", "{}", "s1")); // AdvHezi has no splash
    }

    @Test
    public void noFillFallsToTheNextNetworkAndNoneAnswersFailure() {
        start();
        AdStandIn.setNoFill("1400101", true);
        assertEquals("n1(0,\"原生广告展示成功\",\"{}\")", call("fnadv_showNativeAD", "{}", "n1"));
        assertNotNull(showing("Ad 6400101"));
        AdStandIn.setNoFill("6400101", true);
        AdStandIn.setNoFill("7400101", true);
        send("fnadv_closeNativeAD", "{}", "n2"); // the preload finds no ad
        // The failure reaches n1, the callback of the show that started the preload, not n2.
        AppRun.await(() -> String.valueOf(shadowOf(app.web()).getLastEvaluatedJavascript()).startsWith("n1(1,\"原生广告展示失败: "));

        // All four video slots empty, so no network can load and hasLoadedVideo reports failure.
        for (String slot : new String[]{"1500101", "6500102", "7500101", "6500101"}) {
            AdStandIn.setNoFill(slot, true);
        }
        call("fnadv_showVideoAD", "{}", "v1");
        AppRun.await(() -> call("fnadv_hasLoadedVideo", "{}", "h").startsWith("h(1,\"视频已加载失败"));
    }

    @Test
    public void rewardVideoWithAnEmptyOrDisabledKuaishouAnswerFails() {
        start();
        AdStandIn.setNoFill("1500101", true);
        AdStandIn.setNoFill("7500101", true);
        AdStandIn.setDisabled("6500102", true); // the bidding Kuaishou ad is not enabled
        AdStandIn.setBadFill("6500101", true); // the waterfall Kuaishou load has no ad
        call("fnadv_showVideoAD", "{}", "v1");
        AppRun.await(() -> call("fnadv_hasLoadedVideo", "{}", "h").startsWith("h(1,\"视频已加载失败"));
    }
}
