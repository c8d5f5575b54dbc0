/*
 * Starts an OAID lookup through the MIIT identifier library when its listener interface is on the
 * classpath; if that class is absent, the AppIdsUpdater hears an empty string at once on the
 * caller's thread.
 */
package com.belnevex.mtsdk.sdk.plugin.oaid;

import android.content.Context;
import android.util.Log;

import com.belnevex.mtsdk.core.base.ObjFactory;

public class MiitHelper {
    public interface AppIdsUpdater {
        void getOAID(String oaId);
    }

    public AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        if (!ObjFactory.isHaveClass("com.bun.miitmdid.interfaces.IIdentifierListener")) {
            if (null != _listener) {
                _listener.getOAID("");
            }
            return;
        }
        int errorCode = CallFromReflect(cxt);
        // The result code is only logged, not passed to the listener.
        Log.d(MiitHelper.class.getSimpleName(), "return value: " + String.valueOf(errorCode));
    }

    private int CallFromReflect(Context cxt) {
        return 0;
    }
}
