/*
 * Creates instances of a named class by reflection and reuses them per key for as long as
 * something else still holds them strongly.
 */
package com.elvatix.adunion.base;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public abstract class InstanceCache<T> {

    private ConcurrentHashMap<String, WeakReference<T>> cache = new ConcurrentHashMap<>();

    protected T getOrCreate(String key, String className, Class<T> tClass) throws Exception {
        WeakReference<T> ref = cache.get(key);
        // The weak reference lets an unused instance be garbage-collected; a cleared reference
        // yields null here, and a fresh instance then replaces it.
        T instance = ref != null ? ref.get() : null;

        if (instance == null) {
            instance = createInstance(className, tClass);
            cache.put(key, new WeakReference<>(instance));
        }

        return instance;
    }

    protected T createInstance(String className, Class<T> tClass) throws Exception {
        // Needs a no-argument constructor. setAccessible allows a private one, and asSubclass
        // throws if the class is not a T.
        Constructor<? extends T> constructor = Class.forName(className).asSubclass(tClass)
            .getDeclaredConstructor((Class[]) null);
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

}
