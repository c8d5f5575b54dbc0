/*
 * Checks for and creates classes that may or may not be on the classpath. Every failure becomes
 * false or null, so callers can branch on the result instead of handling exceptions.
 */
package com.belnevex.mtsdk.core.base;

/**
 * Looks up and creates classes of optional SDKs by name.
 */
public class ObjFactory {

    /**
     * True when the class can be found. Its static initialiser is not run, and any error counts as
     * absent.
     */
    public static boolean isHaveClass(String className) {
        try {
            // Passing false for initialize means the class is only loaded, through this class's
            // own class loader.
            Class.forName(className, false, ObjFactory.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A new instance made through the no-arg constructor, or null when that fails.
     */
    public static <T> T create(Class<T> cls) {
        try {
            // Throwable is caught, so a missing or inaccessible no-arg constructor, a throwing
            // constructor and a linkage error all give null.
            return cls.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
