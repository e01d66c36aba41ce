package stubs.server;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the AdUnion ad-mediation server: env and config from the data file adunion.json
 * beside this class ("env": the env list; "apps": app id -> the config's "data"), and the
 * statistics endpoints, which only record what arrives.
 */
public final class AdUnionEndpoints {
    private AdUnionEndpoints() {
    }

    public static void register() {
        StubServer.route("/adunion/service/sdk/config/env", params -> answer(10000, "success").put("data", data().getJSONArray("env")).toString());
        StubServer.route("/adunion/service/sdk/config/competitive", params -> {
            JSONObject app = data().getJSONObject("apps").optJSONObject(String.valueOf(params.get("app_id")));
            return app == null ? answer(40001, "unknown app_id " + params.get("app_id")).toString()
                    : answer(10000, "success").put("data", app).toString();
        });
        StubServer.route("/adunion/statistics/log.js", params -> answer(10000, "success").toString());
        StubServer.route("/adunion/statistics_waterfall/log.js", params -> answer(10000, "success").toString());
    }

    private static JSONObject answer(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static JSONObject data() throws Exception {
        try (InputStream in = AdUnionEndpoints.class.getResourceAsStream("adunion.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
