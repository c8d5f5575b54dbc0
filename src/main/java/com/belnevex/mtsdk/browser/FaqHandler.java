/*
 * Handler on the given looper that carries MeritFaqActivity's delayed work. It reaches the
 * activity's state through its static accessors, and codes other than 2 and 3 are ignored.
 */
package com.belnevex.mtsdk.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;

/**
 * Delayed messages of MeritFaqActivity. Codes: 2 resets the ivUser tap count (sent 2 s after
 * each tap), 3 clears the WebView history (sent 1 s after a tab loads), so back does not return
 * to another tab.
 */
public class FaqHandler extends Handler {

    public final MeritFaqActivity activity;

    public FaqHandler(MeritFaqActivity meritFaqActivity, Looper looper) {
        super(looper);
        this.activity = meritFaqActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                MeritFaqActivity.setClickCount(activity, 0);
                break;
            case 3:
                // getWebView may return null, and then message 3 does nothing.
                if (MeritFaqActivity.getWebView(activity) != null) {
                    MeritFaqActivity.getWebView(activity).clearHistory();
                }
                break;
        }
    }
}
