/*
 * Reports the SMS-code request result for a BindPhoneDialog as a toast only; it does not touch the
 * countdown or the dialog's state.
 */
package com.belnevex.mtsdk.dialog;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;

import org.json.JSONObject;

public class SendSmsCallback implements MeritApiCallback{
    public final BindPhoneDialog dialog;

    public SendSmsCallback(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void EyuApiFailCallBack(Error error) {
        try {
            // The failure text must be JSON with a "msg" field; otherwise the exception is printed
            // and nothing is shown.
            JSONObject jsonObj = new JSONObject(error.getMessage());
            String msg = jsonObj.getString("msg");
            MeritTool.toast(dialog.getContext(), msg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject result) {
        MeritTool.toast(dialog.getContext(), "发送成功", false);
    }
}
