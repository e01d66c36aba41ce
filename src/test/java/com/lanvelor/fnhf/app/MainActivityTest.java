package com.lanvelor.fnhf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchLoadsHomePageWithQueryAndLogsInit() {
        AppRun app = new AppRun();
        String url = app.loaded();
        assertTrue(url, url.startsWith(app.activity.getString(R.string.home_page) + "?did="));
        assertTrue(url, url.contains("&appVersion=2.0.1&") && url.contains("&pkgName=com.lanvelor.fnhf.app&"));
        assertEquals(View.VISIBLE, app.web().getVisibility());
        // No platform adapter in this build: init answers a failure and the page still loads.
        assertEquals("初始化失败：no platform adapter in this build", ShadowToast.getTextOfLatestToast());
        AppRun.await(() -> AppRun.log2().stream().anyMatch(p -> "hfapp".equals(p.get("type"))
                && "open".equals(p.get("eventname")) && p.get("eventvalue").startsWith("init_fail|code:-1|")));

        app.finishPage();
        AppRun.settle();
        assertEquals(View.GONE, app.activity.findViewById(R.id.progress).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void insecureHomePageOrNoNetworkShowsTipsDialog() throws Exception {
        AppRun app = new AppRun();
        LoadControl control = (LoadControl) AppRun.field(app.activity, "mLoadControl");
        Method loadHome = MainActivity.class.getDeclaredMethod("loadHome", LoadControl.class);
        loadHome.setAccessible(true);
        String https = control.rawUrl;
        control.rawUrl = https.replace("https:", "http:");
        loadHome.invoke(app.activity, control);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog()).contains("当前游戏请求链接不安全"));

        control.rawUrl = https;
        shadowOf(app.activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        loadHome.invoke(app.activity, control);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog()).contains("您的手机网络未链接"));
    }

    @Test
    public void backKeyWithoutPlatformShowsOwnExitDialogAndConfirmReleases() {
        AppRun app = new AppRun();
        app.activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
