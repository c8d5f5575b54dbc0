/*
 * Answers both outcomes of the phone-state permission flow, and each ends in the same init network
 * call. A denial stores a generated UUID, and a grant stores the device ID it receives. That ID
 * may be an empty string.
 */
package com.belnevex.mtsdk.callbackhelpers;

import android.app.Activity;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritPermisionCallback;
import com.belnevex.mtsdk.network.MeritApiClient;

/**
 * 处理 READ_PHONE_STATE 权限申请的 成功/失败 两个回调，
 * 成功时设设备 ID 后发起网络请求，失败时用默认 UUID 发起网络请求。
 */
public final class PhoneStatePermissionCallback implements MeritPermisionCallback {

    public final Activity activity;
    public final MeritApiCallback callback;

    public PhoneStatePermissionCallback(Activity activity, MeritApiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void EyuPermisionFailCallBack(String args) {
        // Without the permission, a generated UUID stands in as the device identity before init.
        MeritTool.setDeviceUUID(activity);
        MeritApiClient.networkWithInit(activity, callback, true);
    }

    @Override
    public void EyuPermisionSuccessCallBack(String args) {
        MeritTool.setDeviceALLPlatfrom(activity, args);
        MeritApiClient.networkWithInit(activity, callback, true);
    }
}
