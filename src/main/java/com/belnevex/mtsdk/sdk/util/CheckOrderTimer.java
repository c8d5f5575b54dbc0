/*
 * Polls the server for one order's status and reports a finished payment, using a lazily created
 * singleton with a one-thread scheduler. startTimer cancels any earlier poll, resets the shared
 * count and report flag, and pauses StableForegroundTimer. The pause ends in two ways. After 15
 * checks the poll calls startTimer(false). When a response has isFinish 1, it calls
 * startTimer(true). A finished order with a positive amount goes to AdsManager.purchase and
 * ReportOrderHelper.deleteOrder. Otherwise it goes to delReportOrder and a "LoopOrderFail" event.
 * Request failures are only logged, so the next tick simply checks again.
 */
package com.belnevex.mtsdk.sdk.util;

import android.util.ArrayMap;
import android.util.Log;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.antiaddiction.ReportOrderHelper;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 订单检查轮询
 * 订单完成或达到检查次数上限后关闭
 * 每次启动重置计数
 **/
public class CheckOrderTimer {

    public static String TAG = "CheckOrderTimer";

    /**
     * This flag makes a finished order reach AdsManager.purchase once per startTimer, even if
     * several responses report isFinish 1. Because it is volatile, a write on one thread is seen
     * by the others.
     */
    public volatile boolean report;

    private CheckOrderTimer() {
    }

    public static CheckOrderTimer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance, and class initialisation builds
     * the instance only once.
     */
    private static final class InstanceHolder {
        public static final CheckOrderTimer instance = new CheckOrderTimer();
    }

    /**
     * The count is static and shared by all. It is reset in startTimer and counts requests sent,
     * not responses received.
     */
    public static int count = 0;

    //创建一个单线程的定时任务
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    //定义定时任务返回对象
    public ScheduledFuture<?> scheduledTask;

    /**
     * Shutdown is final. A later startTimer on this singleton would make scheduleAtFixedRate throw
     * RejectedExecutionException.
     */
    public void onDestroy() {
        stopTimer();
        scheduler.shutdown();
    }

    /**
     * 开始
     */
    public void startTimer(final String orderId) {
        Log.i(TAG, "startTimer orderId:" + orderId);

        //终止任务
        if (scheduledTask != null && !scheduledTask.isCancelled()) {
            // cancel(false) lets a check that is already running complete instead of interrupting
            // it.
            scheduledTask.cancel(false);
        }
        count = 0;
        report = false;
        //取消前台计时
        StableForegroundTimer.getInstance().stopTimer();

        // Checks run at 1, 5, 9 and so on up to 57 seconds, which makes 15 requests. The tick at
        // 61 seconds sees count 15 and stops.
        scheduledTask = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                //最多检测15次
                if (count >= 15) {
                    //恢复前台计时
                    StableForegroundTimer.getInstance().startTimer(false);

                    // Cancelling the future from inside its own run stops all later runs.
                    if (scheduledTask != null && !scheduledTask.isCancelled()) {
                        scheduledTask.cancel(false);
                    }
                } else {
                    ++count;
                    checkOrderInfo(orderId);
                }
            }
        }, 1, 4, TimeUnit.SECONDS);
    }

    /**
     * 停止
     */
    public void stopTimer() {
        if (scheduledTask != null) {
            scheduledTask.cancel(false);
        }
    }

    private void checkOrderInfo(final String orderID) {
        Log.i(TAG, "CheckOrderTimer start");

        MeritApiCallback apiCallback = new MeritApiCallback() {
            @Override
            public void EyuApiFailCallBack(Error error) {
                Log.e(TAG, "======>>>>>>请求失败:" + error.getMessage());
            }

            @Override
            public void EyuApiSuccessCallBack(JSONObject value) {
                Log.i(TAG, "EyuApiSuccessCallBack value:" + value);
                String pay_code = "";
                String product_id = "";
                int is_month = 0;
                String product_name = "";
                int currencyAmount = 0;
                // These defaults apply if parsing throws. Without data, orderInfo or isFinish,
                // isFinish stays 0 and the poll goes on.
                int isFinish = 0;
                try {
                    // getJSONObject and getInt throw when a key is missing, which jumps to the
                    // catch. optString and optInt fall back to "" and 0.
                    JSONObject dataJson = value.getJSONObject("data");
                    JSONObject orderInfoJson = dataJson.getJSONObject("orderInfo");
                    isFinish = dataJson.getInt("isFinish");
                    product_id = orderInfoJson.optString("product_id");
                    product_name = orderInfoJson.optString("product_id");
                    is_month = 1;
                    pay_code = orderInfoJson.optString("pay_code");
                    // reportMoney wins whenever ParserJsonUtils.hasAndNotNull accepts it. For
                    // example, reportMoney 6 with money 600 gives 6.
                    if (ParserJsonUtils.hasAndNotNull(dataJson, "reportMoney")) {
                        currencyAmount = dataJson.optInt("reportMoney");
                    } else {
                        currencyAmount = orderInfoJson.optInt("money");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (1 == isFinish) {
                    Log.e(TAG, "======>>>>>>状态为1");
                    if (currencyAmount > 0) {
                        if (!report) {

                            report = true;
                            // The amount is passed unchanged with currency "CNY".
                            AdsManager.purchase("package", product_id, product_name, is_month, pay_code, "CNY", true, currencyAmount, orderID);
                            int delete = ReportOrderHelper.deleteOrder(orderID);
                            Log.i(TAG, "delete value:" + delete);
                            Log.i(TAG, "付费成功:" + orderID);
                        }
                    } else {
                        //删除本地订单
                        Log.e(TAG, "currencyAmount <= 0 不用上报");
                        ReportOrderHelper.delReportOrder(orderID);
                        // The event is sent only when GameSDKApi.gameActivity is set. The local
                        // order is deleted either way.
                        if (GameSDKApi.gameActivity != null) {
                            ArrayMap<String, String> params = new ArrayMap<>();
                            params.put("orderId", orderID);
                            params.put("currencyAmount", String.valueOf(currencyAmount));
                            MeritTool.report(GameSDKApi.gameActivity, "LoopOrderFail", params);
                        }
                    }
                    //恢复前台计时
                    StableForegroundTimer.getInstance().startTimer(true);
                    //订单完成后取消轮询
                    if (scheduledTask != null && !scheduledTask.isCancelled()) {
                        scheduledTask.cancel(false);
                    }
                } else {
                    // Any other isFinish value, including the parse-failure default, leaves the
                    // poll running until the 15-check limit.
                    Log.e(TAG, "======>>>>>>失败或取消");
                }
            }
        };
        // The request uses the current GameSDKApi.gameActivity and login name at the moment each
        // tick runs.
        MeritApiClient.networkWithCheckOrderStatus(GameSDKApi.gameActivity, orderID, MeritTool.getUserLoginName(), apiCallback);
    }

}
