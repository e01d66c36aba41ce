package stubs.server;

/**
 * Stand-in for the FN log2 server: records each custom event (StubServer keeps every request) and
 * answers ret 0, or ret 1 when the event has no type or name.
 */
public final class FnEndpoints {

    private FnEndpoints() {
    }

    public static void register() {
        StubServer.route("/fn/log2/custom_event", params -> params.containsKey("type") && params.containsKey("eventname")
                ? "{\"ret\":0}" : "{\"ret\":1,\"msg\":\"type and eventname are required\"}");
    }
}
