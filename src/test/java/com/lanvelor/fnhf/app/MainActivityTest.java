/*
 * Checks MainActivity's launch and its home-page guards. The first test verifies the home page URL
 * and its query, the init log request StubServer records, and that a finished page hides the
 * progress view with no dialog. The second calls the private loadHome by reflection on the
 * activity's LoadControl, once with an http URL and once with no active network, and checks that
 * each shows its tips dialog.
 */
package com.lanvelor.fnhf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
        // The 4399 platform's init succeeds: the callback gets 1 and logs init_succ.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The init log request is sent from another thread, so it is polled through await.
        AppRun.await(() -> AppRun.log2().stream().anyMatch(p -> "hfapp".equals(p.get("type"))
                && "open".equals(p.get("eventname")) && p.get("eventvalue").startsWith("init_succ|")));

        app.finishPage();
        AppRun.settle();
        // The progress view is hidden only after finishPage; settle first lets any posted work
        // run.
        assertEquals(View.GONE, app.activity.findViewById(R.id.progress).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void insecureHomePageOrNoNetworkShowsTipsDialog() throws Exception {
        AppRun app = new AppRun();
        // mLoadControl and loadHome are private, so both are reached by reflection.
        LoadControl control = (LoadControl) AppRun.field(app.activity, "mLoadControl");
        Method loadHome = MainActivity.class.getDeclaredMethod("loadHome", LoadControl.class);
        loadHome.setAccessible(true);
        String https = control.rawUrl;
        // Switching rawUrl to http is enough to trip the insecure-link check.
        control.rawUrl = https.replace("https:", "http:");
        loadHome.invoke(app.activity, control);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog()).contains("当前游戏请求链接不安全"));

        // rawUrl is restored so the second dialog comes from the network check alone.
        control.rawUrl = https;
        // A null active network info is how the shadow reports no connection.
        shadowOf(app.activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        loadHome.invoke(app.activity, control);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog()).contains("您的手机网络未链接"));
    }
}
