// Stand-in for ByteDance AppLog (not served by any registry): attribution reporting that sends nothing and only logs.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Logs each event with the app id and user id it would be reported under.
 */
public class AppLog {

    private static final String TAG = "AppLog";
    private static final IAppLogInstance INSTANCE = new IAppLogInstance() {
    };

    private static volatile String appId;
    private static volatile String userUniqueId;

    public static IAppLogInstance getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig config) {
        appId = config.appId;
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel);
    }

    /**
     * No OAID is read on this device, so the observer is never called.
     */
    public static void setOaidObserver(IOaidObserver observer) {
    }

    /**
     * Nothing is uploaded, so there is nothing to encrypt or compress.
     */
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "event " + event + " " + params + " appId=" + appId + " user=" + userUniqueId);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }
}
