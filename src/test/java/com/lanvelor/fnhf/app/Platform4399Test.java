/*
 * Drives the 4399 platform adapter through the app's page calls and activity lifecycle.
 * OperateCenter's static switches choose whether the box refuses login, completes a recharge or
 * keeps the app open on quit. Because these switches and FNConfig4399Hezi.isUseNativeSplash are
 * static, resetSwitches restores them after each test so tests stay independent. Order and event
 * requests go to StubServer, and the tests read its recorded requests back. The two init tests
 * build MainActivity themselves so they can set the network or the splash before setup. The other
 * tests use a fresh AppRun.
 */
package com.lanvelor.fnhf.app;

import static com.lanvelor.fnhf.app.AppRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.widget.FrameLayout;

import com.lanvelor.fnsdk.platform.FNConfig4399Hezi;
import com.lanvelor.fnsdk.platform.FNSplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.m4399.operate.OperateCenter;
import stubs.server.FnPlatformEndpoints;
import stubs.server.StubServer;

/** The 4399 platform joined to the app: init, the page's user, pay and log calls, the back key. */
@RunWith(RobolectricTestRunner.class)
public class Platform4399Test {
    @After
    public void resetSwitches() {
        OperateCenter.setLoginRefused(false);
        OperateCenter.setRechargePaid(false);
        OperateCenter.setQuitStays(false);
        FNConfig4399Hezi.isUseNativeSplash = false;
    }

    /**
     * True once any recorded EVENT request has the named event and the given string value under
     * key. Values are compared as strings, so numbers must be passed quoted.
     */
    private static boolean event(String event, String key, String value) {
        return StubServer.recorded(FnPlatformEndpoints.EVENT).stream().anyMatch(p -> event.equals(p.get("event")) && value.equals(p.get(key)));
    }

    @Test
    public void loginAnswersStandInUserThenFromCache() throws Exception {
        AppRun app = new AppRun();
        OperateCenter.setLoginRefused(true);
        // While the box refuses, login fails with -1 and the box's code in the message.
        JSONArray refused = page(app, "login", "{}");
        assertEquals(-1, refused.getInt(0));
        assertEquals("code: -1", refused.getString(1));

        OperateCenter.setLoginRefused(false);
        JSONArray first = page(app, "login", "{}");
        assertEquals(1, first.getInt(0));
        // The third element is itself a JSON string, so it is parsed again, and its ext field is
        // parsed a third time.
        JSONObject user = new JSONObject(first.getString(2));
        assertEquals("4399001", user.getString("uid"));
        JSONObject ext = new JSONObject(user.getString("ext"));
        // Joining the seven ext fields with | checks them all in one assertion, in the order
        // listed.
        assertEquals("4399001|0|standin|Stand-in|1|1|4399", String.join("|", ext.getString("uid"), ext.getString("state"),
                ext.getString("name"), ext.getString("nick"), ext.getString("fnpid"), ext.getString("fngid"), ext.getString("fntag")));

        // The second login answers from the cache: the box, refusing now, is not asked.
        OperateCenter.setLoginRefused(true);
        assertEquals(first.toString(), page(app, "login", "{}").toString());
    }

    @Test
    public void switchUserAndLogoutReachThePage() throws Exception {
        AppRun app = new AppRun();
        page(app, "login", "{}");
        JSONArray switched = page(app, "switchUser", "{}");
        assertEquals("switch user", switched.getString(1));
        assertEquals("4399001", new JSONObject(switched.getString(2)).getString("uid"));
        assertEquals("[1,\"logout\",\"{}\"]", page(app, "logout", "{}").toString());
    }

