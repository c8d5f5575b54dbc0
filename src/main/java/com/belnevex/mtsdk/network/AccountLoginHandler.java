/*
 * Routes the outcome of an account-login request to a MeritApiCallback. A failed request yields an
 * Error carrying a JSON string with result 11028 and the error text, which is also appended to
 * msg. A reply succeeds only when its integer "result" is 1; every other reply reaches the fail
 * callback as an Error holding the reply's JSON text.
 */
package com.belnevex.mtsdk.network;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.sdk.util.MeritCLog;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountLoginHandler extends JsonResponseHandler {

    public final MeritApiCallback callback;

    public AccountLoginHandler(MeritApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", 11028);
            jsonObject.put("msg", "网络连接错误" + " error is " + error_msg);
            jsonObject.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Error error = new Error(jsonObject.toString());
        callback.EyuApiFailCallBack(error);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkWithAccountLogin" + response.toString());
        // Stays 0 when the parse fails, so a reply without a readable "result" goes down the fail
        // path. The broader catch also sends the message to MeritCLog.
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
            MeritCLog.showLogE("networkWithAccountLogin " + e.getMessage());
        }
        if (result == 1) {
            callback.EyuApiSuccessCallBack(response);
        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }
}
