/*
 * Checks sendTLogEvent. The page's event reaches StubServer's /fn/tlog/event endpoint with the
 * server and role from earlier page calls filled in. A tag and platform given once are reused by
 * later events. Success answers 0, and failures answer 1 with the reason as the message.
 */
package com.lanvelor.fnhf.app;

import static com.lanvelor.fnhf.app.AppRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanvelor.fnsdk.core.log2.ChannelEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** TLog events the page sends through the FN bridge (sendTLogEvent) to the stand-in TLog server. */
@RunWith(RobolectricTestRunner.class)
public class TLogTest {
    private static Map<String, String> lastEvent() {
        List<Map<String, String>> events = StubServer.recorded("/fn/tlog/event");
        // The most recent event. An empty record list would throw here.
        return events.get(events.size() - 1);
    }

    @Test
    public void pageEventReachesTLogServerAndTagIsKept() throws Exception {
        AppRun app = new AppRun();
        // Selecting a server and creating a role first supplies the server and role fields the
        // event carries.
        page(app, "logSelectServer", "{\"gameId\":\"1\",\"serverName\":\"One\",\"serverId\":\"7\"}");
        page(app, "logCreateRole", "{\"gameId\":\"1\",\"serverId\":\"7\",\"roleId\":\"r1\",\"roleName\":\"Hero\"}");
        assertEquals("[0,\"succ\",\"{}\"]", page(app, "sendTLogEvent", "{\"eventName\":\"open\",\"info\":{\"a\":1},\"tlogGameTag\":\"hf\",\"tlogGamePlat\":\"mix_wx\"}").toString());
        Map<String, String> e = lastEvent();
        // The server field is expected as S7, not the serverName One given above. event_info holds
        // the info object as JSON text.
        assertEquals("open|hf|mix_wx|S7|7|r1|android|2.0.1|{\"a\":1}", e.get("event_name") + "|" + e.get("realgame") + "|" + e.get("platform") + "|" + e.get("server")
                + "|" + e.get("server_id") + "|" + e.get("role_id") + "|" + e.get("device") + "|" + e.get("game_version") + "|" + e.get("event_info"));
        assertFalse(e.get("did0").isEmpty());
        // This event gives no tag or platform, so the ones from the previous call must still be
        // used.
        assertEquals("[0,\"succ\",\"{}\"]", page(app, "sendTLogEvent", "{\"eventName\":\"play\"}").toString());
        assertEquals("play|hf|mix_wx", lastEvent().get("event_name") + "|" + lastEvent().get("realgame") + "|" + lastEvent().get("platform"));
    }

    @Test
    public void missingTagAndServerRefusalAnswerOne() throws Exception {
        AppRun app = new AppRun();
        // ChannelEnv keeps the tag and platform in static fields. Clearing both makes the
        // missing-tag answer reachable.
        ChannelEnv.tlogGameTag = ChannelEnv.tlogGamePlat = "";
        assertEquals("[1,\"t后台游戏简称 is null, 请传入tlogGameTag字段\",\"{}\"]", page(app, "sendTLogEvent", "{\"eventName\":\"open\"}").toString());
        // With the tag given but no eventName, the server's refusal message is passed back to the
        // page.
        assertEquals("[1,\"event_name is empty\",\"{}\"]", page(app, "sendTLogEvent", "{\"tlogGameTag\":\"hf\",\"tlogGamePlat\":\"mix_wx\"}").toString());
    }
}
