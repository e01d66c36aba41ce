/*
 * Starts StubServer and then MainActivity under Robolectric, and waits until the WebView inside
 * web_content has loaded a URL, so every test begins with a page already requested. Accessors read
 * that WebView, its client and its last loaded URL through Robolectric shadows. await and settle
 * let background threads answer while the main looper is idled. The static helpers search dialog
 * view trees, read private fields, build main-frame requests, and make page calls through the
 * fnweb scheme, parsing the JavaScript callback the app evaluates.
 */
package com.lanvelor.fnhf.app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.server.StubServer;

/** Shared by the launcher and the tests: starts the app against the stand-in server and reads its screen. */
final class AppRun {
    /**
     * Set once in the constructor; tests reach the activity's fields and views through it.
     */
    final MainActivity activity;

    AppRun() {
        StubServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks construction until some URL has been loaded, failing after the await timeout.
        await(() -> loaded() != null);
    }

    WebView web() {
        // The WebView is expected as the first child of the web_content frame; the cast fails if
        // that layout changes.
        return (WebView) ((FrameLayout) activity.findViewById(R.id.web_content)).getChildAt(0);
    }

    WebViewClient client() {
        return shadowOf(web()).getWebViewClient();
    }

    String loaded() {
        // Null until anything is loaded, which is what the constructor waits on.
        return shadowOf(web()).getLastLoadedUrl();
    }

    /** What the WebView does when the page it loads has finished. */
    void finishPage() {
        // Passes the last loaded URL, so the client sees whichever page was loaded most recently,
        // such as about:blank.
        client().onPageFinished(web(), loaded());
    }

    /** Idles the main looper until cond holds (other threads answer meanwhile). */
    static void await(BooleanSupplier cond) {
        // Polls for at most 10000 ms: each pass runs pending main-looper tasks, tests cond, then
        // sleeps 20 ms so other threads can post work.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when cond never held within the time limit.
        fail("timed out");
    }

    /** Lets background threads finish their work, then idles. */
    static void settle() {
        try {
            // A fixed 300 ms wait, for tests that assert something did not happen and so have no
            // condition to poll.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first preorder search returning the first view that matches p, or null; a predicate
     * that always returns false visits every view.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View text(Dialog d, String text) {
        // contentEquals is used because getText returns a CharSequence that need not be a String.
        return find(d.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    static String texts(Dialog d) {
        StringBuilder sb = new StringBuilder();
        // The predicate returns false so the whole tree is walked, collecting non-empty texts in
        // tree order, each wrapped in brackets.
        find(d.getWindow().getDecorView(), v -> {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                sb.append('[').append(((TextView) v).getText()).append(']');
            }
            return false;
        });
        return sb.toString();
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static WebResourceRequest mainFrame(String url) {
        // A request reporting main frame, GET, no redirect, no gesture and no headers, used to
        // feed onReceivedHttpError.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Counter behind unique callback names, so one page call cannot match an earlier call's
     * answer.
     */
    private static int calls;

    /** A page call through the real AppClientWebView: waits for its callback, answers [code, msg, data]. */
    static JSONArray page(AppRun app, String func, String json) throws Exception {
        String cb = "cb" + (++calls);
        assertTrue(app.client().shouldOverrideUrlLoading(app.web(), "fnweb://" + func + "?param=" + Uri.encode(json) + "&callback=" + cb));
        await(() -> String.valueOf(shadowOf(app.web()).getLastEvaluatedJavascript()).startsWith(cb + "("));
        String js = shadowOf(app.web()).getLastEvaluatedJavascript();
        // Strips cbN( and the final ) from the evaluated script and wraps the rest in brackets;
        // e.g. cb1(0,"ok","{}") becomes the array [0,"ok","{}"].
        return new JSONArray("[" + js.substring(cb.length() + 1, js.length() - 1) + "]");
    }

    static List<Map<String, String>> log2() {
        // Every recorded request to the custom-event log path, each as a parameter map.
        return StubServer.recorded("/fn/log2/custom_event");
    }
}
