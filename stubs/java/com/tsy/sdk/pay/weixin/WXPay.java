// Stand-in for PayAndroid's WeChat pay (not served by any registry; billing): answers unpaid, since WeChat is not installed.
package com.tsy.sdk.pay.weixin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error codes: NO_OR_LOW_WX WeChat missing or too old, ERROR_PAY_PARAM a pay parameter missing,
 * ERROR_PAY WeChat reported a failure. WeChat is not on this device, so doPay answers
 * onError(NO_OR_LOW_WX) at once, unless a test plays WeChat through testWeChatErrCode.
 */
public class WXPay {

    public static final int NO_OR_LOW_WX = 1;
    public static final int ERROR_PAY_PARAM = 2;
    public static final int ERROR_PAY = 3;

    /**
     * TEST SEAM, set only by tests (reset it afterwards). Non-null plays an installed WeChat whose
     * pay screen ends with this errCode: 0 paid (onSuccess), -2 cancelled (onCancel), anything else
     * onError(ERROR_PAY). The answer is posted to the main looper after the pay parameters are
     * checked.
     */
    public static volatile Integer testWeChatErrCode;

    private static final String[] PAY_PARAMS = {"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"};

    private static WXPay mWXPay;

    private WXPay() {
    }

    /**
     * With no WeChat to register the app id with, init only makes the single instance.
     */
    public static synchronized void init(Context context, String wxAppId) {
        if (mWXPay == null) {
            mWXPay = new WXPay();
        }
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    public void doPay(String payParam, final WXPayResultCallBack callback) {
        final Integer errCode = testWeChatErrCode;
        if (errCode == null) {
            callback.onError(NO_OR_LOW_WX);
            return;
        }
        try {
            JSONObject param = new JSONObject(payParam);
            for (String key : PAY_PARAMS) {
                if (param.optString(key).isEmpty()) {
                    callback.onError(ERROR_PAY_PARAM);
                    return;
                }
            }
        } catch (JSONException e) {
            callback.onError(ERROR_PAY_PARAM);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onResp(errCode, callback);
            }
        });
    }

    private void onResp(int errCode, WXPayResultCallBack callback) {
        if (errCode == 0) {
            callback.onSuccess();
        } else if (errCode == -2) {
            callback.onCancel();
        } else {
            callback.onError(ERROR_PAY);
        }
    }

    public interface WXPayResultCallBack {

        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }
}
