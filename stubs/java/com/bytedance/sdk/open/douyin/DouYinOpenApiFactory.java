// Stand-in for the Douyin open SDK (not served by any registry): a device without the Douyin app, whose replies are still read.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * authorize answers false and sends nothing, as the Douyin app is not on this device.
 * handleIntent reads a reply the way Douyin hands it back to the app's entry activity: the extras
 * written by BaseResp.toBundle. A test plays Douyin by starting the entry activity with such an
 * intent (an Authorization.Response with errorCode 0 and an authCode for success, a non-zero
 * errorCode for failure); an intent without a reply goes to onErrorIntent.
 */
public class DouYinOpenApiFactory {

    private static final String TAG = "DouYinOpenApi";

    private static volatile boolean debuggable;
    private static volatile DouYinOpenConfig config;

    public static void setDebuggable(boolean debug) {
        debuggable = debug;
    }

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean authorize(Authorization.Request request) {
                if (debuggable) {
                    Log.i(TAG, "authorize scope=" + request.scope + " clientKey=" + config.clientKey + ": Douyin is not installed");
                }
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                // Only a sign-in reply (type 2) is read here. A reply of any other type, which the
                // Douyin SDK would hand to onResp, goes to onErrorIntent, as an intent without a
                // reply does.
                if (extras == null || extras.getInt(BaseResp.KEY_TYPE) != Authorization.Response.TYPE) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response response = new Authorization.Response();
                response.fromBundle(extras);
                handler.onResp(response);
                return true;
            }
        };
    }
}
