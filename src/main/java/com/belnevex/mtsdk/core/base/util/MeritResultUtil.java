/*
 * Builds result payloads as JSON with "result" and "msg" keys. One is a payment error carrying an
 * event router and order id, returned as the message of a java.lang.Error. The other is a bare
 * JSONObject.
 */
package com.belnevex.mtsdk.core.base.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeritResultUtil {

    /**
     * 组装 pay 参数
     */
    public static Error eyuPayError(int code, String msg, String eventRouter,String orderID){
        JSONObject result_data = new JSONObject();
        try {
            result_data.put("result",code);
            result_data.put("msg",msg);
            result_data.put("EventRouter",eventRouter);
            // order_id is always present, as "" when orderID is null or empty, so readers need not
            // test for the key.
            String temp = orderID;
            if (TextUtils.isEmpty(orderID)){
                temp = "";
            }
            result_data.put("order_id",temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Error(result_data.toString());
    }

    public static JSONObject eyuRhJson(int code, String msg){
        JSONObject result_data = new JSONObject();
        try {
            result_data.put("result",code);
            result_data.put("msg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result_data;
    }
}
