// Stand-in for the Tencent GDT ad-conversion SDK (not served by any registry): conversion actions, which are only logged.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    private static final String TAG = "GDTAction";

    private static volatile String userActionSetId;
    private static volatile String userUniqueId;

    /**
     * This stub ignores context and appSecret and keeps actionSetId only for log lines, while the
     * real SDK uses them to set up reporting.
     */
    public static void init(Context context, String actionSetId, String appSecret) {
        userActionSetId = actionSetId;
        Log.i(TAG, "init " + actionSetId);
    }

    public static void start() {
        Log.i(TAG, "start " + userActionSetId);
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "action " + action + " " + params + " set=" + userActionSetId + " user=" + userUniqueId);
    }
}
