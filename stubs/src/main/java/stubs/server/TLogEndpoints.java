package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Stand-in for the TLog server: each event is recorded (StubServer keeps every request); it
 * checks the flag (upper-case md5 of time, version and the sign key the client code uses) and
 * the event name, and answers ret 0, or a non-zero ret with a msg.
 */
public final class TLogEndpoints {
    static final String SIGN_KEY = "TLOG_SIGN_KEY";

    private TLogEndpoints() {
    }

    public static void register() {
        StubServer.route("/fn/tlog/event", params -> {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((params.get("time") + params.get("version") + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
            if (!String.format("%032x", new BigInteger(1, md5)).toUpperCase(Locale.ROOT).equals(params.get("flag"))) {
                return "{\"ret\":1,\"msg\":\"flag error\"}";
            }
            String name = params.get("event_name");
            return name == null || name.isEmpty() ? "{\"ret\":2,\"msg\":\"event_name is empty\"}" : "{\"ret\":0}";
        });
    }
}
