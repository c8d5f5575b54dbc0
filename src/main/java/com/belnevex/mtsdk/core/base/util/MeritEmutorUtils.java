/*
 * Guesses which Android emulator the app runs on, first from the ro.hardware system property and
 * then from Build.MODEL and Build.HARDWARE. The label is cached under MeritDeviceUtil's vmDevice
 * key. getProperty reads the property through reflection on android.os.SystemProperties.
 */
package com.belnevex.mtsdk.core.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.requests.NetWorkConst;

import java.lang.reflect.Method;

public class MeritEmutorUtils {

    /**
     * 根据硬件信息判断模拟器类型，结果缓存到SP
     */
    public static String checkFeaturesByHardware(Context context) {
        String vmDeviceResult = SPUtils.getInstance(MeritDeviceUtil.FILENAME_DEVICEINFO).getString(MeritDeviceUtil.KEY_VDEVICE, "");
        if (!TextUtils.isEmpty(vmDeviceResult)) {
            return vmDeviceResult;
        }
        String hardware = getProperty("ro.hardware");
        // A null property returns "unknown" without caching it, so the next call tries again.
        if (hardware == null) {
            return "unknown";
        }
        hardware = hardware.toLowerCase();
        String result;
        Log.d(NetWorkConst.EYUTAG, "hardware " + hardware);
        // Tests run in order and the first match wins. "intel" is checked before the exact
        // "android_x86", so a value containing "intel" never reaches that branch.
        if (hardware.startsWith("cancro")) {
            result = "mumu";
        } else if (hardware.contains("ttvm")) {
            result = "天天";
        } else if (hardware.contains("nox")) {
            result = "夜神";
        } else if (hardware.contains("vbox86")) {
            result =  "腾讯手游助手";
        } else if (hardware.contains("intel")) {
            result =  "逍遥";
        } else if (hardware.equals("android_x86")) {
            result = "雷电";
        } else {
            if (android.os.Build.MODEL.contains("iTools")) {
                result = "iTools";
            } else if (android.os.Build.MODEL.contains("ChangWan")) {
                result = "畅玩";
            } else if (android.os.Build.HARDWARE.contains("intel")) {
                result = "逍遥";
            }  else {
                result = "";
            }
            // Every device that matches nothing ends as "未知", and that label is cached, so
            // detection never reruns for it.
            if (TextUtils.isEmpty(result)) {
                result = "未知";
            }
            Log.d(NetWorkConst.EYUTAG, "result is " + result);
        }
        SPUtils.getInstance(MeritDeviceUtil.FILENAME_DEVICEINFO).put(MeritDeviceUtil.KEY_VDEVICE, result);
        return result;
    }

    public static String getProperty(String property) {
        // Reflection failures are Exceptions and leave this value "". Other Throwables, or a null
        // return, give null. Only null makes the caller return "unknown".
        String result = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getMethod("get", new Class[]{String.class});
            Object ret = m.invoke(null, new Object[]{property});
            if (ret != null)
                result = (String) ret;
            else
                result = null;
        } catch (Exception e) {

        } catch (Throwable e) {
            result = null;
        }
        return result;
    }

}
