/*
 * Tests the update check MainActivity runs at launch. UpdateEndpoints sets the newest version the
 * server offers and whether it is forced, and the app reports each step as a log2 "update" event
 * whose code the tests collect. With the newest at 4 the app reports 1 and shows no dialog. With
 * 5, the tests click the dialog and compare the sorted codes of each path, for example 3 then 7
 * for an unforced offer that is cancelled. clear and reset restart the server and restore version
 * 4, unforced, around every test.
 */
package com.lanvelor.fnhf.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;
import stubs.server.UpdateEndpoints;

/** The update check MainActivity runs at launch (checkUpdate) against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void clear() {
        StubServer.start();
        // Records are cleared so codes sees only this test's events.
        StubServer.clearRecords();
    }

    @After
    public void reset() {
        UpdateEndpoints.setNewest(4, false);
        // Restarting brings the server back in case a test pointed fnsdk.server elsewhere.
        StubServer.start();
    }

    /** The update codes MainActivity reported (its log2 "update" events, sorted: they may arrive in any order), once n have arrived. */
    private static String codes(int n) {
        List<String> codes = new ArrayList<>();
        AppRun.await(() -> {
            codes.clear();
            for (Map<String, String> e : AppRun.log2()) {
                if ("update".equals(e.get("eventname"))) {
                    // Keeps only the number after "code:", so "code:-6" followed by anything gives
                    // -6.
                    codes.add(e.get("eventvalue").replaceAll("^code:(-?\\d+).*", "$1"));
                }
            }
            // Waits until at least n codes are present, so the caller must know how many its path
            // produces.
            return codes.size() >= n;
        });
        // This is a string sort, so -6 comes before 3 and 10 before 4, giving orders such as
        // "10,4,5".
        Collections.sort(codes);
        return String.join(",", codes);
    }

    private static AlertDialog dialog() {
        AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void sameVersionGivesOneAndUnreachableServerMinusOne() {
        new AppRun();
        assertEquals("1", codes(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Nothing listens on port 1 of loopback, so checkUpdate called directly answers -1 with
        // the ConnectException text.
        System.setProperty("fnsdk.server", "http://127.0.0.1:1/fn");
        String[] got = new String[1];
        FNSDK.invoke("checkUpdate", new FNParam(), (code, msg, result) -> got[0] = code + " " + msg);
        AppRun.await(() -> got[0] != null);
        assertTrue(got[0], got[0].startsWith("-1 java.net.ConnectException"));
    }

    @Test
    public void unforcedCancelGivesSevenAndPageStillLoads() {
        UpdateEndpoints.setNewest(5, false);
        AppRun app = new AppRun();
        AlertDialog d = dialog();
        assertEquals("3", codes(1));
        assertEquals("1. New levels\n2. Fixes", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("3,7", codes(2));
        // After an unforced cancel the launch goes on: the page loads and the activity stays open.
        assertNotNull(app.loaded());
        assertFalse(app.activity.isFinishing());
    }

    @Test
    public void forcedCancelGivesEightAndAppFinishes() {
        UpdateEndpoints.setNewest(5, true);
        AppRun app = new AppRun();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("4,8", codes(2));
        AppRun.await(app.activity::isFinishing);
    }

    @Test
    public void updateDownloadsPackageAndStartsInstaller() throws Exception {
        UpdateEndpoints.setNewest(5, true);
        AppRun app = new AppRun();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("10,4,5", codes(3));
        Intent install = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        // The installer's file holds exactly the bytes the server serves for version 5.
        assertArrayEquals("package of 5".getBytes("UTF-8"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // Only one package download request was made.
        assertEquals(1, StubServer.recorded("/fn/update/apk").size());
    }

    @Test
    public void failedDownloadGivesMinusSix() {
        UpdateEndpoints.setNewest(5, false);
        new AppRun();
        AlertDialog d = dialog();
        // Changing the newest version after the dialog offered 5 is what makes this download fail,
        // as code -6 shows.
        UpdateEndpoints.setNewest(6, false);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("-6,3,6", codes(3));
    }
}
