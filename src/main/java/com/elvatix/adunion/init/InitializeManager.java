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
 * Initializes each ad platform once and answers the callbacks of a platform that queued while its
 * initialization was running.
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
        if (initialized != null && initialized > 0) {
            if (callback != null) {
                callback.onReady();
            }
            return;
        }
        // Pending callbacks are keyed by position, so a repeated request for the same position
        // replaces the earlier callback.
        if (callback != null) {
            pendingCallbacks.put(adPosition, callback);
        }

        PlatformData platformData = AdUnionApi.getPlatformData(adPosition.platformName);
        SdkInitializer initializer = InitializeFactory.getInstance().createInitializer(platformData);
        if (initializer != null) {
            initializer.setListener(new AdCallback() {
                @Override
                public void onReady() {
                    // Only this platform's pending callbacks are answered.
                    initStatus.put(adPosition.platformName, 1);
                    notifyPending(adPosition.platformName, true);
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
                    notifyPending(adPosition.platformName, false);
                }
            });
            initializer.init(AdUnionSdk.getContext(), platformData);
        } else {
            // No platform data or no initializer for it: the platform cannot start.
            notifyPending(adPosition.platformName, false);
        }
    }


    /**
     * Answers and removes the platform's pending callbacks one by one (ready, or released when its
     * initialization failed), so an entry added while the loop runs stays for the next answer.
     */
    private static void notifyPending(String platformName, boolean ready) {
        Set<AdPosition> set = pendingCallbacks.keySet();
        for (AdPosition pos : set) {
            AdCallback callback = platformName.equals(pos.platformName) ? pendingCallbacks.remove(pos) : null;
            System.out.println(pos + ":" + callback);
            if (callback != null && ready) {
                callback.onReady();
            } else if (callback != null) {
                callback.onRelease();
            }
        }
    }
}
