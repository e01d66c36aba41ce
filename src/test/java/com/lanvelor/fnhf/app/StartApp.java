/*
 * Runs MainActivity through AppRun and prints, without asserting, what the start leaves on screen.
 * It prints the server address and the latest toast, whether the WebView is visible and loaded,
 * and any dialog still showing. It then prints the progress bar and dialog once the page has
 * finished, and the number of log2 events that reached the server.
 */
package com.lanvelor.fnhf.app;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start (README): MainActivity on Robolectric against the stand-in server; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppRun app = new AppRun();
        System.out.println("== FN core: " + System.getProperty("fnsdk.server") + " | toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("== WebView " + (app.web().getVisibility() == View.VISIBLE ? "visible" : "hidden") + ", loaded: " + app.loaded());
        printDialog();
        // finishPage followed by settle lets the page-finished work run before the progress bar is
        // read.
        app.finishPage();
        AppRun.settle();
        View progress = app.activity.findViewById(R.id.progress);
        System.out.println("== page finished: progress bar " + (progress.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        printDialog();
        System.out.println("== log2 events at the stand-in server: " + AppRun.log2().size());
    }

    private static void printDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog is printed only while it is showing, so a dismissed latest dialog prints as
        // none.
        System.out.println("== dialog: " + (d != null && d.isShowing() ? AppRun.texts(d) : "none"));
    }
}
