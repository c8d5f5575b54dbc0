/*
 * Loads the device OAID into MeritHeader.oaid. It comes from the "eyuinfo" SharedPreferences
 * cache, or else through the OAID library's callback, which also caches it. The method then warms
 * MeritDeviceUtil's caches and starts Bugly crash reporting. The two stages sit in separate try
 * blocks, so an OAID failure doesn't stop the Bugly setup.
 */
package com.belnevex.mtsdk.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.tencent.bugly.crashreport.CrashReport;

/**
 *  OAID
 */
public class MeritOaidManager {

    public static final String FILENAME_EYUINFO = "eyuinfo";
    public static final String KEY_OAID = "oaid";

    public static void getOaid(final Context context) {

        try {

            final SharedPreferences sp = context.getSharedPreferences(FILENAME_EYUINFO, Context.MODE_PRIVATE);
            String sp_oaid = sp.getString(KEY_OAID, "");
            // Empty covers both "never stored" and a previously stored empty result, so in both
            // cases the library is queried again.
            if (TextUtils.isEmpty(sp_oaid)) {

                DeviceID.getOAID(context, new IGetter() {

                    // On the query path MeritHeader.oaid is assigned only inside this callback.
                    // Code reading it must not assume it is set just because getOaid was called.
                    @Override
                    public void onOAIDGetComplete(String result) {
                        //result为结果
                        Log.i(NetWorkConst.EYUTAG, "oaid result:" + result);
                        MeritHeader.oaid = result;
                        sp.edit().putString(KEY_OAID, TextUtils.isEmpty(result) ? "" : result).apply();
                    }

                    // Nothing is cached on error, so the next getOaid call retries.
                    @Override
                    public void onOAIDGetError(Exception error) {
                        // 获取oaid失败，error为异常
                        Log.i(NetWorkConst.EYUTAG, " oaid error:" + error.getMessage());
                    }
                });
            } else {
                MeritHeader.oaid = sp_oaid;
                Log.i(NetWorkConst.EYUTAG, "tmp oaid is:" + MeritHeader.oaid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //bugly
        try {
            String MERIT_ECHANNEL = ResourceUtil.getMetaData(context, "EyuApplicatinChannel");
            // Device info is read only when the EyuApplicatinChannel meta-data is empty. The calls
            // are made for their caching side effect, and their results are discarded.
            if (TextUtils.isEmpty(MERIT_ECHANNEL)) {//空才去获取
                MeritDeviceUtil.getCpuHardware();
                MeritDeviceUtil.getCpuName();
                MeritDeviceUtil.getMemorySize();
            }
            String MERIT_BLYAPPID = context.getString(ResourceUtil.getStringId(context, "MERIT_BUGLY_APPID"));
            // Crash reporting starts only when the MERIT_BUGLY_APPID string resource is non-empty,
            // and it is given the application context.
            if (!TextUtils.isEmpty(MERIT_BLYAPPID)) {
                Log.e(NetWorkConst.EYUTAG, " bugly init " + MERIT_BLYAPPID);

                CrashReport.initCrashReport(context.getApplicationContext(), MERIT_BLYAPPID, true);
            }
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "  bugly " + e.getMessage());
        }
        
    }

}
