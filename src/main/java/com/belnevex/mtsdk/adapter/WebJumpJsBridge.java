package com.belnevex.mtsdk.adapter;

import android.webkit.JavascriptInterface;

import com.belnevex.mtsdk.activity.MeritWebJumpActivity;

public class WebJumpJsBridge {
    public final MeritWebJumpActivity activity;

    public WebJumpJsBridge(MeritWebJumpActivity meritWebJumpActivity) {
        this.activity = meritWebJumpActivity;
    }

    @JavascriptInterface
    public void closeWebviewPage() {
        activity.runOnUiThread(new CloseWebviewTask(this));
    }
}
