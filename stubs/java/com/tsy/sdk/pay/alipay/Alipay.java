// Stand-in for PayAndroid's Alipay (not served by any registry; billing): answers unpaid, as the user leaves the pay page.
package com.tsy.sdk.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Error codes: ERROR_RESULT no result, ERROR_PAY the payment failed, ERROR_NETWORK a network
 * error. doPay returns at once and the outcome comes later on the looper of the thread that
 * called it. Without a test's result status the user leaves the pay page unpaid: onCancel.
 */
public class Alipay {

    public static final int ERROR_RESULT = 1;
    public static final int ERROR_PAY = 2;
    public static final int ERROR_NETWORK = 3;

    /**
     * TEST SEAM, set only by tests (reset it afterwards). The Alipay result status the pay page
     * ends with: "9000" paid (onSuccess), "8000" still processing (onDealing), "6001" cancelled
     * (onCancel), "6002" network error (onError(ERROR_NETWORK)), any other status
     * onError(ERROR_PAY). null (the default) means "6001". An empty order info always ends with
     * "4000", a failed payment.
     */
    public static volatile String testResultStatus;

    private final String orderInfo;
    private final AlipayResultCallBack callback;

    /**
     * This stub never uses the context, whereas PayAndroid's Alipay uses it to open Alipay's pay
     * page.
     */
    public Alipay(Context context, String orderInfo, AlipayResultCallBack callback) {
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    public void doPay() {
        final String status;
        if (TextUtils.isEmpty(orderInfo)) {
            status = "4000";
        } else if (testResultStatus == null) {
            status = "6001";
        } else {
            status = testResultStatus;
        }
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                onResult(status);
            }
        });
    }

    private void onResult(String status) {
        switch (status) {
            case "9000":
                callback.onSuccess();
                break;
            case "8000":
                callback.onDealing();
                break;
            case "6001":
                callback.onCancel();
                break;
            case "6002":
                callback.onError(ERROR_NETWORK);
                break;
            default:
                callback.onError(ERROR_PAY);
                break;
        }
    }

    public interface AlipayResultCallBack {

        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }
}
