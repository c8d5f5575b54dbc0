/*
 * Turns the reply to a cancel-type request into a call on a MeritApiCallback. A transport failure
 * becomes an Error whose message is a JSON string holding result 11028, a fixed message and the
 * library's error text. Any reply that arrives is logged and passed on whole, whatever its result
 * field says.
 */
package com.belnevex.mtsdk.network;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class CancelHandler extends JsonResponseHandler {

    /**
     * Both handlers call this without a null check, so it must be set.
     */
    public final MeritApiCallback callback;

    public CancelHandler(MeritApiCallback callback) {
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
        Logger.i("networkWithCannel " + response.toString());
        JSONObject data = new JSONObject();
        try {
            data = response.getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The full response reaches the caller even when data is missing, so callers must check
        // result themselves.
        callback.EyuApiSuccessCallBack(response);

    }
}
