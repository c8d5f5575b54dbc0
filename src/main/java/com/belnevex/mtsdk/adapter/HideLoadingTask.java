/*
 * Runnable that calls MeritTool.hideLoading and then CoreUtil.hideLoading on the activity of the
 * held pay web client.
 */
package com.belnevex.mtsdk.adapter;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.MeritWebPayActivity;
import com.belnevex.mtsdk.sdk.util.CoreUtil;

public class HideLoadingTask implements Runnable {
    public final MeritWebPayActivity.PayWebViewClient client;

    public HideLoadingTask(MeritWebPayActivity.PayWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        MeritTool.hideLoading(client.activity);
        CoreUtil.hideLoading(client.activity);
    }
}
