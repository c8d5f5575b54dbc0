// Stand-in for the Qiyu customer-service SDK (not served by any registry): session rating and closing, with no rating page.
package com.qiyukf.unicorn.api.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

public class EventService {

    /**
     * There is no rating page, so the rating ends at once with no rating given: success with an
     * empty result, posted to the main looper.
     */
    public static void openEvaluation(Context context, String sessionId, final RequestCallbackWrapper<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("");
            }
        });
    }

    public static void closeSession(String sessionId, String message) {
        Log.i("Unicorn", "closeSession " + sessionId + " " + message);
    }
}
