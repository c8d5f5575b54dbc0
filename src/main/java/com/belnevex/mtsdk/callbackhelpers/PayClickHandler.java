/*
 * Maps the option chosen in the pay dialog to an action. Options 0, 1 and 4 place an order with
 * the current pay way. Option 5 places the same order with QR-code fields added. Option 3 reports
 * a cancellation to the caller and the server. Option 2 only logs, and any other value does
 * nothing.
 */
package com.belnevex.mtsdk.callbackhelpers;

import android.app.Activity;
import android.util.Log;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.RhPayOrderBean;
import com.belnevex.mtsdk.core.base.common.MeritErrorConst;
import com.belnevex.mtsdk.core.base.util.MeritErrorUtil;
import com.belnevex.mtsdk.entities.MeritPayModel;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;

/**
 * 支付选项点击回调。
 */
public final class PayClickHandler implements PayDialog.PayClickListener {

    public final Activity activity;
    public final MeritApiCallback callback;

    public PayClickHandler(Activity activity, MeritApiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPayClick(int which) {
        switch (which) {
            case 4:
            case 0:
            case 1:
                // The three options share one path; the order bean is built from the activity, and
                // the channel comes from the static MeritPayModel.payWay, not from which.
                MeritApiClient.payOrder(activity, new RhPayOrderBean().create(activity), callback, MeritPayModel.payWay);
                break;
            case 3:
                // Cancellation goes to the caller as error 11042 through the fail callback, and no
                // order is placed.
                Error error = MeritErrorUtil.eyubuildError(MeritErrorConst.RESULET_11042, MeritErrorConst.RESULET_11042_MSG, MeritErrorConst.RESULET_11042, MeritErrorConst.RESULET_11042_MSG);
                callback.EyuApiFailCallBack(error);
                MeritFactory.getInstance().reportToServer(activity, "payCancel", null);
                break;
            case 5:
                Log.i(NetWorkConst.EYUTAG, "onPayClick:" + MeritPayModel.payWay);
                RhPayOrderBean orderBean = new RhPayOrderBean().create(activity);
                // These two entries are the only difference from the plain order path above; the
                // size is passed as the string "120".
                orderBean.data.put("qr_pay_mode", "4");
                orderBean.data.put("qrcode_width", "120");
                MeritApiClient.payOrder(activity, orderBean, callback, MeritPayModel.payWay);
                break;
            case 2:
                Log.i(NetWorkConst.EYUTAG, "余额支付");
        }
    }
}
