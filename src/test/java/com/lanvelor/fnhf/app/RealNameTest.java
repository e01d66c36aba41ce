/*
 * Checks the real-name online-time reporting that logEnterGame starts. A ChenMiTask held by
 * SsjjFNSpecial sends record_online_time reports to StubServer, keeps the returned total in the
 * fn_realname preferences and tells a listener when the limit is hit. The helpers observe this
 * from three sides: the recorded reports, the fnsdk log lines the listener writes, and the task's
 * private fields read through AppRun.field. Time moves only when period advances the main looper
 * by five minutes, so each period step produces one report.
 */
package com.lanvelor.fnhf.app;

import static com.lanvelor.fnhf.app.AppRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.server.StubServer;

/** Real-name online-time reporting, started by the page's enter-game. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static final String ENTER = "{\"gameId\":\"1\",\"serverId\":\"s9\",\"roleId\":\"r7\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}";

    private static List<Map<String, String>> reports(String uid) {
        // Only this uid's online-time reports are kept, in the order the server recorded them.
        return StubServer.recorded("/fn/realname").stream()
                .filter(p -> "record_online_time".equals(p.get("action")) && uid.equals(p.get("uid"))).collect(Collectors.toList());
    }

    /** What Hz's getRealNameInfo listener logged: 1 info, 2 limit, -1 failure. */
    private static boolean listenerGot(int code) {
        return ShadowLog.getLogsForTag("fnsdk").stream().anyMatch(l -> l.msg.equals("============fn r n===========" + code));
    }

    private static long saved(AppRun app) {
        // Returns -1 until an answer for uid 4399001 has been saved.
        return app.activity.getSharedPreferences("fn_realname", Context.MODE_PRIVATE).getLong("online_time_4399001", -1);
    }

    /** A field of the running ChenMiTask. */
    private static Object task(String name) {
        try {
            return AppRun.field(AppRun.field(SsjjFNSpecial.getInstance(), "chenMiTask"), name);
        } catch (Exception e) {
            // Wrapped unchecked so the helper can be used inside the BooleanSupplier lambdas that
            // AppRun.await takes.
            throw new IllegalStateException(e);
        }
    }

    /** Passes one report period on the main looper and waits until its answer shows. */
    private static void period(BooleanSupplier answered) {
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        AppRun.await(answered);
    }

    @Test
    public void onlineTimeReportedAndAppliedUntilLimit() throws Exception {
        AppRun app = new AppRun();
        String uid = new JSONObject(page(app, "login", "{}").getString(2)).getString("uid");
        page(app, "logLoginFinish", "{\"uid\":\"" + uid + "\"}");
        // n counts the reports sent before enter-game, so get(n) is the first one enter-game
        // causes.
        int n = reports(uid).size();
        page(app, "logEnterGame", ENTER);
        AppRun.await(() -> listenerGot(1) && saved(app) >= 0);
        assertEquals(uid, task("uid"));
        // The first report has time 0 because nothing has elapsed yet.
        assertEquals("0", reports(uid).get(n).get("time"));
        long start = saved(app);
        // The task's in-memory total matches the saved one.
        assertEquals(start, task("onlineTime"));

        period(() -> saved(app) == start + 300);
        assertEquals("300", reports(uid).get(n + 1).get("time"));
        assertEquals(start + 300, task("onlineTime"));

        // A failed report is counted and its period goes with the next one.
        System.setProperty("fnsdk.server", StubServer.start() + "/down");
        period(() -> task("reportFailCount").equals(1));
        StubServer.start();
        // After the server is restarted, the next report covers two periods, 600 seconds. The
        // total then stands 900 above start (300 + 600), and the failure count is reset.
        period(() -> saved(app) == start + 900);
        assertEquals("600", reports(uid).get(n + 2).get("time"));
        assertEquals(start + 900, task("onlineTime"));
        assertEquals(0, task("reportFailCount"));

        // An answer that is not the server's changes nothing.
        ((IRealResultCallback) task("refreshCallback")).onSuccess(200, "OK", "record_online_time", "<html>");
        assertEquals(start + 900, task("onlineTime"));
        assertEquals(start + 900, saved(app));

        // The stand-in's limit for this uid is 1200 seconds a day.
        assertEquals(start + 900 >= 1200, listenerGot(2));
        period(() -> listenerGot(2));
    }

    @Test
    public void uidUnknownToServerAnswersFailureWithoutTask() throws Exception {
        AppRun app = new AppRun();
        page(app, "login", "{}");
        // A uid the server does not know makes the real-name query fail, so the listener logs -1.
        page(app, "logLoginFinish", "{\"uid\":\"nobody\"}");
        page(app, "logEnterGame", ENTER);
        AppRun.await(() -> listenerGot(-1));
        // Settling lets late work run, so the empty report list shows that no task was started,
        // not just a slow one.
        AppRun.settle();
        assertTrue(reports("nobody").isEmpty());
    }
}
