package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Stand-in for the FN update server: compares the client's version code with the newest version
 * in update.properties and answers its notes, forced flag and the URL of its package, which it
 * also serves (only the newest one; an older package is gone: 404).
 */
public final class UpdateEndpoints {
    private static final Properties NEWEST = new Properties();

    private UpdateEndpoints() {
    }

    /** Tests make a newer (or forced) version the newest. */
    public static void setNewest(int versionCode, boolean forced) {
        NEWEST.setProperty("versionCode", String.valueOf(versionCode));
        NEWEST.setProperty("forced", String.valueOf(forced));
    }

    public static void register() {
        try {
            NEWEST.load(UpdateEndpoints.class.getResourceAsStream("update.properties"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("/fn/update/check", params -> {
            int newest = Integer.parseInt(NEWEST.getProperty("versionCode"));
            return new JSONObject().put("ret", 0).put("update", newest > Integer.parseInt(params.get("versionCode")) ? 1 : 0)
                    .put("forced", Boolean.parseBoolean(NEWEST.getProperty("forced")) ? 1 : 0).put("notes", NEWEST.getProperty("notes"))
                    .put("url", StubServer.base() + "/fn/update/apk?versionCode=" + newest).toString();
        });
        StubServer.route("/fn/update/apk", params -> NEWEST.getProperty("versionCode").equals(params.get("versionCode"))
                ? ("package of " + params.get("versionCode")).getBytes(StandardCharsets.UTF_8) : null);
    }
}
