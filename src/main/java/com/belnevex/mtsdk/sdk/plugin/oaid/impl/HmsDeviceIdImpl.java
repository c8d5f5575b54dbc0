/*
 * Fetches the advertising identifier through the HMS ads identifier client on a worker thread and
 * passes it to an IOAIDGetter, sending an empty string when the lookup throws. supportOAID checks
 * for installed HMS packages, so a caller can use it to decide whether calling doGet is
 * worthwhile.
 */
package com.belnevex.mtsdk.sdk.plugin.oaid.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.belnevex.mtsdk.sdk.plugin.oaid.IDeviceId;
import com.belnevex.mtsdk.sdk.plugin.oaid.IOAIDGetter;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

public class HmsDeviceIdImpl implements IDeviceId {

    /**
     * Used by both methods; a null context makes supportOAID return false.
     */
    public Context context;

    public HmsDeviceIdImpl(Context context) {
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    public void doGet(final IOAIDGetter getter) {
        // The lookup runs on a new thread, so doGet returns at once and the getter is called from
        // that worker thread, not from the caller's thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    MeritCLog.showLogI(" HmsDeviceIdImpl oaid:" + adInfo.getId());
                    MeritCLog.showLogI(" HmsDeviceIdImpl limit:" + adInfo.isLimitAdTrackingEnabled() + "");
                    getter.onOAIDGetComplete(adInfo.getId());
                } catch (Exception e) {
                    // Any exception here, including one from a null context or a null result,
                    // still gives the getter an answer: an empty string, meaning no OAID.
                    MeritCLog.showLogI("HmsDeviceIdImpl Exception:" + e.toString());
                    getter.onOAIDGetComplete("");
                }
            }
        }.start();

    }

    @Override
    public boolean supportOAID() {
        if (this.context == null) {
            return false;
        }
        try {
            PackageManager pm = this.context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch below turns that into false.
            if (pm.getPackageInfo("com.huawei.hwid", 0) != null || pm.getPackageInfo("com.huawei.hwid.tv", 0) != null || pm.getPackageInfo("com.huawei.hms", 0) != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            MeritCLog.showLogI("HmsDeviceIdImpl supportOAID Exception:" + e.toString());
        }
        return false;
    }
}
