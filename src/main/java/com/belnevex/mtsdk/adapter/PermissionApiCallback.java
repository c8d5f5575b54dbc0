/*
 * API callback that forwards a successful response to a permission request listener without
 * reading the response body; failures do nothing.
 */
package com.belnevex.mtsdk.adapter;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

import org.json.JSONObject;

/**
 * 接口请求成功后通知 {@link PermissionActivity.RequestListener}
 */
public final class PermissionApiCallback implements MeritApiCallback {
    public final PermissionActivity.RequestListener reqListener;

    public PermissionApiCallback(PermissionActivity.RequestListener callback) {
        this.reqListener = callback;
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject jsodata) {
        // A null listener turns success into a no-op.
        if (reqListener != null) {
            reqListener.onRequestCallback();
        }
    }

    @Override
    public void EyuApiFailCallBack(Error error) {

    }

}
