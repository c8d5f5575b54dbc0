/*
 * Runnable that keeps a PayWebViewClient and calls its activity's checkOrder on every run, so
 * redirect-triggered order checks can be scheduled later.
 */
package com.belnevex.mtsdk.adapter;

import com.belnevex.mtsdk.activity.MeritWebPayActivity;

public class WechatRedirectCheckOrderTask implements Runnable {
    public final MeritWebPayActivity.PayWebViewClient client;

    public WechatRedirectCheckOrderTask(MeritWebPayActivity.PayWebViewClient client) {
        this.client = client;
    }

    /**
     * Calls checkOrder on the client's activity each time it runs.
     */
    @Override
    public void run() {
        client.activity.checkOrder();
    }
}
