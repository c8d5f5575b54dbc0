/*
 * Runnable that, when run, logs the order id and records that order as pending in the local SQLite
 * store. ReportOrderHelper.addReportOrder creates it and hands it to SdkManager.submit;
 * DelReportOrderTask removes the same record.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.belnevex.mtsdk.core.base.util.VeDateUtil;
import com.belnevex.mtsdk.entities.MeritPayModel;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.db.SqlLiteManager;

// 本地记录待上报订单
public final class AddReportOrderTask implements Runnable {

    public final String orderId;
    public final int amount;

    public AddReportOrderTask(String orderId, int amount) {
        this.orderId = orderId;
        this.amount = amount;
    }
    @Override
    public void run() {
        Log.i(NetWorkConst.EYUTAG, "addReportOrder " + orderId);
        // The item id is read from the static MeritPayModel when run executes, not when the task
        // is built, so it holds whatever setPayModelWithMap stored last; the fixed 0 and the
        // current SQL-formatted time fill the remaining values.
        SqlLiteManager.getSqlManager(Utils.getApp()).addReportOrder(
                orderId,  amount, MeritPayModel.itemId,
                0,
                VeDateUtil.getSqlTime()
        );
    }
}
