/*
 * Handles the payment-init response and, when the server reports success, goes straight on to the
 * order request. It copies the first listed pay channel and the local money amount from the
 * response data into the static MeritPayModel fields. It then builds an RhPayOrderBean from the
 * activity, adds extra data from the callback's payBefore for two channel values, and calls
 * rhPayOrder. An unsuccessful response goes unchanged to payResult, and network or parsing
 * failures reach payResult as an error object with result 11028.
 */
package com.belnevex.mtsdk.rh;

import android.app.Activity;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.bean.RhPayOrderBean;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.entities.MeritPayModel;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RhPayInitHandler extends JsonResponseHandler {
    public final RhApi rhApi;
    public final Activity activity;

    public RhPayInitHandler(RhApi rhApi, Activity activity) {
        this.rhApi = rhApi;
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {

        // Same error shape as the other handlers, but unlike init and login, no toast is shown
        // here.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("result", 11028);
            jsonObject.put("msg", "网络连接错误");
            jsonObject.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i( "rhPayInit" + " error " + statusCode + " error_msg " + error_msg);
        if (RhApi.getCallBack(rhApi) != null) {
            RhApi.getCallBack(rhApi).payResult(jsonObject);
        }
    }


    @Override
    public void onSuccess(int statusCode, JSONObject response) {

        Logger.i("rhPayInit" + response.toString());

        // Any exception here, including a malformed response, is printed and reported to
        // payResult as onFailure does. No order is sent.
        try {
            ResponseEntity responseEntity = ApiResponseFactory.handleResponse(response);
            // isSuccess decides between going on to the order request and returning the raw
            // response to payResult.
            if (responseEntity.isSuccess()) {
                if (ParserJsonUtils.hasAndNotNull(responseEntity.data, "pay_channel")) {
                    //data标签下面的pay_channel标签如果不为空
                    JSONArray array = responseEntity.data.getJSONArray("pay_channel");
                    Logger.i("rhPayInit " +array.length());
                    //所有支持的充值方式中，选中排在第一个的充值方式
                    if (array.length() > 0) {
                        Logger.i("EyuPayModel.payWay "+ MeritPayModel.payWay);
                        MeritPayModel.payWay = (String) array.get(0);
                    }

                }
                if (ParserJsonUtils.hasAndNotNull(responseEntity.data, "pay_item")) {
                    //data标签下面的pay_item标签如果不为空
                    JSONObject payItem = responseEntity.data.getJSONObject("pay_item");
                    // Without local_money, the previous amount is kept.
                    if (ParserJsonUtils.hasAndNotNull(payItem, "local_money")) {
                        //本地货币金额
                        MeritPayModel.amount = payItem.getString("local_money");
                    }
                }
                // The MeritPayModel fields are written before this bean is created.
                RhPayOrderBean bean = new RhPayOrderBean().create(activity);
                // The channel meta-data value is read twice. For either of the two listed values,
                // the map returned by payBefore(null) is added to the order data.
                if ("yyb".equals(ResourceUtil.getMetaData(activity, "EyuApplicatinChannel"))
                        || "huawei".equals(ResourceUtil.getMetaData(activity, "EyuApplicatinChannel"))) {
                    bean.data.putAll(RhApi.getCallBack(rhApi).payBefore(null));
                }
                rhApi.rhPayOrder(activity, bean);
            } else {
                if (RhApi.getCallBack(rhApi) != null) {
                    RhApi.getCallBack(rhApi).payResult(response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(statusCode, e.toString());
        }
    }

}
