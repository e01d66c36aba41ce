package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Stand-in for the FN order and event log servers: an order request gets a new unique order id,
 * kept with its product; each event log request is recorded.
 */
public final class FnPlatformEndpoints {
    public static final String ORDER = "/fn/pay/order";
    public static final String EVENT = "/fn/log/event";

    private static final AtomicLong SEQ = new AtomicLong();
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();

    private FnPlatformEndpoints() {
    }

    public static void register() {
        StubServer.route(ORDER, params -> {
            if (params.get("uid") == null || params.get("price") == null) {
                return new JSONObject().put("code", -1).put("msg", "missing uid or price").toString();
            }
            // "FNO" + time + sequence + 4 random digits: 26 characters, no "_".
            String orderId = String.format("FNO%d%06d%04d", System.currentTimeMillis(),
                    SEQ.incrementAndGet() % 1000000, ThreadLocalRandom.current().nextInt(10000));
            ORDERS.put(orderId, params);
            return new JSONObject().put("code", 1).put("msg", "ok")
                    .put("data", new JSONObject().put("orderId", orderId)).toString();
        });
        StubServer.route(EVENT, params -> new JSONObject().put("ret", params.containsKey("event") ? 0 : 1).toString());
    }

    /** The product params an order id was made for, or null. */
    public static Map<String, String> order(String orderId) {
        return ORDERS.get(orderId);
    }
}
