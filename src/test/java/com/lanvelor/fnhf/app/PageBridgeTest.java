package com.lanvelor.fnhf.app;

import static com.lanvelor.fnhf.app.AppRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The page's fnweb:// calls through the app's own AppClientWebView. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {

    @Test
    public void privateFilesAnswerThePage() throws Exception {
        AppRun app = new AppRun();
        // The third element is the empty string, not "{}", when a write succeeds.
        assertEquals("[1,\"文件写入成功\",\"\"]", page(app, "writePrivateFile", "{\"filePath\":\"save/slot1.txt\",\"content\":\"level 3\"}").toString());
        assertEquals("[1,\"文件读取成功\"," + JSONObject.quote("{\"content\":\"level 3\"}") + "]",
                page(app, "readPrivateFile", "{\"filePath\":\"save/slot1.txt\"}").toString());
        assertEquals("[1,\"succ\"," + JSONObject.quote("{\"isExist\":\"true\"}") + "]",
                page(app, "isPrivateFileExist", "{\"filePath\":\"save/slot1.txt\"}").toString());
    }

    @Test
    public void escapingPathAndUnknownFunctionAnswerFailure() throws Exception {
        AppRun app = new AppRun();
        assertEquals(-1, page(app, "writePrivateFile", "{\"filePath\":\"../escape.txt\",\"content\":\"x\"}").getInt(0));
        // The parent of the files directory is where "../escape.txt" would have landed had the
        // path been accepted.
        assertFalse(new File(app.activity.getFilesDir().getParentFile(), "escape.txt").exists());
        assertEquals("[-1,\"not support noSuchFunc\",\"{}\"]", page(app, "noSuchFunc", "{}").toString());
    }
}
