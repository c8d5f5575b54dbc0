/*
 * Runs the payment side of the SDK: it starts WeChat or Alipay payments, passes their outcome to
 * the caller's MeritApiCallback, and then confirms the order with the server before reporting the
 * purchase through AdsManager. A successful payment goes to loopCheck, which polls the order
 * status on a CountDownTimer. Separately, checkOrder re-queries orders still held in the
 * SqlLiteManager report list, on the SdkManager executor. Both paths use SdkManager's cache as a
 * set of order IDs being checked, so one order is not polled by both at once. Both delete an order
 * with ReportOrderHelper.delReportOrder once the server marks it finished, and neither polls while
 * ReportOrderHelper.isReportOrder() is false.
 */
package com.belnevex.mtsdk.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.common.MeritErrorConst;
import com.belnevex.mtsdk.core.base.util.MeritErrorUtil;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.core.base.util.VeDateUtil;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.antiaddiction.ReportOrderHelper;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.plugin.db.SqlLiteManager;
import com.belnevex.mtsdk.sdk.plugin.db.entity.OrderReportEnter;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class MeritPayController {

    /**
     * Holds the timer from the latest loopCheck call; each new poll replaces it, so earlier timers
     * keep running but can no longer be reached through this field.
     */
    public static CountDownTimer timer;

    /**
     * Re-checks stored, unreported orders in the background: the list is read on an SdkManager
     * worker, filtered, and each chosen order is queried with networkWithCheckOrderStatus. A
     * finished order is reported or dropped and then deleted; an unfinished one has its retry
     * count raised and its time reset so that a later call can pick it again.
     */
    public static void checkOrder(final Context activity) {

        // Returns before touching the database when order reporting is off.
        if (!ReportOrderHelper.isReportOrder()){
            return;
        }
        Log.i(NetWorkConst.EYUTAG, "checkOrder start");
        SdkManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                SqlLiteManager.getSqlManager(Utils.getApp()).clear2TryOrder();
                ArrayList<OrderReportEnter> temp = SqlLiteManager.getSqlManager(Utils.getApp()).getReportOrderList();
                ArrayList<OrderReportEnter> canList = new ArrayList<>();

                for (int i = 0; i < temp.size(); i++) {
                    OrderReportEnter entity = temp.get(i);
                    if (entity != null) {
                        // Orders already in the cache are being handled by loopCheck or an earlier
                        // checkOrder run, so they are skipped; putting the ID in the cache here
                        // claims the order until one of the callbacks removes it.
                        if (!SdkManager.getInstance().cache.containsKey(entity.sdkOrderId)) {
                            // An order never retried (count below 1) is taken whatever the time; a
                            // retried order is taken only when VeDateUtil.isTimeIn returns false
                            // for the current time against its stored canTime.
                            if (entity.count < 1 || !VeDateUtil.isTimeIn(VeDateUtil.getNow(), VeDateUtil.strLongToDate(entity.canTime))) {
                                SdkManager.getInstance().cache.put(entity.sdkOrderId, "");
                                Log.i(NetWorkConst.EYUTAG, "canList add "+entity.sdkOrderId);
                                canList.add(entity);
                            }
                        }
                    }
                }
                if(canList.size()>0){
                    final ReentrantLock reentrantLock = new ReentrantLock();
                    for (int i = 0; i < canList.size(); i++) {
                        final OrderReportEnter entity = canList.get(i);
                        if (entity != null && activity !=null) {
                            reentrantLock.lock();
                            Log.i(NetWorkConst.EYUTAG, "canList start "+entity.sdkOrderId);
                            MeritApiCallback callback = new MeritApiCallback() {
                                @Override
                                public void EyuApiSuccessCallBack(JSONObject json) {
                                    if(json!=null){
                                        Log.e(NetWorkConst.EYUTAG, json.toString());
                                    }
                                    JSONObject orderinfo = null;
                                    // These defaults apply when the response is missing fields. If
                                    // data, orderInfo or isFinish is missing, isfinish stays 0 and
                                    // the order is kept for a later check.
                                    int isfinish = 0;
                                    String productid = "";
                                    String packname = "";
                                    String transactionidentifier = "";
                                    String paycode = "";
                                    int currencyamount = 0;
                                    boolean isSuccess = false;
                                    try {
                                        // Fields are read in order, so a failure keeps whatever
                                        // was set before it. For example, a missing pay_code
                                        // leaves isfinish 1 and isSuccess true but currencyamount
                                        // 0, and the finished order is then deleted without a
                                        // purchase report.
                                        JSONObject data = json.getJSONObject("data");
                                        orderinfo = data.getJSONObject("orderInfo");
                                        isfinish = data.getInt("isFinish");
                                        packname = "package";
                                        productid = orderinfo.getString("product_id");
                                        transactionidentifier = orderinfo.getString("product_id");
                                        isSuccess = true;
                                        paycode = orderinfo.getString("pay_code");
                                        // reportMoney takes priority over the order's money when
                                        // it is present and not null: with reportMoney 600 and
                                        // money 1000, 600 is reported.
                                        if(ParserJsonUtils.hasAndNotNull(data,"reportMoney")){
                                            currencyamount = data.getInt("reportMoney");
                                        }else{
                                            currencyamount = orderinfo.getInt("money");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //更新状态
                                    if (isfinish == 1) {
                                        Log.e(NetWorkConst.EYUTAG,"======>>>>>>状态为1");
                                        // Only a positive amount is sent to AdsManager.purchase,
                                        // in CNY, tagged with the SDK order ID.
                                        if(currencyamount > 0){
                                        AdsManager.purchase(packname, productid, transactionidentifier, isSuccess ? 1 : 0, paycode, "CNY", true, currencyamount, entity.sdkOrderId);
                                        }else{
                                            //currencyamount <= 0不用上报
                                            Log.e(NetWorkConst.EYUTAG,"currencyAmount <= 0 不用上报");
                                            // The LoopOrderFail event needs the game activity;
                                            // without it no event is sent, but the order is still
                                            // deleted below.
                                            if(GameSDKApi.gameActivity!=null){
                                                ArrayMap<String, String> hashMap = new ArrayMap<String,String>();
                                                hashMap.put("orderId",entity.sdkOrderId);
                                                hashMap.put("currencyAmount",String.valueOf(currencyamount));
                                                MeritTool.report(GameSDKApi.gameActivity,"LoopOrderFail",hashMap);
                                            }
                                        }
                                        // Deleting here means a finished order, whether reported
                                        // or not, is not queried again by checkOrder.
                                        ReportOrderHelper.delReportOrder(entity.sdkOrderId);
                                    } else {
                                        //更新下次执行时间
                                        SqlLiteManager.getSqlManager(Utils.getApp()).updateReportOrder(entity.sdkOrderId, entity.count + 1, VeDateUtil.getSqlTime());
                                        Log.e(NetWorkConst.EYUTAG,"======>>>>>>状态为0");
                                    }
                                    // unlock throws IllegalMonitorStateException when the calling
                                    // thread does not hold the lock; the empty catch keeps that
                                    // from skipping the cache removal below.
                                    try{
                                        reentrantLock.unlock();
                                    }catch (Exception e){

                                    }
                                    // Releasing the cache claim lets a later checkOrder or
                                    // loopCheck take this order again.
                                    SdkManager.getInstance().cache.remove(entity.sdkOrderId);
                                }
                                @Override
                                public void EyuApiFailCallBack(Error error) {
                                    Log.e(NetWorkConst.EYUTAG, error.toString());
                                    try{
                                        reentrantLock.unlock();
                                    }catch (Exception e){

                                    }
                                    // A failed request leaves the database untouched, so the order
                                    // comes up again on a later run with its count unchanged.
                                    SdkManager.getInstance().cache.remove(entity.sdkOrderId);
                                }
                            };
                            // An order with no stored uid has its cache claim released here.
                            if(activity==null || TextUtils.isEmpty(entity.uid)){
                                Log.i(NetWorkConst.EYUTAG,"checkOrderTask activity==null");
                                SdkManager.getInstance().cache.remove(entity.sdkOrderId);
                                try{
                                    reentrantLock.unlock();
                                }catch (Exception e){

                                }
                            }
                            // The order's stored uid goes with the status query, whereas loopCheck
                            // uses the current login name.
                            MeritApiClient.networkWithCheckOrderStatus(activity,entity.sdkOrderId,entity.uid,callback);
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts a WeChat payment with the given app ID and maps its result onto baseEyuApiCallBack.
     * Success starts server polling through loopCheck before reporting result "1", cancel yields
     * MeritErrorConst.RESULET_11042, and the three listed WeChat errors yield 11043, 11044 and
     * 11045.
     */
    public static void handleWctpay(final Activity activity, final MeritApiCallback baseEyuApiCallBack, final String payInfo, final String appId, final String orderId, final String payCode, final int money) {
        WXPay.init(activity, appId);
        WXPay.getInstance().doPay(payInfo, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                MeritTool.toast(activity, "支付成功", false);
                // Polling problems are only logged, so the caller still receives the success
                // result.
                try {
                    loopCheck(activity,orderId);
                } catch (Exception e) {
                    Log.e(NetWorkConst.EYUTAG, "purchase error " + e.getMessage());
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("result", "1");
                    json.put("msg", "支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                baseEyuApiCallBack.EyuApiSuccessCallBack(json);
            }

            @Override
            public void onCancel() {
                // 支付取消
                MeritTool.toast(activity, "支付取消", false);
                Error eyubuildError = MeritErrorUtil.eyubuildError(MeritErrorConst.RESULET_11042, MeritErrorConst.RESULET_11042_MSG, MeritErrorConst.RESULET_11042, MeritErrorConst.RESULET_11042_MSG);
                baseEyuApiCallBack.EyuApiFailCallBack(eyubuildError);
            }

            @Override
            public void onError(int errcode) {
                //支付错误
                switch (errcode) {
                    case WXPay.NO_OR_LOW_WX: {
                        Error eyubuildError = MeritErrorUtil.eyubuildError(11043, "未安装微信或微信版本过低", errcode, "未安装微信或微信版本过低");
                        baseEyuApiCallBack.EyuApiFailCallBack(eyubuildError);
                        break;
                    }
                    case WXPay.ERROR_PAY_PARAM: {
                        Error eyubuildError = MeritErrorUtil.eyubuildError(11044, "参数错误", errcode, "参数错误");
                        baseEyuApiCallBack.EyuApiFailCallBack(eyubuildError);
                        break;
                    }
                    case WXPay.ERROR_PAY: {
                        Error eyubuildError = MeritErrorUtil.eyubuildError(11045, "微信支付失败", errcode, "微信支付失败");
                        baseEyuApiCallBack.EyuApiFailCallBack(eyubuildError);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Runs the same flow for Alipay: the Alipay object is built with the payment string and
     * callbacks, and doPay starts it. Every onError shows a failure toast and maps the code to an
     * SDK error, with 11049 for any code not listed.
     */
    public static void handleliApay(final Activity activity, final MeritApiCallback baseEyuApiCallBack, final String payInfo, final String orderid, final String paycode, final int money) {

        Alipay alipay = new Alipay(activity, payInfo, new Alipay.AlipayResultCallBack() {
            @Override
            public void onDealing() {
                // A pending result is only logged; the caller gets no callback until a later
                // success, cancel or error.
                Log.e(NetWorkConst.EYUTAG, "订单正在处理中");
            }

            @Override
            public void onSuccess() {
                Log.e(NetWorkConst.EYUTAG, "订单正在处理中");
                try {
                    loopCheck(activity,orderid);
                } catch (Exception e) {
                    Log.e(NetWorkConst.EYUTAG, "purchase error " + e.getMessage());
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("result", "1");
                    json.put("msg", "支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike the WeChat path, the toast here comes after the caller's callback.
                baseEyuApiCallBack.EyuApiSuccessCallBack(json);
                MeritTool.toast(activity, "支付成功", false);
            }

            @Override
            public void onCancel() {
                MeritTool.toast(activity, "支付取消", false);
                Error eyubuildError = MeritErrorUtil.eyubuildError(MeritErrorConst.RESULET_11042, MeritErrorConst.RESULET_11042_MSG, MeritErrorConst.RESULET_11042, MeritErrorConst.RESULET_11042_MSG);
                baseEyuApiCallBack.EyuApiFailCallBack(eyubuildError);
            }

            @Override
            public void onError(int errorCode) {

                MeritTool.toast(activity, "支付失败", false);
                switch (errorCode) {
                    case Alipay.ERROR_RESULT: {
                        Error eyubuildError = MeritErrorUtil.eyubuildError(11046, "支付失败:支付结果解析错误", errorCode, "支付失败:支付结果解析错误");
                        baseEyuApiCallBack.EyuApiFailCallBack(eyubuildError);
                        break;
                    }
                    case Alipay.ERROR_PAY: {
                        Error eyubuildError = MeritErrorUtil.eyubuildError(11048, "支付码支付失败", errorCode, "支付码支付失败");
                        baseEyuApiCallBack.EyuApiFailCallBack(eyubuildError);
                        break;
                    }
                    case Alipay.ERROR_NETWORK: {
                        Error eyubuildError = MeritErrorUtil.eyubuildError(11047, "支付失败:网络连接错误", errorCode, "支付失败:网络连接错误");
                        baseEyuApiCallBack.EyuApiFailCallBack(eyubuildError);
                        break;
                    }
                    default:
                        Error eyubuildError = MeritErrorUtil.eyubuildError(11049, "支付错误", errorCode, "支付错误");
                        baseEyuApiCallBack.EyuApiFailCallBack(eyubuildError);
                        break;
                }
            }
        });
        alipay.doPay();
    }

    /**
     * Polls the server for orderId every 4 seconds for up to 300 seconds, which is about 75
     * queries, until the order is finished. The order ID is claimed in the cache first, so a
     * second call for the same order, or a checkOrder run, leaves it alone while polling lasts.
     */
    public static void loopCheck(final Activity activity, final String orderId) {
        Log.e(NetWorkConst.EYUTAG, "调用loop方法");
        if (!ReportOrderHelper.isReportOrder()){
            return;
        }
        if(!SdkManager.getInstance().cache.containsKey(orderId)){
            SdkManager.getInstance().cache.put(orderId, "");
            // If the 300 seconds run out without a finished status, the timer calls onFinish
            // itself. That frees the cache claim but does not call delReportOrder, so a stored
            // order stays for checkOrder.
            timer = new CountDownTimer(300 * 1000, 4000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e(NetWorkConst.EYUTAG, "loop" + "======" + "开始");
                    MeritApiCallback networkInfo = new MeritApiCallback() {
                        @Override
                        public void EyuApiFailCallBack(Error error) {
                            Log.e(NetWorkConst.EYUTAG, error.toString());
                        }
                        @Override
                        public void EyuApiSuccessCallBack(JSONObject json) {
                            Log.e(NetWorkConst.EYUTAG, json.toString());
                            JSONObject data = new JSONObject();

                            JSONObject orderinfo = new JSONObject();
                            String productid = "";
                            String packname = "";
                            String transactionidentifier = "";
                            String paycode = "";
                            int currencyamount = 0;
                            // As in checkOrder, a response with no isFinish leaves isfinish at 0.
                            int isfinish = 0;
                            boolean isSuccess = false;
                            try {
                                 // optJSONObject returns null for a missing object, so a response
                                 // without data or orderInfo throws at the next read. The tick
                                 // then ends with nothing done, and the next tick asks again.
                                 data = json.optJSONObject("data");
                                 orderinfo = data.optJSONObject("orderInfo");
                                 isfinish = data.getInt("isFinish");
                                packname = "package";
                                productid = orderinfo.optString("product_id");
                                transactionidentifier = orderinfo.optString("product_id");
                                isSuccess = true;
                                paycode = orderinfo.optString("pay_code");
                                // Chooses the amount as checkOrder does: reportMoney when present,
                                // otherwise the order's money.
                                if(ParserJsonUtils.hasAndNotNull(data,"reportMoney")){
                                    currencyamount = data.optInt("reportMoney");
                                }else{
                                    currencyamount = orderinfo.optInt("money");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (isfinish == 1) {
                                Log.e(NetWorkConst.EYUTAG,"======>>>>>>状态为1");
                                if(currencyamount > 0){
                                    // copies captured by the report task
                                    final String packnameFinal = packname;
                                    final String productidFinal = productid;
                                    final String transactionidentifierFinal = transactionidentifier;
                                    final int successFlag = isSuccess ? 1 : 0;
                                    final String paycodeFinal = paycode;
                                    final int currencyamountFinal = currencyamount;
                                    //更新状态
                                    SdkManager.getInstance().submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            AdsManager.purchase(packnameFinal, productidFinal, transactionidentifierFinal, successFlag, paycodeFinal, "CNY", true, currencyamountFinal, orderId);
                                            ReportOrderHelper.delReportOrder(orderId);
                                            onFinish();
                                        }
                                    });
                                }else{
                                    //currencyamount <= 0不用上报
                                    Log.e(NetWorkConst.EYUTAG,"currencyAmount <= 0 不用上报");
                                    // A finished order with no positive amount is dropped without
                                    // a report, and polling stops.
                                    ReportOrderHelper.delReportOrder(orderId);
                                    onFinish();
                                }
                            }
                        }
                    };

                    // Each tick queries with the current login name, not a stored uid.
                    MeritApiClient.networkWithCheckOrderStatus(activity, orderId, MeritTool.getUserLoginName(), networkInfo);
                }

                @Override
                public void onFinish() {
                    // Removing the claim is what lets a later loopCheck or checkOrder handle this
                    // order.
                    SdkManager.getInstance().cache.remove(orderId);
                    Log.e(NetWorkConst.EYUTAG, "结束执行了");
                    // cancel stops the remaining ticks when onFinish is called early because the
                    // order has finished.
                    try{
                        this.cancel();
                    }catch (Exception e){

                    }
                }
            };
            timer.start();
        }else{
            Log.e(NetWorkConst.EYUTAG, "onTraderMap 包含了"+orderId+"不执行loopCheck");
        }
    }
}
