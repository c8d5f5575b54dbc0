/*
 * Handles the phone login response for PhoneLoginFragment. A failure toasts the server's "msg"
 * from the JSON error message. A success posts the whole response to SdkManager as message 17002
 * and then closes the activity, without reading the response here.
 */
package com.belnevex.mtsdk.listener;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.sdk.module.fragment.login.PhoneLoginFragment;

import org.json.JSONObject;

public class PhoneLoginCallback implements MeritApiCallback {
    public final PhoneLoginFragment fragment;

    public PhoneLoginCallback(PhoneLoginFragment phoneLoginFragment) {
        this.fragment = phoneLoginFragment;
    }

    public void EyuApiFailCallBack(Error error) {
        JSONObject json=new JSONObject();
        try {
            json = new JSONObject(error.getMessage());

            String message = json.getString("msg");
            MeritTool.toast(this.fragment.getActivity(),message,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void EyuApiSuccessCallBack(JSONObject jsonObject) {
        // Posted before closing the activity, while the account callbacks close first.
        SdkManager.getInstance().send(17002, jsonObject);
        PhoneLoginFragment.closeActivity(this.fragment);
    }
}
