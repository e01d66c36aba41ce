package com.elvatix.library.util;

public final class ClassUtils {
    /**
     * True when the class (a network SDK's) is not in the app.
     */
    public static boolean isClassNotFound(String className) {
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    public static boolean isClassMissing(String className) {
        return isClassNotFound(className);
    }
}
