package com.belnevex.mtsdk.browser;

import android.webkit.JavascriptInterface;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;

/**
 * JS object "custom": closeWebviewPage() closes the FAQ page on the UI thread.
 */
public class WebCloseBridge {
    public final MeritFaqActivity activity;

    public WebCloseBridge(MeritFaqActivity meritFaqActivity) {
        this.activity = meritFaqActivity;
    }

    @JavascriptInterface
    public void closeWebviewPage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
