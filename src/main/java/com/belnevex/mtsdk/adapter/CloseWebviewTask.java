/*
 * Runnable that logs an error-level line and finishes the activity held by the given JS bridge; it
 * is meant to run on the UI thread.
 */
package com.belnevex.mtsdk.adapter;

import android.util.Log;

import com.belnevex.mtsdk.requests.NetWorkConst;

public class CloseWebviewTask implements Runnable {
    public final WebJumpJsBridge bridge;

    public CloseWebviewTask(WebJumpJsBridge webJumpJsBridge) {
        this.bridge = webJumpJsBridge;
    }

    @Override
    public void run() {
        Log.e(NetWorkConst.EYUTAG, "关闭关闭");
        bridge.activity.finish();
    }
}
