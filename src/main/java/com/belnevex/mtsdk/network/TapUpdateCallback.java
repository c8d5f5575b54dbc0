/*
 * Holds the init handler and the init reply until a permission request reports back, then hands
 * that reply to handler.callback and marks the SDK as initialised through the static
 * MeritHeader.isInitStatus.
 */
package com.belnevex.mtsdk.network;

import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

import org.json.JSONObject;

/**
 * 版本更新检查结束后完成初始化：回调初始化成功并标记已初始化
 */
public class TapUpdateCallback implements PermissionActivity.RequestListener {
    public final InitHandler handler;
    public final JSONObject response;

    public TapUpdateCallback(InitHandler handler, JSONObject response) {
        this.handler = handler;
        this.response = response;
    }

    /**
     * Finishes init as InitHandler does when no update check runs: success first, then
     * isInitStatus.
     */
    @Override
    public void onRequestCallback() {
        handler.callback.EyuApiSuccessCallBack(response);
        MeritHeader.isInitStatus = true;
    }
}
