/*
 * Periodically re-checks locally stored order reports whose upload failed: it asks the server for
 * each order's status, then reports or drops the orders that are finished. The singleton's
 * one-thread scheduler, started by startTimer, calls checkOrderInfo right away and then every 60
 * seconds. checkOrderInfo hands the work to the ThreadPoolManager pool, which runs a cleanup call,
 * loads the pending list and sends one status request per entry. Each answer is handled in its
 * callback: a finished order is reported or deleted, and an unfinished one may have its count
 * raised. The static isCheck flag stops a new pass while one pass's request loop is still running;
 * stopTimer and onDestroy clear it.
 */
package com.belnevex.mtsdk.sdk.util;

import android.util.ArrayMap;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.antiaddiction.ReportOrderHelper;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.core.base.util.VeDateUtil;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.plugin.db.SqlLiteManager;
import com.belnevex.mtsdk.sdk.plugin.db.entity.OrderReportEnter;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/* 上报失败 定时器 */
public class StableForegroundTimer {

    /**
     * One thread is enough because each scheduled run only hands the real work to the
     * ThreadPoolManager pool and returns. After onDestroy shuts this executor down, startTimer on
     * this singleton is rejected by the executor.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Handle of the current repeating run. startTimer replaces it and stopTimer cancels it.
     */
    public ScheduledFuture<?> scheduledTask;  // 用于保存定时器任务
    /**
     * Set before work is handed to the pool, and cleared when the pool task ends, when it finds
     * nothing to check, or by stopTimer or onDestroy.
     */
    public static boolean isCheck;

    public static String TAG = "StableForegroundTimer";


