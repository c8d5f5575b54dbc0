/*
 * Handles the reply to the anti-addiction payment check that PayInitCallback starts. It carries
 * the original callback, activity, amount and channel list, so an approved check goes straight to
 * GameSDKApi.handlePayUI. A network failure and a refusal both end in callback.EyuApiFailCallBack
 * with a JSON error text; network errors use result 11028.
 */
package com.belnevex.mtsdk.network;

import android.app.Activity;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.dialog.PlayerHelpDialog;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the fcm/check/pay response. Result 1 allows the payment and opens the pay UI with the
 * money and channels that were checked; any other result refuses it.
 */
public final class CheckPayCallback extends JsonResponseHandler {

    public final MeritApiCallback callback;
    public final Activity activity;
    public final String money;
    public final JSONArray jsonArray;

    public CheckPayCallback(MeritApiCallback callback, Activity activity, String money, JSONArray jsonArray) {
        this.callback = callback;
        this.activity = activity;
        this.money = money;
        this.jsonArray = jsonArray;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // Builds the same result and msg keys that the login callbacks read from error text, and
        // adds the raw error under "error".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", 11028);
            jsonObject.put("msg", "网络连接错误");
            jsonObject.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Error error = new Error(jsonObject.toString());
        callback.EyuApiFailCallBack(error);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("networkCheckPay" + response.toString());
        // result stays 0 when the key is missing or not an int, which leads to the refusal branch,
        // possibly with an empty msg.
        int result = 0;
        String msg = "";
        try {
            result = response.getInt("result");
            if (ParserJsonUtils.hasAndNotNull(response, "msg")) {
                msg = response.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result == 1) {
            GameSDKApi.handlePayUI(activity, callback, money, jsonArray);
        } else {
            // 11062-11064 are the minors' payment limits, shown in the help dialog with the
            // server's msg; other refusals only toast msg.
            if (result == 11062 || result == 11063 || result == 11064) {
                PlayerHelpDialog helpDialog = new PlayerHelpDialog(activity);
                helpDialog.customMessage = msg;
                helpDialog.show(result);
            } else {
                MeritTool.toast(activity, msg, false);
            }
            // The whole response text becomes the Error message, sent after the dialog or toast is
            // shown.
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }
    }
}
