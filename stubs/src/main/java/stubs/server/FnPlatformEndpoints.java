package stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the FN order and event log servers: an order request gets a new unique order id,
 * kept with its product; each event is recorded (StubServer keeps every request).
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
            if (params.get("price") == null || params.get("price").isEmpty()) {
                return "{\"code\":-1,\"msg\":\"price is required\"}";
            }
            // "FNO" + time + sequence + 4 random digits: 26 characters, no "_".
            String orderId = String.format("FNO%d%06d%04d", System.currentTimeMillis(),
                    SEQ.incrementAndGet() % 1000000, ThreadLocalRandom.current().nextInt(10000));
            ORDERS.put(orderId, params);
            return "{\"code\":1,\"msg\":\"ok\",\"data\":{\"orderId\":\"" + orderId + "\"}}";
        });
        StubServer.route(EVENT, params -> params.containsKey("event") ? "{\"ret\":0}" : "{\"ret\":1,\"msg\":\"event is required\"}");
    }
}
