/*
 * Handles the server reply to a phone-number login. Success forwards the response to SdkManager as
 * event 17002 and calls onVerifyCodeLoginSuccess. Failure toasts the server message. For result
 * codes 11037 or 8002 it also opens a VCodeFragment for the same phone number through the
 * fragment's showFragment.
 */
package com.belnevex.mtsdk.listener;

import android.util.Log;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;
import com.belnevex.mtsdk.sdk.module.fragment.login.VCodeFragment;

import org.json.JSONObject;

public class VerifyCodeCallback implements MeritApiCallback {
    public final SeleteLoginFragment fragment;
    /**
     * Kept so the verification-code screen can be opened for the number this login used.
     */
    public final String phoneNumber;

    public VerifyCodeCallback(SeleteLoginFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }
    @Override
    public void EyuApiFailCallBack(Error error) {
        Log.e(NetWorkConst.EYUTAG, error.toString());

        JSONObject json = new JSONObject();
        // Remains 0 if parsing fails or a field is missing, so no code screen is shown.
        int result = 0;
        try {
            json = new JSONObject(error.getMessage());
            String msg = json.getString("msg");
            MeritTool.toast(fragment.getActivity(), msg, false);
            result = json.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == 11037 || result == 8002) {
            // 跳转到验证码窗口
            VCodeFragment vCodeFragment = VCodeFragment.newInstance(phoneNumber);
            SeleteLoginFragment.showFragment(fragment, vCodeFragment, true);
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject responseJson) {
        SdkManager.getInstance().send(17002, responseJson);
        SeleteLoginFragment.onVerifyCodeLoginSuccess(fragment);
    }
}
