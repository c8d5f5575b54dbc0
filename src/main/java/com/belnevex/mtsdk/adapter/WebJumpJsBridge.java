/*
 * JavaScript bridge that lets a page close the held activity; because JavascriptInterface methods
 * run off the UI thread, the close is posted with runOnUiThread.
 */
package com.belnevex.mtsdk.adapter;

import android.app.Activity;
import android.webkit.JavascriptInterface;


public class WebJumpJsBridge {
    public final Activity activity;

    public WebJumpJsBridge(Activity meritWebJumpActivity) {
        this.activity = meritWebJumpActivity;
    }

    @JavascriptInterface
    public void closeWebviewPage() {
        activity.runOnUiThread(new CloseWebviewTask(this));
    }
}
