/*
 * Handles the server reply to a login started from the fragment. Both outcomes make the guest
 * button clickable again. Success forwards the response to SdkManager as event 17002 and then
 * calls onLoginSuccess. Failure toasts the "msg" field of the JSON error message.
 */
package com.belnevex.mtsdk.listener;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;

import org.json.JSONObject;

public class LoginCallback implements MeritApiCallback {
    public final SeleteLoginFragment fragment;

    public LoginCallback(SeleteLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        SeleteLoginFragment.getGuestButton(fragment).setClickable(true);
        JSONObject json = new JSONObject();
        try {
            // A message that is not JSON or has no "msg" is only printed, with no toast.
            json = new JSONObject(error.getMessage());
            String msg = json.getString("msg");
            MeritTool.toast(fragment.getActivity(), msg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject responseJson) {
        SeleteLoginFragment.getGuestButton(fragment).setClickable(true);
        SdkManager.getInstance().send(17002, responseJson);
        SeleteLoginFragment.onLoginSuccess(fragment);
    }
}
