/*
 * Passes the quit-check reply to the MeritApiCallback unchanged after logging it. A transport
 * failure becomes an Error whose message is a JSON object with result 11028, a fixed message and
 * the error text.
 */
package com.belnevex.mtsdk.network;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuitCheckHandler extends JsonResponseHandler {
    public final MeritApiCallback callback;

    public QuitCheckHandler(MeritApiCallback callback) {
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
        Logger.i("networkWithQuitCheck" + response.toString());

        // result is not checked, so a server-side failure still arrives through the success
        // callback.
        callback.EyuApiSuccessCallBack(response);

    }
}
