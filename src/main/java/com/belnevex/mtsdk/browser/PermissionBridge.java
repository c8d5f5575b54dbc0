/*
 * Object exposed to the FAQ page that starts MeritFaqActivity's storage-permission flow. It also
 * serves as the MeritBoolCallback the activity answers, and each answer goes back to the page by
 * loading a javascript: URL.
 */
package com.belnevex.mtsdk.browser;

import android.webkit.JavascriptInterface;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;

/**
 * JS object "custom1": the page asks for the storage permission before it picks an image, and
 * gets the answer through its javascript:openFile(granted). The JS method name is this SDK's own
 * choice.
 */
public class PermissionBridge implements MeritBoolCallback {
    public final MeritFaqActivity activity;

    public PermissionBridge(MeritFaqActivity meritFaqActivity) {
        this.activity = meritFaqActivity;
    }

    /**
     * Called on the JS bridge thread, so the request is posted to the activity's handler.
     */
    @JavascriptInterface
    public void requestStoragePermission() {
        // Posting moves the request from the bridge thread onto the handler's thread, where the
        // activity can ask for permission and show dialogs.
        MeritFaqActivity.getHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                MeritFaqActivity.requestStoragePermission(activity, PermissionBridge.this);
            }
        });
    }

    @Override
    public void EyuBoolSuccessCallBack(boolean result) {
        // Calls the page's openFile with true so the page can go on to pick an image.
        MeritFaqActivity.getWebView(activity).loadUrl("javascript:openFile(true)");
    }

    @Override
    public void EyuBoolFailCallBack(boolean result) {
        // Calls openFile with false so the page can handle the refusal itself.
        MeritFaqActivity.getWebView(activity).loadUrl("javascript:openFile(false)");
    }
}
