package com.belnevex.mtsdk.network;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the H5 jump config (api/sdk/activity/config) response the same way VipConfigHandler
 * handles the VIP popup config.
 */
public final class H5JumpConfigCallback extends JsonResponseHandler {

    public final MeritApiCallback callback;

    public H5JumpConfigCallback(MeritApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        String networkFailuremsg = "网络连接错误";
        int networkFailurecode = 11028;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", networkFailurecode);
            jsonObject.put("msg", networkFailuremsg);
            jsonObject.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Error error = new Error(jsonObject.toString());
        callback.EyuApiFailCallBack(error);

    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkH5JumpConfig" + response.toString());
        int result = 0;
        try {
            // A missing or non-numeric result leaves 0, which is treated as failure.
            result = response.getInt("result");//返回成功失败状态0失败  1成功

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == 1) {
            // 空数组形式的 data 统一替换为空对象
            if (response.toString().contains("\"data\":[]")) {
                try {
                    response.remove("data");
                    response.put("data", new JSONObject());
                } catch (Throwable tx) {
                }
            }

            callback.EyuApiSuccessCallBack(response);
        } else {
            // Any result other than 1 fails, with the full response text as the Error message.
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }


    }
}
