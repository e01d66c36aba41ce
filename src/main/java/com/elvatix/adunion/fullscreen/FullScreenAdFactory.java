/*
 * Turns an ad position into a full-screen video provider. It looks up the implementation class for
 * the position's platform name and instantiates it through InstanceCache, keyed by the position's
 * union key. Both loaders share this single factory.
 */
package com.elvatix.adunion.fullscreen;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.base.InstanceCache;
import com.elvatix.adunion.fullscreen.api.FullScreenVideoProvider;
import com.elvatix.adunion.fullscreen2.BaiduFullScreenVideo;
import com.elvatix.adunion.fullscreen2.TouTiaoFullScreenVideo;
import com.elvatix.adunion.fullscreen2.GdtFullScreenVideo;
import com.elvatix.adunion.fullscreen2.KuaishouFullScreenVideo;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory
 */
public class FullScreenAdFactory extends InstanceCache<FullScreenVideoProvider> {
    private static final String TAG = "";

    /**
     * Maps platform-name strings to provider class names; any name not listed maps to null.
     */
    private static Map<String, String> platformClasses = new HashMap<>();

    static {
        platformClasses.put("5", TouTiaoFullScreenVideo.class.getName());

        platformClasses.put("1", GdtFullScreenVideo.class.getName());

        platformClasses.put("6", KuaishouFullScreenVideo.class.getName());

        platformClasses.put("7", BaiduFullScreenVideo.class.getName());
    }

    private FullScreenAdFactory() {
    }

    /**
     * The holder class is initialised only on first use, and JVM class initialisation builds the
     * instance exactly once.
     */
    public static FullScreenAdFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public FullScreenVideoProvider createAd(AdPosition position) {
        FullScreenVideoProvider ad = null;

        try {
            String className = platformClasses.get(position.platformName);
            // A provider still cached under the same union key is returned as is; otherwise a null
            // class name or a failed reflective call throws and is caught below.
            ad = getOrCreate(position.getUnionKey(), className, FullScreenVideoProvider.class);
            Logger.debug(TAG, "full screen video ad instantiate success");
        } catch (Exception e) {
            Logger.error(TAG, "full screen video ad instantiate failed," + e.getMessage());
        }

        // Null here makes the loaders skip this position.
        return ad;
    }

    private static class InstanceHolder {
        public static final FullScreenAdFactory INSTANCE = new FullScreenAdFactory();
    }

}
