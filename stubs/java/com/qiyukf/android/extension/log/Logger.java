// Stand-in for a utility of the Qiyu customer-service SDK (not served by any registry): its logger.
package com.qiyukf.android.extension.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "QiyuExtension";

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
