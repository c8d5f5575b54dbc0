/*
 * Handles the reply to a pay-order request and starts the payment named by payType. A request
 * failure, or a missing required field, goes through onFailure, which reports an Error holding a
 * JSON object with result 11028. On a reply, a non-empty order_id is first recorded through
 * ReportOrderHelper and the StableForegroundTimer is stopped. Then, when result is 1, the handler
 * opens a web page in MeritWebPayActivity or in the system browser, hands app payments to
 * MeritPayController, shows a QR page in MeritQrCodeActivity, or passes unknown types to
 * MeritFactory. Any other result toasts msg, reports an Error with the raw response and sends a
 * payOrderFail report to the server.
 */
package com.belnevex.mtsdk.network;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.MeritQrCodeActivity;
import com.belnevex.mtsdk.activity.MeritWebPayActivity;
import com.belnevex.mtsdk.antiaddiction.ReportOrderHelper;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.entities.MeritPayModel;
import com.belnevex.mtsdk.sdk.controller.MeritPayController;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.out.MeritPtImp;
import com.belnevex.mtsdk.sdk.util.CoreUtil;
import com.belnevex.mtsdk.sdk.util.StableForegroundTimer;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayOrderHandler extends JsonResponseHandler {
    public final Activity activity;
    public final MeritApiCallback callback;
    /**
     * Compared against fixed strings such as al_wv_pay and wx_native; any other value, null
     * included, falls through to the MeritFactory branch.
     */
    public final String payType;

    public PayOrderHandler(Activity activity, MeritApiCallback callback, String payType) {
        this.activity = activity;
        this.callback = callback;
        this.payType = payType;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // onSuccess also calls this when a pay branch cannot read its fields. The caller then gets
        // this Error in place of a success.
        CoreUtil.hideLoading(activity);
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
        Logger.i("payorder error " + statusCode + " error_msg " + error_msg);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        String payUrl = "";
        Logger.i("payorder" + response.toString());
        CoreUtil.hideLoading(activity);
        // result starts at 0, so a reply whose result cannot be read goes to the failure branch
        // below.
        int result = 0;
        String msg = "";
        String order_id = "";
        int money = 0;
        try {
            result = response.getInt("result");//返回成功失败状态0失败  1成功
            if(ParserJsonUtils.hasAndNotNull(response,"msg")){
                msg = response.getString("msg");//返回描述信息
            }

            JSONObject data = new JSONObject();
            // A missing or non-object data throws here and skips order_id and money. If result was
            // already read as 1, a pay branch is still chosen and reads data again.
            data = response.getJSONObject("data");

            if(ParserJsonUtils.hasAndNotNull(data,"order_id")){
                order_id = data.getString("order_id");//返回订单号
            }
            if(ParserJsonUtils.hasAndNotNull(data,"money")){
                money = data.getInt("money");//返回金额
            }

            // The order is recorded and the timer stopped only when a non-empty order_id was read;
            // money is 0 when absent.
            if(!TextUtils.isEmpty(order_id)){
                StableForegroundTimer.getInstance().stopTimer();
                ReportOrderHelper.addReportOrder(order_id, money);
            }

        } catch (JSONException e) {
            // The timer is restarted with true whenever a JSON read above throws, whether or not
            // it had been stopped.
            StableForegroundTimer.getInstance().startTimer(true);
            e.printStackTrace();
        }
        if (result == 1) {
            if ("al_wv_pay".equals(payType)) {
                JSONObject data = new JSONObject();
                try {
                    data = response.getJSONObject("data");
                    payUrl = data.getString("location");//返回地址
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing location turns a result of 1 into a failure. The return skips the
                    // activity start and the success callback.
                    onFailure(statusCode, e.toString());
                    return;
                }
                Intent intent = new Intent(activity, MeritWebPayActivity.class);
                intent.putExtra("url", payUrl);
                intent.putExtra("orderId", order_id);
                activity.startActivity(intent);
                //打开支付宝内置网页
                JSONObject openResult = new JSONObject();
                try {
                    openResult.put("result", 1);
                    openResult.put("msg", "打开支付宝内置网页成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller gets a new object with result 1 and a message saying the page opened,
                // not the server response, so the payment outcome is not known at this point.
                callback.EyuApiSuccessCallBack(openResult);

            } else if ("al_h5_pay".equals(payType)) {
                JSONObject data = new JSONObject();
                try {
                    data = response.getJSONObject("data");
                    payUrl = data.getString("location");//返回地址
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, e.toString());
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The URL is passed as given, and the system picks the app that handles the VIEW
                // action for it.
                Uri payUri = Uri.parse(payUrl);
                intent.setData(payUri);
                activity.startActivity(intent);
                //打开支付宝浏览器网页
                JSONObject openResult = new JSONObject();
                try {
                    openResult.put("result", 1);
                    openResult.put("msg", "打开支付宝浏览器网页成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.EyuApiSuccessCallBack(openResult);

            } else if ("al_app_pay".equals(payType)) {
                // No success callback is sent from here. The callback is handed to
                // MeritPayController. If data or content is missing, the callback hears the failure.
                MeritTool.hideLoading(activity);
                JSONObject data = new JSONObject();
                try {
                    data = response.getJSONObject("data");
                    String content = data.getString("content");
                    //调用支付
                    MeritPayController.handleliApay(activity, callback, content, order_id, MeritPayModel.itemId, money);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // There is no return here, but nothing follows in this branch, so only the
                    // failure is reported.
                    onFailure(statusCode, e.toString());
                }

            } else if ("wx_wv_pay".equals(payType)) {
                JSONObject data = new JSONObject();
                try {
                    data = response.getJSONObject("data");
                    payUrl = data.getString("location");//返回地址
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, e.toString());
                    return;
                }
                Intent intent = new Intent(activity, MeritWebPayActivity.class);
                intent.putExtra("url", payUrl);
                intent.putExtra("orderId", order_id);
                activity.startActivity(intent);
                //打开微信内置网页
                JSONObject openResult = new JSONObject();
                try {
                    openResult.put("result", 1);
                    openResult.put("msg", "打开微信内置网页成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.EyuApiSuccessCallBack(openResult);
            } else if ("wx_h5_pay".equals(payType)) {

                JSONObject data = new JSONObject();
                try {
                    data = response.getJSONObject("data");
                    payUrl = data.getString("location");//返回地址
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, e.toString());
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri payUri = Uri.parse(payUrl);
                intent.setData(payUri);
                activity.startActivity(intent);
                //打开微信h5浏览器网页
                JSONObject openResult = new JSONObject();
                try {
                    openResult.put("result", 1);
                    openResult.put("msg", "打开微信h5浏览器网页成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.EyuApiSuccessCallBack(openResult);
            } else if ("wx_app_pay".equals(payType)) {
                MeritTool.hideLoading(activity);
                JSONObject data = new JSONObject();
                JSONObject content_json = new JSONObject();
                try {
                    data = response.getJSONObject("data");
                    // content must be a JSON object with an appid. It is passed on as a string,
                    // together with the appid read from it.
                    content_json = data.getJSONObject("content");
                    String appid = content_json.getString("appid");
                    //调用支付
                    MeritPayController.handleWctpay(activity, callback, content_json.toString(), appid, order_id, MeritPayModel.itemId, money);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, e.toString());
                }

            } else if ("wx_native".equals(payType)) {

                JSONObject data = new JSONObject();
                // code_url stays null and payUrl empty when their keys are absent. A thrown read
                // is only logged, so the checks below decide the outcome.
                String code_url = null;
                double payRmb = 0;

                try {
                    data = response.getJSONObject("data");

                    if(ParserJsonUtils.hasAndNotNull(data,"code_url")){
                        code_url = data.getString("code_url");
                    }

                    if(ParserJsonUtils.hasAndNotNull(data,"location")){
                        payUrl = data.getString("location");//返回地址
                    }

                    if(ParserJsonUtils.hasAndNotNull(data,"money")){
                        payRmb = data.getDouble("money");//返回金额
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(code_url)) {
                    // money is divided by 100 before formatting: 600 gives 6.0, shown as 6.00 in
                    // both the page URL and the money extra.
                    DecimalFormat df = new DecimalFormat("0.00");
                    Intent intent = new Intent(activity, MeritQrCodeActivity.class);
                    // The QR page is a bundled asset. code_url, the amount and order_id are
                    // inserted into the query as given, and the width is fixed at 120.
                    intent.putExtra("url", String.format("file:///android_asset/meritpay/index.html?p=%s&amount=%s&order_id=%s&pwidth=%s", code_url, df.format(payRmb / 100), order_id, "120"));
                    intent.putExtra("money", df.format(payRmb / 100));
                    activity.startActivity(intent);
                } else {
                    // With no code_url, location is opened instead; with neither, the pay fails.
                    if (TextUtils.isEmpty(payUrl)) {
                        onFailure(statusCode, "No value for code_url or location");
                        return;
                    }
                    FaqHelper.open(activity, payUrl, true);
                }
                //打开微信扫码网页
                JSONObject openResult = new JSONObject();
                try {
                    openResult.put("result", 1);
                    openResult.put("msg", "打开微信扫码网页成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.EyuApiSuccessCallBack(openResult);
            } else if ("alipay_page".equals(payType)) {
                JSONObject data = new JSONObject();
                double payRmb = 0;
                try {
                    data = response.getJSONObject("data");
                    // location is required. If it is missing, the pay fails.
                    payUrl = data.getString("location");//返回地址
                    if(ParserJsonUtils.hasAndNotNull(data,"money")){
                        payRmb = data.getDouble("money");//返回金额
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, e.toString());
                    return;
                }
                DecimalFormat df = new DecimalFormat("0.00");
                Intent intent = new Intent(activity, MeritQrCodeActivity.class);
                intent.putExtra("url", payUrl);
                // The same division by 100 applies here; with money absent the extra is 0.00.
                intent.putExtra("money", df.format(payRmb / 100));
                activity.startActivity(intent);
                //打开支付宝扫码网页
                JSONObject openResult = new JSONObject();
                try {
                    openResult.put("result", 1);
                    openResult.put("msg", "打开支付宝扫码网页成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.EyuApiSuccessCallBack(openResult);
            } else {
                //其他支付类型交由 MeritFactory 处理
                MeritFactory.getInstance().payResult(response);
            }
        } else {
            // msg is empty when the server sent none, so the toast can have no text.
            MeritTool.toast(activity, msg, false);
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
            try {
                HashMap<String,String> map = new HashMap<>();
                // errorMsg joins msg and result, so msg "closed" with result 0 gives "closed[0]";
                // order_id is empty if it was never read.
                map.put("errorMsg",msg+"["+result+"]");
                map.put("order_id",order_id);

                // Any exception from reporting is swallowed, so it cannot affect the failure
                // already sent to the callback.
                MeritPtImp.getInstance().reportToServer(activity,"payOrderFail",map);
            } catch (Exception e) {

            }

        }

    }
}