    @Test
    public void payGetsOrderIdAndRecharges() throws Exception {
        AppRun app = new AppRun();
        // Logging out first makes pay stop at the not-logged-in answer before any order is
        // requested.
        OperateCenter.getInstance().logout();
        String product = "{\"uid\":\"4399001\",\"price\":\"6\",\"productName\":\"60 gems\",\"serverId\":\"s1\",\"callbackInfo\":\"cbinfo\"}";
        assertEquals("[-1,\"用户未登录\",\"{}\"]", page(app, "pay", product).toString());

        page(app, "login", "{}");
        // Recharge is not set to pay, so the answer is -1 even though an order id was already
        // obtained from the server.
        JSONArray unpaid = page(app, "pay", product);
        assertEquals(-1, unpaid.getInt(0));
        // The server's order id, trimmed by the adapter (first 3 and last 4 characters dropped).
        assertTrue(unpaid.getString(1), unpaid.getString(1).matches("unpaid 6 yuan, order \\d{19}_, 60 gems, server s1 \\(-1\\)"));
        List<Map<String, String>> orders = StubServer.recorded(FnPlatformEndpoints.ORDER);
        // The last recorded order is the one from this pay call.
        Map<String, String> order = orders.get(orders.size() - 1);
        assertEquals("60 gems", order.get("productName"));
        // The expected callback string holds the page's callbackInfo, serverId and uid together.
        assertEquals("c__cbinfos__s1u__4399001", new JSONObject(order.get("ext")).getString("callback"));

        // The order server refuses a product without a price.
        assertEquals("[-1,\"下单失败！\\nprice is required\",\"{}\"]", page(app, "pay", "{\"uid\":\"4399001\"}").toString());

        OperateCenter.setRechargePaid(true);
        assertEquals("[1,\"pay succ\",\"{}\"]", page(app, "pay", product).toString());
    }

    @Test
    public void backKeyQuitStaysOrCloses() {
        AppRun app = new AppRun();
        OperateCenter.setQuitStays(true);
        app.activity.onBackPressed();
        // Idling the main looper runs what the back key posted before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(app.activity.isFinishing());

        OperateCenter.setQuitStays(false);
        app.activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(app.activity.isFinishing());
        // Closing also kills the app's own process, which ShadowProcess records instead of doing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void roleAndServerEventsReachTheEventLog() throws Exception {
        AppRun app = new AppRun();
        page(app, "login", "{}");
        page(app, "logSelectServer", "{\"gameId\":\"1\",\"serverName\":\"Dawn\",\"serverId\":\"s9\"}");
        assertEquals("s9", AppRun.field(OperateCenter.getInstance(), "mServer"));
        page(app, "logCreateRole", "{\"gameId\":\"1\",\"serverId\":\"s9\",\"roleId\":\"r7\",\"roleName\":\"Hero\"}");
        page(app, "logRoleLevel", "{\"gameId\":\"1\",\"roleLevel\":\"12\"}");
        page(app, "logEnterGame", "{\"gameId\":\"1\",\"serverId\":\"s9\",\"roleId\":\"r7\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}");
        AppRun.await(() -> event("select_server", "serverName", "Dawn") && event("create_role", "roleId", "r7")
                && event("role_level", "roleLevel", "12") && event("enter_game", "roleName", "Hero"));
        assertTrue(event("create_role", "uid", "4399001"));
    }

    @Test
    public void initWithoutNetworkShowsRetryAndContinues() {
        // The server is started before the activity exists, so init has somewhere to connect once
        // the network is back.
        StubServer.start();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // A null active network makes init see no connection, so it shows the retry dialog and
        // adds no WebView.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接异常，可尝试以下操作", shadowOf(dialog).getTitle().toString());
        FrameLayout content = activity.findViewById(R.id.web_content);
        // An empty web_content means no WebView was created while offline.
        assertEquals(0, content.getChildCount());

        shadowOf(cm).setActiveNetworkInfo(on);
        // The negative button is clicked only after the network is restored. Init then adds the
        // WebView asynchronously, so the test waits for it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.await(() -> content.getChildCount() == 1);
    }

    @Test
    public void nativeSplashFinishesAndInitGoesOn() {
        StubServer.start();
        // With the native splash on, MainActivity starts FNSplashActivity for a result with
        // request code 4399 before init goes on.
        FNConfig4399Hezi.isUseNativeSplash = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4399, started.requestCode);
        FNSplashActivity splash = Robolectric.buildActivity(FNSplashActivity.class, started.intent).setup().get();
        // Advancing the main looper by 1.5 seconds lets the splash's timed finish run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());

        // Handing the splash's result code back to MainActivity lets init continue, and init ends
        // with the WebView in web_content.
        shadowOf(activity).receiveResult(started.intent, shadowOf(splash).getResultCode(), null);
        FrameLayout content = activity.findViewById(R.id.web_content);
        AppRun.await(() -> content.getChildCount() == 1);
    }
}
