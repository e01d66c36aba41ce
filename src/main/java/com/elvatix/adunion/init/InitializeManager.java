package com.elvatix.adunion.init;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.core.api.AdUnionApi;
import com.elvatix.adunion.callback.AdCallback;
import com.elvatix.adunion.init.sdk.SdkInitializer;
import com.elvatix.library.util.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Initializes each ad platform once and replays ready callbacks that queued while initialization
 * was running.
 */
public class InitializeManager {
    /**
     * A value above 0 means ready and 0 means released; a missing entry means not yet tried.
     */
    private static final Map<String, Integer> initStatus = new ConcurrentHashMap<>();
    private static final Map<AdPosition, AdCallback> pendingCallbacks = new ConcurrentHashMap<>();
    private static List<String> channelIds = Arrays.asList(
            "1",
            "5",
            "6",
            "7"
    );

    public static void initialize(final AdPosition adPosition, final AdCallback callback) {
        Logger.debug("adPosition = " + adPosition);
        Integer initialized = initStatus.get(adPosition.platformName);
        // An already-initialized platform with a null callback does not return here; it falls
        // through and runs initialization again.
        if (initialized != null && initialized > 0 && callback != null) {
            callback.onReady();
            return;
        }
        // Pending callbacks are keyed by position, so a repeated request for the same position
        // replaces the earlier callback.
        pendingCallbacks.put(adPosition, callback);

        PlatformData platformData = AdUnionApi.getPlatformData(adPosition.platformName);
        SdkInitializer initializer = InitializeFactory.getInstance().createInitializer(platformData);
        if (initializer != null) {
            initializer.setListener(new AdCallback() {
                @Override
                public void onReady() {
                    // Every pending callback is released, including ones for other platforms.
                    initStatus.put(adPosition.platformName, 1);
                    notifyPending();
                }

                @Override
                public void onRelease() {
                    Integer status = initStatus.get(adPosition.platformName);
                    // A release after a successful init is ignored, so one failure cannot clear a
                    // ready state.
                    if (status != null && status > 0) {
                        return;
                    }
                    initStatus.put(adPosition.platformName, 0);
                    if (callback != null) {
                        callback.onRelease();
                    }
                }
            });
            initializer.init(AdUnionSdk.getContext(), platformData);
        }
    }


    /**
     * The map is cleared only after the loop, so entries added while it runs can be cleared
     * without ever being notified.
     */
    private static void notifyPending() {
        Set<AdPosition> set = pendingCallbacks.keySet();
        for (AdPosition pos : set) {
            System.out.println(pos + ":" + pendingCallbacks.get(pos));
            if (pendingCallbacks.get(pos) != null) {
                pendingCallbacks.get(pos).onReady();
            }
        }
        pendingCallbacks.clear();
    }
}
