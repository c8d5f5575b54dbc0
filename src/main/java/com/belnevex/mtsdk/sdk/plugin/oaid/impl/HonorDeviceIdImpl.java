/*
 * Fetches the advertising identifier through the Honor ads identifier client on a worker thread
 * and passes it to an IOAIDGetter, with an empty string on any failure. supportOAID only checks
 * that a context is present, so whether the service works is learned from doGet's result.
 */
package com.belnevex.mtsdk.sdk.plugin.oaid.impl;

import android.content.Context;

import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.belnevex.mtsdk.sdk.plugin.oaid.IDeviceId;
import com.belnevex.mtsdk.sdk.plugin.oaid.IOAIDGetter;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

public class HonorDeviceIdImpl implements IDeviceId {

    public Context context;

    public HonorDeviceIdImpl(Context context) {
        this.context = context;
    }

    @Override
    public void doGet(final IOAIDGetter getter) {
        // Running the lookup on a new thread lets doGet return at once, and the getter is called
        // from that worker thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    MeritCLog.showLogI(" HonorDeviceIdImpl oaid:" + adInfo.id);
                    MeritCLog.showLogI(" HonorDeviceIdImpl limit:" + adInfo.isLimit + "");
                    if (adInfo != null) {
                        getter.onOAIDGetComplete(adInfo.id);
                    } else {
                        getter.onOAIDGetComplete("");
                    }
                } catch (Exception e) {
                    MeritCLog.showLogI("HonorDeviceIdImpl Exception:" + e.toString());
                    getter.onOAIDGetComplete("");
                } catch (NoClassDefFoundError ex) {
                    MeritCLog.showLogI("HonorDeviceIdImpl NoClassDefFoundError:" + ex.toString());

                    getter.onOAIDGetComplete("");
                }
            }
        }.start();
    }

    @Override
    public boolean supportOAID() {
        // Returns true for any non-null context and does not probe for the identifier service.
        if (this.context == null) {
            return false;
        }
        return true;
    }
}
