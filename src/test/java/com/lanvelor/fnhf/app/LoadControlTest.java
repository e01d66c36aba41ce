/*
 * Feeds the real WebViewClient of a started app the errors and page-finished events a WebView
 * would report. It then checks how the app reacts: which URL it loads next and whether the tips
 * dialog appears. A main-frame 404 leads to the dialog, and a network error on the main host leads
 * to the BGP host. A 500 from another host leads to reloads and finally the dialog, while a reload
 * that finishes with no error shows nothing.
 */
package com.lanvelor.fnhf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** LoadControl and BgpControl: what the WebView reports decides between success, BGP host, reload and the tips dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoadControlTest {

    private static void httpError(AppRun app, String url, int code) {
        // The response uses the given code as status and HTTP plus the code as reason, with no
        // headers and no body.
        app.client().onReceivedHttpError(app.web(), AppRun.mainFrame(url),
                new WebResourceResponse("text/html", "utf-8", code, "HTTP " + code, null, null));
    }

    /** A 500 from another host than the page's, then the page finishes: a reload of the same URL. */
    private static void serverErrorElsewhere(AppRun app, String url) {
        // Loading about:blank first makes it the last loaded URL, so a reload shows as the URL
        // changing back to the page.
        app.web().loadUrl("about:blank");
        // The error names a host other than the page's own.
        httpError(app, "https://cdn.game.example/index.html", 500);
        app.finishPage();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notFoundOnMainHostCancelsBgpThenTipsDialogOffersSupportAndReload() {
        AppRun app = new AppRun();
        String url = app.loaded();
        httpError(app, url, 404);
        app.finishPage();
        // The dialog appears through posted work, so it is awaited rather than read at once.
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(tips).contains("[游戏加载失败，请求异常，错误码：404。]"));
        // A 404 causes neither a reload nor a host switch.
        assertEquals(url, app.loaded());

        // The ImageButton in the tips dialog opens a support page in a second dialog that holds a
        // WebView.
        AppRun.find(tips.getWindow().getDecorView(), v -> v instanceof ImageButton).performClick();
        ShadowLooper.idleMainLooper();
        Dialog page = ShadowDialog.getLatestDialog();
        String kefu = shadowOf((WebView) AppRun.find(page.getWindow().getDecorView(), v -> v instanceof WebView)).getLastLoadedUrl();
        assertTrue(kefu, kefu.startsWith("http://faq.example/cs/robot/index?game_id=1&") && kefu.contains("&appVersion=2.0.1&"));

        // about:blank again so that the reload triggered by the button can be seen.
        app.web().loadUrl("about:blank");
        AppRun.text(tips, "重新加载").performClick();
        // The button closes the dialog at once, before the reload completes.
        assertFalse(tips.isShowing());
        AppRun.await(() -> url.equals(app.loaded()));
    }

    @Test
    public void networkErrorOnMainHostTriesBgpHost() {
        AppRun app = new AppRun();
        String url = app.loaded();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the page's own URL.
        app.client().onReceivedError(app.web(), -2, "net::ERR_NAME_NOT_RESOLVED", url);
        app.finishPage();
        // The BGP URL is the page URL with only the host swapped; path and query stay.
        String bgp = url.replace("://h5.game.example/", "://h5-bgp.game.example/");
        AppRun.await(() -> bgp.equals(app.loaded()));

        // Finishing the BGP page without an error ends the retries, so no dialog exists after
        // settle.
        app.finishPage();
        AppRun.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverErrorReloadsTwiceThenShowsDialog() {
        AppRun app = new AppRun();
        String url = app.loaded();
        // The first two 500s each reload the same URL; the third leaves about:blank loaded and
        // shows the dialog with code 500.
        serverErrorElsewhere(app, url);
        assertEquals(url, app.loaded());
        serverErrorElsewhere(app, url);
        assertEquals(url, app.loaded());
        serverErrorElsewhere(app, url);
        assertEquals("about:blank", app.loaded());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog()).contains("请求异常，错误码：500"));
    }

    @Test
    public void reloadThatSucceedsIsASuccess() {
        AppRun app = new AppRun();
        String url = app.loaded();
        serverErrorElsewhere(app, url);
        assertEquals(url, app.loaded());

        // This time the reload finishes with no error recorded, which counts as success.
        app.web().loadUrl("about:blank");
        app.finishPage();
        ShadowLooper.idleMainLooper();
        assertEquals("about:blank", app.loaded());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
