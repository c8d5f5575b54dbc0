/*
 * Receives the server's WeChat login reply. Success passes the JSON to SdkManager as event 17002
 * and then calls SeleteLoginFragment.onWechatLoginSuccess with the handler's fragment. Failure
 * parses the error text as JSON and toasts its msg on that fragment's activity.
 */
package com.belnevex.mtsdk.listener;

import android.util.Log;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;

import org.json.JSONObject;

/**
 * Handles the server reply to the WeChat auth-code login started by WechatAuthHandler.
 */
public class WechatLoginCallback implements MeritApiCallback {
    public final WechatAuthHandler handler;

    public WechatLoginCallback(WechatAuthHandler handler) {
        this.handler = handler;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        Log.e(NetWorkConst.EYUTAG, error.toString());
        // On failure this only logs and shows the server's "msg". Nothing is retried.
        JSONObject json = new JSONObject();
        int result = 0;
        try {
            // A non-JSON error text or a missing msg means no toast; the exception is only
            // printed.
            json = new JSONObject(error.getMessage());
            String msg = json.getString("msg");
            MeritTool.toast(handler.fragment.getActivity(), msg, false);
            result = json.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject responseJson) {
        // The response is sent as 17002 before the fragment's success handler runs.
        SdkManager.getInstance().send(17002, responseJson);

        SeleteLoginFragment.onWechatLoginSuccess(handler.fragment);

    }
}
