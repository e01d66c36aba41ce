/*
 * Turns a platform's data into its SDK initializer by reflection. A static table maps the platform
 * names "1", "5", "6" and "7" to the four channel initializer classes. createInitializer looks up
 * the class name, and getOrCreate returns a cached instance for that name or builds one through
 * its no-argument constructor. Any failure is logged and yields null.
 */
package com.elvatix.adunion.init;

import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.init.channel.BaiduInitializer;
import com.elvatix.adunion.init.channel.GdtInitializer;
import com.elvatix.adunion.init.channel.KsInitializer;
import com.elvatix.adunion.init.channel.TouTiaoInitializer;
import com.elvatix.adunion.init.sdk.SdkInitializer;
import com.elvatix.library.util.Logger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class InitializeFactory {
    /**
     * Keyed by class name. A later call with the same name returns the cached instance, carrying
     * whatever listener was last set on it.
     */
    private static Map<String, SdkInitializer> instanceCache = new WeakHashMap<>();
    private static Map<String, String> classNames = new HashMap<>();

    static {
        classNames.put("1", GdtInitializer.class.getName());
        classNames.put("5", TouTiaoInitializer.class.getName());
        classNames.put("6", KsInitializer.class.getName());
        classNames.put("7", BaiduInitializer.class.getName());
    }

    private InitializeFactory() {
    }

    private static class InstanceHolder {
        public final static InitializeFactory INSTANCE = new InitializeFactory();
    }

    /**
     * The holder class is loaded on the first call, and the JVM creates INSTANCE at that point.
     */
    public static InitializeFactory getInstance() {
        return InitializeFactory.InstanceHolder.INSTANCE;
    }

    public SdkInitializer createInitializer(PlatformData platformData) {
        if (platformData == null) {
            return null;
        }
        SdkInitializer initializer = null;
        try {
            String channelClassName = classNames.get(platformData.name);
            // An unknown platform name gives a null class name. Class.forName(null) then throws
            // NullPointerException, which the catch below turns into a null result.
            initializer = getOrCreate(channelClassName);
            Logger.debug("InitializeFactory", "InitializeSDK instantiate success channelClassName = "
                    + channelClassName);
        } catch (Exception e) {
            Logger.info("InitializeFactory", "InitializeSDK instantiate failed," + e.getMessage());
        }
        return initializer;
    }

    private SdkInitializer getOrCreate(String className) throws Exception {
        if (instanceCache.get(className) == null) {
            SdkInitializer initializer = instantiate(className, SdkInitializer.class);
            instanceCache.put(className, initializer);
            return initializer;
        } else {
            return instanceCache.get(className);
        }
    }

    protected SdkInitializer instantiate(String className, Class<SdkInitializer> classType) throws Exception {
        // Throws ClassCastException if the class does not implement SdkInitializer, and
        // NoSuchMethodException if it has no no-argument constructor. setAccessible lets a private
        // constructor be used.
        Constructor<? extends SdkInitializer> constructor = Class.forName(className).asSubclass(classType)
                .getDeclaredConstructor((Class[]) null);
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
