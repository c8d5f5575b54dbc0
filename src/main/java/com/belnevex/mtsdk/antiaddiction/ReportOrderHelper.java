/*
 * Static entry points for pending-order records. add and delete wrap AddReportOrderTask and
 * DelReportOrderTask and hand them to SdkManager.submit, while deleteOrder clears the cache and
 * deletes the order row directly on the calling thread.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.db.SqlLiteManager;

public class ReportOrderHelper {

    /**
     * Gate for addReportOrder and delReportOrder; it always returns true, so both always submit
     * their task.
     */
    public static boolean isReportOrder() {
        return true;
    }

    public static void addReportOrder(String orderId, int amount) {
        if (isReportOrder()) {
            // 异步记录
            SdkManager.getInstance().submit(new AddReportOrderTask(orderId, amount));
        }
    }

    public static void delReportOrder(String orderId) {
        if (isReportOrder()) {
            // 异步清除本地记录
            SdkManager.getInstance().submit(new DelReportOrderTask(orderId));
        }
    }

    /**
     * Returns the value of SqlLiteManager.deleteOrder, or -1 when any Throwable is caught.
     */
    public static int deleteOrder(String orderId) {
        try {
            Log.i(NetWorkConst.EYUTAG, "deleteOrder " + orderId);
            SdkManager.getInstance().cache.remove(orderId);
            return SqlLiteManager.getSqlManager(Utils.getApp()).deleteOrder(orderId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }
}
