/*
 * Handles the init response. On success it passes the server JSON straight to initResult. On
 * failure it retries init until the shared retry count runs out, then reports an error object it
 * builds.
 */
package com.belnevex.mtsdk.rh;

import android.app.Activity;
import android.util.Log;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.core.base.bean.MeritBaseRequestBean;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RhInitHandler extends JsonResponseHandler {
    public final RhApi rhApi;
    public final Activity activity;
    public final MeritBaseRequestBean requestBean;

    public RhInitHandler(RhApi rhApi, Activity activity, MeritBaseRequestBean requestBean) {
        this.rhApi = rhApi;
        this.activity = activity;
        this.requestBean = requestBean;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {

        // The return value is ignored; the check reads the field after the decrement. Starting
        // from 3, the first failure leaves 2 and retries, the second leaves 1 and retries, and the
        // third leaves 0 and reports, so init is tried three times in all.
        RhApi.decrementRetryCount();
        if (RhApi.retryCount >= 1) {
            Log.i(NetWorkConst.EYUTAG, "RHSDK_INIT断网重连还剩" + RhApi.retryCount + "次");
            // Reuses the same activity and request bean; rhInit creates a new handler for the
            // retry.
            rhApi.rhInit(activity, requestBean);
        } else {
            // The error object holds result 11028, a message and the raw error text. It is passed
            // to initResult after a toast.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("result", 11028);
                jsonObject.put("msg", "初始化网络连接错误");
                jsonObject.put("error", error_msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MeritTool.toast(activity, "初始化网络连接错误", false);

            if (RhApi.getCallBack(rhApi) != null) {
                RhApi.getCallBack(rhApi).initResult(jsonObject);
            }
        }
    }


    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.i("rhinit" + response.toString());
        if (RhApi.getCallBack(rhApi) != null) {
            RhApi.getCallBack(rhApi).initResult(response);
        }
    }

}
