package com.lanvelor.fnhf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The page's fnweb:// calls through the app's own AppClientWebView. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {

    private static String call(AppRun app, String func, String json) {
        assertTrue(app.client().shouldOverrideUrlLoading(app.web(), "fnweb://" + func + "?param=" + Uri.encode(json) + "&callback=cb"));
        ShadowLooper.idleMainLooper();
        return shadowOf(app.web()).getLastEvaluatedJavascript();
    }

    @Test
    public void privateFilesAnswerThePage() {
        AppRun app = new AppRun();
        assertEquals("cb(1,\"文件写入成功\",\"\")", call(app, "writePrivateFile", "{\"filePath\":\"save/slot1.txt\",\"content\":\"level 3\"}"));
        assertEquals("cb(1,\"文件读取成功\"," + JSONObject.quote("{\"content\":\"level 3\"}") + ")",
                call(app, "readPrivateFile", "{\"filePath\":\"save/slot1.txt\"}"));
        assertEquals("cb(1,\"succ\"," + JSONObject.quote("{\"isExist\":\"true\"}") + ")",
                call(app, "isPrivateFileExist", "{\"filePath\":\"save/slot1.txt\"}"));
    }

    @Test
    public void escapingPathAndUnknownFunctionAnswerFailure() {
        AppRun app = new AppRun();
        assertTrue(call(app, "writePrivateFile", "{\"filePath\":\"../escape.txt\",\"content\":\"x\"}").startsWith("cb(-1,"));
        assertFalse(new File(app.activity.getFilesDir().getParentFile(), "escape.txt").exists());
        assertEquals("cb(-1,\"not support noSuchFunc\",\"{}\")", call(app, "noSuchFunc", "{}"));
    }
}
