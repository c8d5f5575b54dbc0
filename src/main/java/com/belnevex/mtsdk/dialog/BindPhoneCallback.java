/*
 * Receives the phone-binding request result for a BindPhoneDialog. A failure shows the server's
 * message; a success shows a confirmation toast, stores the returned user info and closes the
 * dialog.
 */
package com.belnevex.mtsdk.dialog;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;

import org.json.JSONObject;

public class BindPhoneCallback implements MeritApiCallback {
    public final BindPhoneDialog dialog;

    public BindPhoneCallback(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        try {
            // The error message must be JSON text with a "msg" field; if it is not, the exception
            // is printed and no toast appears.
            JSONObject jsonObj = new JSONObject(error.getMessage());
            String msg = jsonObj.getString("msg");
            MeritTool.toast(dialog.getContext(), msg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject result) {
        MeritTool.toast(dialog.getContext(), "绑定成功", false);
        MeritUserManager.saveUserInfo(result);
        dialog.dismiss();
    }
}
