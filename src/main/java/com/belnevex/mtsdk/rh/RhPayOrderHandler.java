/*
 * Final step of the payment flow: the order response goes to the callback's payResult. On failure
 * it sends an error object with result 11028, a message and the raw error text instead, and logs
 * the status. No toast is shown and no retry happens here.
 */
package com.belnevex.mtsdk.rh;

import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RhPayOrderHandler extends JsonResponseHandler {
    public final RhApi rhApi;

    public RhPayOrderHandler(RhApi rhApi) {
        this.rhApi = rhApi;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("result", 11028);
            jsonObject.put("msg", "payOrder网络连接错误");
            jsonObject.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i( "payorder" + " error " + statusCode + " error_msg " + error_msg);
        if (RhApi.getCallBack(rhApi) != null) {
            RhApi.getCallBack(rhApi).payResult(jsonObject);
        }
    }


    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // Success passes the server JSON as it is, so payResult must tell outcomes apart by its
        // content.
        Logger.i("payorder" + response.toString());
        if (RhApi.getCallBack(rhApi) != null) {
            RhApi.getCallBack(rhApi).payResult(response);
        }
    }

}
