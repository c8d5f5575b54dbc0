/*
 * MeritBoolCallback handed to GmManager from the FAQ screen. Success passes the activity to
 * GmManager.openGm. Failure loads the gm page in the activity's WebView and schedules FaqHandler
 * message 3.
 */
package com.belnevex.mtsdk.browser;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.gm.GmManager;

/**
 * Result of GmManager.openGmTask for the customer-service tab: once the chat user is switched the
 * chat opens; otherwise the web customer-service page is loaded in the tab instead.
 */
public class FaqLoginCallback implements MeritBoolCallback {
    public final MeritFaqActivity activity;

    public FaqLoginCallback(MeritFaqActivity meritFaqActivity) {
        this.activity = meritFaqActivity;
    }

    @Override
    public void EyuBoolSuccessCallBack(boolean result) {
        GmManager.openGm(activity);
    }

    @Override
    public void EyuBoolFailCallBack(boolean result) {
        // This uses the stored id and account even when they are empty, with none of openFAQPage's
        // guest fallback.
        MeritFaqActivity.getWebView(activity).loadUrl(FaqHelper.getUrl(activity, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT), FaqHelper.gmUrl));
        // The history is cleared one second after the load starts, so back does not go to the page
        // shown before.
        MeritFaqActivity.getHandler(activity).sendEmptyMessageDelayed(3, 1000);
    }
}
