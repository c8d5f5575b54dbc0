/*
 * Reports whether both the app's targetSdkVersion and the running system are above Android 9 (API
 * 28).
 */
package com.belnevex.mtsdk.core.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

public class MeritSdkVesionUtil {


    /**
     * 判断 targetSdkVersion 与系统版本是否都大于P版本（安卓9）
     */
    public static boolean versionCodesP(Context context) {

        try {

            ApplicationInfo applicationInfo = context.getApplicationInfo();

            // Both comparisons are strict, so each side needs API 29 or higher. Any exception
            // yields false.
            return applicationInfo.targetSdkVersion > Build.VERSION_CODES.P && Build.VERSION.SDK_INT > Build.VERSION_CODES.P ;
        } catch (Exception e) {
            return false;
        }
    }
}
