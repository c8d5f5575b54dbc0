/*
 * Tells which phone maker built the device from Build.MANUFACTURER and Build.BRAND, and reads
 * system properties from the hidden SystemProperties class by reflection. Each maker check
 * swallows any exception and then reports false, and sysProperty turns any failure into an empty
 * string, so callers see neither an exception nor null.
 */
package com.belnevex.mtsdk.sdk.plugin.oaid;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 描述: 系统工具
 */

public final class SystemUtils {

    public static boolean isHuawei() {
        try {
            Log.i("SystemUtils", "Build.MANUFACTURER:" + Build.MANUFACTURER);
            // Honor devices count as Huawei here, by maker or by brand; MANUFACTURER is
            // upper-cased before an exact match while BRAND is compared ignoring case.
            if (Build.MANUFACTURER.toUpperCase().equals("HUAWEI")
                    || Build.MANUFACTURER.toUpperCase().equals("HONOR")
                    || Build.BRAND.equalsIgnoreCase("HUAWEI")
                    || Build.BRAND.equalsIgnoreCase("HONOR")
            ) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean isHonor() {
        try {
            Log.i("SystemUtils", "Build.MANUFACTURER:" + Build.MANUFACTURER);
            if (Build.MANUFACTURER.toUpperCase().equals("HONOR")
                    || Build.BRAND.equalsIgnoreCase("HONOR")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isVivo() {
        try {
            if (Build.MANUFACTURER.toUpperCase().equals("VIVO"))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isOppo() {
        try {
            if (Build.MANUFACTURER.toUpperCase().equals("OPPO"))
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static String sysProperty(String property, String defaultValue) {
        String output = null;
        try {
            @SuppressLint("PrivateApi") Class<?> cl = Class.forName("android.os.SystemProperties");
            // get is static, so the class object passed as receiver to invoke is ignored; a
            // missing class or method leaves output null.
            @SuppressWarnings("unchecked") Method method = cl.getMethod("get", String.class, String.class);
            // get value
            output = (String) method.invoke(cl, property, defaultValue);
        } catch (Exception e) {
        } finally {
            // Runs before the return, so a failure or a null result becomes "" rather than
            // defaultValue.
            if (output == null) {
                output = "";
            }
        }

        return output;
    }

}
