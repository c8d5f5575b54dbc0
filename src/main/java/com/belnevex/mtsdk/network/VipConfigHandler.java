/*
 * Reports the VIP config reply to a MeritApiCallback. A transport failure becomes an Error with a
 * JSON body holding result 11028. A reply counts as success only when its result is 1; otherwise
 * it becomes an Error whose message is the raw response.
 */
package com.belnevex.mtsdk.network;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class VipConfigHandler extends JsonResponseHandler {

    public final MeritApiCallback callback;

    public VipConfigHandler(MeritApiCallback callback) {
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
        Logger.i("networkvipConfig" + response.toString());
        // 0 by default, so a missing or unreadable result is reported as a failure carrying the
        // whole response.
        int result = 0;
        try {
            result = response.getInt("result");//返回成功失败状态0失败  1成功

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == 1) {
            if (response != null) {
                // 空数组形式的 data 统一替换为空对象
                if (response.optJSONArray("data") != null && response.optJSONArray("data").length() == 0) {
                    try {
                        response.remove("data");
                        response.put("data", new JSONObject());
                    } catch (Throwable tx) {
                    }
                }
            }

            callback.EyuApiSuccessCallBack(response);
        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }


    }
}
