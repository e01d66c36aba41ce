package com.elvatix.adunion.core.api;

public final class ApiUrls {
    /**
     * This is never changed, so without the adunion.server setting URLs use https and the production host.
     */
    private static boolean useTestServer = false;

    public static String buildUrl(String path) {
        if (System.getProperty("adunion.server") != null) return System.getProperty("adunion.server") + "/" + path;
        String protocol = useTestServer ? "http://" : "https://";
        String host = useTestServer ? "test.adserver.example" : "adserver.example";
        return protocol + host + "/" + path;
    }

    public static boolean isTestServer() {
        return useTestServer;
    }
}
