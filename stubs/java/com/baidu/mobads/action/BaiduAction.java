// Stand-in for the Baidu ad-conversion SDK (not served by any registry): conversion actions, which are only logged.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class BaiduAction {

    private static final String TAG = "BaiduAction";

    private static volatile long userActionSetId;
    private static volatile String oaid;

    /**
     * Unlike the SDK, which needs the secret to report, this keeps neither the context nor the
     * secret, only the set id that logAction's log lines show.
     */
    public static void init(Context context, long actionSetId, String appSecret) {
        userActionSetId = actionSetId;
        Log.i(TAG, "init " + actionSetId);
    }

    public static void setActivateInterval(Context context, int days) {
        Log.i(TAG, "activate interval " + days + " days");
    }

    public static void enableClip(boolean enable) {
        Log.i(TAG, "clip " + enable);
    }

    public static void setPrintLog(boolean print) {
        Log.i(TAG, "print log " + print);
    }

    public static void setOaid(String id) {
        oaid = id;
    }

    public static void setPrivacyStatus(int status) {
        Log.i(TAG, "privacy status " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "action " + action + " " + params + " set=" + userActionSetId + " oaid=" + oaid);
    }
}
