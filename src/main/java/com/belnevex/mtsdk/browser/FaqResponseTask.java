/*
 * Runnable that applies the page's OpenSpeekDetail value to MeritFaqActivity's native top bar and
 * menu. It changes views, so it has to run on the main thread.
 */
package com.belnevex.mtsdk.browser;

import android.text.TextUtils;
import android.view.View;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;

/**
 * H5 "OpenSpeekDetail": "\"open\"" hides the native top bar and menu around a post detail page;
 * any other value shows the top bar again, and the menu only in menu mode (no "url" extra).
 */
public class FaqResponseTask implements Runnable {
    public final MeritFaqActivity activity;
    public final String jsonString;

    public FaqResponseTask(MeritFaqActivity meritFaqActivity, String jsonString) {
        this.activity = meritFaqActivity;
        this.jsonString = jsonString;
    }

    @Override
    public void run() {
        // The value is compared with its JSON quotes included, so it must be the five letters
        // wrapped in quotes. A null value counts as not open.
        boolean open = "\"open\"".equals(jsonString);
        // The top bar is null-checked here, but the menu below is used without a check.
        if (MeritFaqActivity.getRlMenuTop(activity) != null) {
            MeritFaqActivity.getRlMenuTop(activity).setVisibility(open ? View.GONE : View.VISIBLE);
        }
        if (open) {
            MeritFaqActivity.getLlMenu(activity).setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(MeritFaqActivity.getUrl(activity))) {
            MeritFaqActivity.getLlMenu(activity).setVisibility(View.VISIBLE);
        }
    }
}
