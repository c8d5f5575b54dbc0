/*
 * Delivers the login response to the callback's loginResult. There is no retry on failure. Instead
 * it builds an error object with result 11028, a message and the raw error text, toasts the
 * message and logs the status before delivering it, so callers get the same method in both cases.
 */
package com.belnevex.mtsdk.rh;

import android.app.Activity;

import com.belnevex.mtsdk.MeritTool;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RhLoginHandler extends JsonResponseHandler {
    public final RhApi rhApi;
    public final Activity activity;

    public RhLoginHandler(RhApi rhApi, Activity activity) {
        this.rhApi = rhApi;
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("result", 11028);
            jsonObject.put("msg", "登录网络连接错误");
            jsonObject.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MeritTool.toast(activity, "登录网络连接错误", false);
        Logger.i( "rhLogin" + " error " + statusCode + " error_msg " + error_msg);
        if (RhApi.getCallBack(rhApi) != null) {
            RhApi.getCallBack(rhApi).loginResult(jsonObject);
        }
    }


    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("rhLogin" + response.toString());
        if (RhApi.getCallBack(rhApi) != null) {
            RhApi.getCallBack(rhApi).loginResult(response);
        }
    }

}
