/*
 * Wraps another API callback and passes every success and failure straight through to it. On
 * failure it may also show a message dialog built from the error text. The dialog shows only while
 * the activity is alive and the "MERIT_ISPAY_SHOW" string resource is non-empty.
 */
package com.belnevex.mtsdk.callbackhelpers;

import android.app.Activity;
import android.text.TextUtils;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.dialog.MessageDialog;

import org.json.JSONObject;

/**
 * ApiCallback 包装器，在 EyuApiFailCallBack 时额外弹出错误信息对话框。
 */
public final class ApiCallbackWithErrorDialog implements MeritApiCallback {

    public final MeritApiCallback callback;
    public final Activity activity;

    public ApiCallbackWithErrorDialog(MeritApiCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject object) {
        callback.EyuApiSuccessCallBack(object);
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        // The wrapped callback is told first, so the caller learns of the failure even if building
        // or showing the dialog throws.
        callback.EyuApiFailCallBack(error);

        if (activity != null && !activity.isFinishing()
                && !TextUtils.isEmpty(activity.getString(ResourceUtil.getStringId(activity, "MERIT_ISPAY_SHOW")))) {
            try {
                MessageDialog dialog = new MessageDialog(activity);
                dialog.title = "提示";
                dialog.strBtnOk = "确定";
                // The error message must be a JSON object text; anything else throws here, is
                // swallowed below, and no dialog appears.
                JSONObject json = new JSONObject(error.getMessage());
                StringBuilder errorMsg = new StringBuilder();

                if (ParserJsonUtils.hasAndNotNull(json, "msg")) {
                    errorMsg.append(json.getString("msg"));
                }
                // For example, msg "余额不足" and result "1001" give "余额不足[1001]"; a result alone
                // gives just "[1001]".
                if (ParserJsonUtils.hasAndNotNull(json, "result")) {
                    errorMsg.append("[" + json.getString("result") + "]");
                }
                dialog.msg = errorMsg.toString();

                // If neither key was present, the generic text below is used so the dialog is
                // never blank.
                if (TextUtils.isEmpty(dialog.msg)) {
                    dialog.msg = "充值错误";
                }
                dialog.isHideCannel = true;
                dialog.show();
            } catch (Throwable ignored) {
            }
        }
    }
}
