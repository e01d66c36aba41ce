/*
 * Public entry point: init records the game id and starts the asynchronous two-step config load,
 * whose result arrives through the listener. The lookup methods read whatever the last successful
 * parse left in AdPositionCache.
 */
package com.elvatix.adunion.core.api;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.listener.OnAuInitListener;

public class AdUnionApi {
    public static void init(String gameId, OnAuInitListener listener) {
        AdUnionSdk.setGameId(gameId);
        ConfigLoader.loadEnvConfig(gameId, listener);
    }

    public static AdPositionMeta getAdPositionMeta(String adTypeId, String auPositionId) {
        return AdPositionCache.getAdPositionMeta(adTypeId, auPositionId);
    }

    public static boolean hasAdPosition(String auPositionId) {
        return AdPositionCache.hasAdPosition(auPositionId);
    }

    public static PlatformData getPlatformData(String channelId) {
        // Null for channels absent from the loaded config, including before init succeeds.
        return AdPositionCache.getPlatformData(channelId);
    }
}