    /**
     * The holder class is only loaded on the first call, so the instance is built lazily and just
     * once by the class-loading rules.
     */
    public static StableForegroundTimer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * isCount decides whether an answer that is not finished raises the stored count. The call
     * returns at once while a pass is flagged.
     */
    public void checkOrderInfo(final boolean isCount) {
        Log.i(TAG, "checkOrderInfo start");
        if (isCheck) {
            return;
        }
        // Set on the calling thread before the hand-off, so a second call that arrives before the
        // pool task starts also returns early.
        isCheck = true;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Runs before the list is read, so any entry this cleanup removes is not requested
                // in this pass.
                SqlLiteManager.getSqlManager(Utils.getApp()).clear10TryOrder();

                ArrayList<OrderReportEnter> reportOrderEnterList = SqlLiteManager.getSqlManager(Utils.getApp()).getReportOrderList();

                // With no pending entries the flag is cleared here, because this path never
                // reaches the reset at the end of the task.
                if (reportOrderEnterList == null || reportOrderEnterList.size() <= 0) {

                    isCheck = false;
                    return;
                }
                ArrayList<OrderReportEnter> taskList = new ArrayList<OrderReportEnter>();
                for (int i = 0; i < reportOrderEnterList.size(); i++) {
                    OrderReportEnter reportEnter = reportOrderEnterList.get(i);
                    if (reportEnter != null) {
                        taskList.add(reportEnter);
                    }
                }
                try {
                    for (int j = 0; j < taskList.size(); j++) {

                        final OrderReportEnter taskEnter = taskList.get(j);
                        // The request returns without waiting. Its answer arrives in the callback
                        // below, possibly after this loop and the flag reset have already
                        // finished.
                        if (taskEnter != null) {
                            //请求订单状态
                            MeritApiClient.networkWithCheckOrderStatus(GameSDKApi.gameActivity, taskEnter.sdkOrderId, taskEnter.uid, new MeritApiCallback() {
                                @Override
                                public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                                    // Without data, orderInfo or isFinish, isFinish stays 0 and
                                    // the order is kept for a later pass.
                                    int isFinish = 0;
                                    int currencyAmount = 0;  //上传价格
                                    String paySystemTag = "";
                                    String cpid = "";
                                    boolean hasCpid = false;
                                    String payCode = "";
                                    try {

                                        // getJSONObject throws when data or orderInfo is missing.
                                        // isFinish is read after both, so a missing orderInfo
                                        // leaves it at 0 even when data carries isFinish.
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        JSONObject orderInfo = data.getJSONObject("orderInfo");

                                        isFinish = data.getInt("isFinish");
                                        paySystemTag = orderInfo.optString("product_id");
                                        // paySystemTag and cpid both take product_id. hasCpid only
                                        // turns true once isFinish has been read, so in the
                                        // finished branch purchase always gets 1 for it.
                                        cpid = orderInfo.optString("product_id");
                                        hasCpid = true;
                                        payCode = orderInfo.optString("pay_code");
                                        // reportMoney wins when data holds it non-null, otherwise
                                        // orderInfo's money is used. For example, reportMoney 600
                                        // with money 648 gives 600, and no reportMoney with money
                                        // 648 gives 648.
                                        if (ParserJsonUtils.hasAndNotNull(data, "reportMoney")) {
                                            currencyAmount = data.optInt("reportMoney", 0);
                                        } else {
                                            currencyAmount = orderInfo.optInt("money", 0);
                                        }
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                    // Only the value 1 counts as finished; 0, 2 or any other value
                                    // takes the else branch.
                                    if (isFinish == 1) {
                                        //设置 为支付成功，再次尝试上报
                                        Log.e(TAG, "======>>>>>>状态为1");
                                        // For a positive amount the purchase is reported first and
                                        // the stored order is deleted afterwards, so later passes
                                        // skip it.
                                        if (currencyAmount > 0) {
                                            AdsManager.purchase("package", paySystemTag, cpid, hasCpid?1:0, payCode, "CNY", true, currencyAmount, taskEnter.sdkOrderId);
                                            int value = ReportOrderHelper.deleteOrder(taskEnter.sdkOrderId);
                                            Log.i(TAG, "delete value:" + value);
                                        } else {
                                            Log.e(TAG, "currencyAmount <= 0 不用上报");
                                            // For an amount of zero or less, the order is removed
                                            // through delReportOrder and a LoopOrderFail event is
                                            // sent, but only when an activity is available.
                                            ReportOrderHelper.delReportOrder(taskEnter.sdkOrderId);
                                            if (GameSDKApi.gameActivity != null) {
                                                ArrayMap<String, String> map = new ArrayMap<String, String>();
                                                map.put("orderId", taskEnter.sdkOrderId);
                                                map.put("currencyAmount", String.valueOf(currencyAmount));
                                                MeritTool.report(GameSDKApi.gameActivity, "LoopOrderFail", map);
                                            }
                                        }

                                    } else {// 失败或取消
                                        Log.i(TAG, "updateReportOrder: sdkOrderId:" + taskEnter.sdkOrderId + "  taskEnter.count:" + taskEnter.count + "  ");
                                        // With isCount false, unfinished entries keep the same
                                        // count on every pass. With true, the count goes up by one
                                        // and the time is stamped.
                                        if (isCount) {
                                            SqlLiteManager.getSqlManager(Utils.getApp()).updateReportOrder(taskEnter.sdkOrderId, taskEnter.count + 1, VeDateUtil.getSqlTime());
                                        }
                                        Log.e(TAG, "======>>>>>>失败或取消");
                                    }


                                }

                                @Override
                                public void EyuApiFailCallBack(Error error) {
                                    Log.e(TAG, "======>>>>>>请求失败:" + error.getMessage());
                                }
                            });

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isCheck = false;
            }
        });
    }

    // 私有构造方法，防止外部实例化
    private StableForegroundTimer() {
    }

    // 内部静态类实现单例模式
    private static final class InstanceHolder {
        public static final StableForegroundTimer instance = new StableForegroundTimer();
    }


    // 停止定时任务并关闭线程池
    public void onDestroy() {
        // The flag is cleared and the task cancelled before shutdown. Shutdown lets a run that is
        // already executing finish, but accepts no new schedules.
        isCheck = false;
        stopTimer();
        scheduler.shutdown();
    }

    public void startTimer(final boolean isCount) {
        // Cancelling first keeps two repeating schedules from running when startTimer is called
        // twice. cancel(false) does not interrupt a run already in progress.
        if (scheduledTask != null && !scheduledTask.isCancelled()) {
            // 如果已经存在定时任务并且没有取消，先取消之前的任务
            scheduledTask.cancel(false);
        }

        // 立即开始，之后每60秒执行一次
        scheduledTask = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // 定时任务的逻辑
                checkOrderInfo(isCount);
            }
        }, 0, 60, TimeUnit.SECONDS);
    }

    public void stopTimer() {
        // Clearing the flag lets the next checkOrderInfo call start a pass at once. Cancelling
        // stops future runs of the schedule.
        isCheck = false;
        if (scheduledTask != null) {
            scheduledTask.cancel(false);
        }
    }


}
