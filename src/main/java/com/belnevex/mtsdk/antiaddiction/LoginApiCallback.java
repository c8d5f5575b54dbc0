/*
 * Receives the result of the login check started on message 17006 and decides whether login goes
 * on. A failure ends in 17003 for result 11028, or in the game's failure callback otherwise. A
 * success reads auth, allow and message, then opens the real-name dialog, opens a state-2 help
 * dialog, or sends 17003.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.text.TextUtils;
import android.util.Log;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.RealNameInfo;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.dialog.RealNameDialog;
import com.belnevex.mtsdk.requests.NetWorkConst;

import org.json.JSONObject;

public class LoginApiCallback implements MeritApiCallback {
    public final JSONObject loginData;
    public final SdkMessageHandler handler;

    public LoginApiCallback(SdkMessageHandler handler, JSONObject loginData) {
        this.handler = handler;
        this.loginData = loginData;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        // Built from the original error before any parsing, so the game receives that text even
        // when the message turns out to be JSON.
        Error err = new Error(error.toString());
        JSONObject errorJson = new JSONObject();
        int code = 0;
        String msg = "";

        // The message is expected to be JSON with result and msg; if it is not, code stays 0 and
        // msg stays empty, so the game hears of the failure without a toast.
        try {
            errorJson = new JSONObject(error.getMessage());
            code = errorJson.getInt("result");
            msg = errorJson.getString("msg");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Result 11028 is reported as a loginFail event and then treated like a success: login
        // goes on to 17003 with the saved data.
        if (code == 11028) {
            try {
                MeritTool.reportErrorEvent(GameSDKApi.gameActivity, "loginFail", errorJson);
            } catch (Exception ex) {
            }
            this.handler.sdkManager.send(17003, this.loginData);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                MeritTool.toast(GameSDKApi.gameActivity, msg, false);
            }
            GameSDKApi.loginApiCallback.EyuApiFailCallBack(err);
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject json) {
        try {
            JSONObject jsonObject = json.getJSONObject("data");
            RealNameInfo realNameInfo = new RealNameInfo();
            // Keys that are absent or null leave RealNameInfo's own defaults in place.
            if (ParserJsonUtils.hasAndNotNull(jsonObject, "auth")) {
                realNameInfo.auth = jsonObject.getBoolean("auth");
            }

            if (ParserJsonUtils.hasAndNotNull(jsonObject, "allow")) {
                realNameInfo.allow = jsonObject.getBoolean("allow");
            }

            if (ParserJsonUtils.hasAndNotNull(jsonObject, "message")) {
                realNameInfo.message = jsonObject.getString("message");
            }

            if (!realNameInfo.auth) {
                // With no live activity nothing happens: no dialog, no 17003 and no failure
                // callback.
                if (GameSDKApi.gameActivity != null && !GameSDKApi.gameActivity.isFinishing()) {
                    // Any earlier real-name dialog is dismissed and dropped, so the SdkManager
                    // holds only one.
                    if (SdkManager.getRealNameDialog(handler.sdkManager) != null) {
                        SdkManager.getRealNameDialog(handler.sdkManager).dismiss();
                        SdkManager.setRealNameDialog(handler.sdkManager, null);
                    }

                    SdkManager.setRealNameDialog(handler.sdkManager, new RealNameDialog(GameSDKApi.gameActivity));
                    Log.i(NetWorkConst.EYUTAG, "弹出实名认证框 JSONObject " + this.loginData);
                    SdkManager.getRealNameDialog(handler.sdkManager).rewardJson = this.loginData;
                    SdkManager.getRealNameDialog(handler.sdkManager).realNameInfo = realNameInfo;
                    Log.i(NetWorkConst.EYUTAG, " dialog.show() ");
                    SdkManager.getRealNameDialog(handler.sdkManager).show();
                }
            } else if (!realNameInfo.allow) {
                PlayTimeMonitor.getInstance().show(GameSDKApi.gameActivity, 2, realNameInfo.message);
            } else {
                this.handler.sdkManager.send(17003, this.loginData);
            }
        } catch (Exception e) {
            // Login does not continue: the game's login callback hears the failure with the reply
            // text.
            Log.i(NetWorkConst.EYUTAG, " " + e.getMessage());
            GameSDKApi.loginApiCallback.EyuApiFailCallBack(new Error(json.toString()));
        }
    }
}
