package stubs.server;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the FN real-name server. get_real_name_info answers a uid's real-name info from
 * realname.properties; record_online_time adds the reported seconds to the uid's total for the
 * day and answers the total with status 1 once the uid's daily limit is reached (else 0).
 * A uid that the data does not hold gets code 0.
 */
public final class RealNameEndpoints {
    private static final Map<String, Long> TOTALS = new ConcurrentHashMap<>();

    private RealNameEndpoints() {
    }

    public static void register() {
        StubServer.route("/fn/realname", RealNameEndpoints::answer);
    }

    private static Object answer(Map<String, String> params) throws Exception {
        Properties data = new Properties();
        try (InputStream in = RealNameEndpoints.class.getResourceAsStream("realname.properties")) {
            data.load(in);
        }
        String uid = params.get("uid");
        String row = uid == null ? null : data.getProperty(uid);
        if (row == null) {
            return "{\"code\":0,\"msg\":\"unknown uid\"}";
        }
        String[] fields = row.split(",");
        long limit = Long.parseLong(fields[2]);
        if ("record_online_time".equals(params.get("action"))) {
            long total = TOTALS.merge(uid + "@" + LocalDate.now(), Long.parseLong(params.get("time")), Long::sum);
            int status = limit > 0 && total >= limit ? 1 : 0;
            return "{\"code\":1,\"msg\":\"ok\",\"data\":{\"time\":" + total + ",\"status\":" + status + "}}";
        }
        return "get_real_name_info".equals(params.get("action")) ? "{\"code\":1,\"msg\":\"ok\",\"data\":{\"uid\":\"" + uid
                + "\",\"verified\":" + fields[0] + ",\"age\":" + fields[1] + ",\"limit\":" + limit + "}}" : null;
    }
}
