/*
 * Wraps the JSON through ApiResponseFactory.handleResponse before deciding. On success the first
 * pay channel and pay_item.local_money are copied into MeritPayModel. The amount and the full
 * channel array then go to MeritApiClient.networkCheckPay, whose reply CheckPayCallback handles,
 * or straight to GameSDKApi.handlePayUI. On failure the fail callback runs first, and the report's
 * errorMsg carries the result code in brackets.
 */
package com.belnevex.mtsdk.network;

import android.app.Activity;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.entities.MeritPayModel;
import com.belnevex.mtsdk.sdk.common.MeritEventParamKey;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step one of payment. On success it stores the pay way and amount in MeritPayModel's static
 * fields, then opens the pay UI, through the anti-addiction pay check when indulgeStatus is set.
 * Failures go to the fail callback and are reported as "payInitFail".
 */
public final class PayInitCallback extends JsonResponseHandler {
    public final MeritApiCallback callback;
    public final Activity activity;

    public PayInitCallback(MeritApiCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // Network failures use a fixed code and message. For example, error_msg "timeout" is
        // reported as "timeout[11028]".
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
        Logger.i("payInit error " + statusCode + " error_msg " + error_msg);
        reportPayInitFail(error_msg + "[" + networkFailurecode + "]");
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("payInit" + response.toString());

        // Any exception here, including a malformed response, is printed and swallowed. Then the
        // callback hears nothing and no pay UI opens.
        try {
            ResponseEntity responseEntity = ApiResponseFactory.handleResponse(response);
            if (responseEntity.isSuccess()) {
                // Starts empty, so a response without pay_channel still passes a non-null array
                // on.
                JSONArray payChannel = new JSONArray();
                if (ParserJsonUtils.hasAndNotNull(responseEntity.data, "pay_channel")) {
                    payChannel = responseEntity.data.getJSONArray("pay_channel");
                    //所有支持的充值方式中，选中排在第一个的充值方式
                    if (payChannel.length() > 0) {
                        // The cast expects string entries; any other type throws
                        // ClassCastException, which the outer catch swallows.
                        MeritPayModel.payWay = (String) payChannel.get(0);
                    }
                }
                if (ParserJsonUtils.hasAndNotNull(responseEntity.data, "pay_item")) {
                    JSONObject payItem = responseEntity.data.getJSONObject("pay_item");
                    // When pay_item or local_money is absent, amount keeps the value
                    // MeritPayModel's static field already held.
                    if (ParserJsonUtils.hasAndNotNull(payItem, "local_money")) {
                        //本地货币金额
                        MeritPayModel.amount = payItem.getString("local_money");
                    }
                }
                // Same switch as the login flow's 17006 step: with anti-addiction on, the amount is
                // checked before the pay UI opens.
                if (MeritHeader.indulgeStatus) {
                    MeritApiClient.networkCheckPay(activity, MeritPayModel.amount, callback, payChannel);
                } else {
                    GameSDKApi.handlePayUI(activity, callback, MeritPayModel.amount, payChannel);
                }
            } else {
                // Refusal path: the server msg is toasted, the whole response goes to the fail
                // callback, and msg is reported with the result, so msg "busy" and result 5 give
                // "busy[5]".
                MeritTool.toast(activity, responseEntity.msg, false);
                Error error = new Error(response.toString());
                callback.EyuApiFailCallBack(error);
                reportPayInitFail(responseEntity.msg + "[" + responseEntity.result + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reporting errors are swallowed. The fail callback has already been delivered by then.
     */
    private void reportPayInitFail(String errorMsg) {
        try {
            // The map has the single key errorMsg and is sent as the
            // MeritEventParamKey.PAYINITFAIL event.
            HashMap<String, String> map = new HashMap<>();
            map.put("errorMsg", errorMsg);
            MeritPtImp.getInstance().reportToServer(activity, MeritEventParamKey.PAYINITFAIL, map);
        } catch (Exception e) {

        }
    }
}
