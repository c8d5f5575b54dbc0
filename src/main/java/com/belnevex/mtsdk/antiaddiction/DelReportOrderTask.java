/*
 * Runnable that logs the order id, removes the order from SdkManager's in-memory cache and deletes
 * its pending-report row from the local database, undoing AddReportOrderTask.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.db.SqlLiteManager;

// 清除本地上报订单记录
public final class DelReportOrderTask implements Runnable {

    public final String orderId;

    public DelReportOrderTask(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // Any Throwable is printed and swallowed, so the task never throws; a failure in the cache
        // removal also skips the database delete.
        try {
            Log.i(NetWorkConst.EYUTAG, "delReportOrder " + orderId);
            SdkManager.getInstance().cache.remove(orderId);
            SqlLiteManager.getSqlManager(Utils.getApp()).deleteReportOrder(orderId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
