/*
 * Completes a guest login and hides the loading indicator on either outcome. On a reply whose
 * "result" is 1, it reads data.user and data.loginToken and stores the user id, token, account
 * name and last login channel in SPUtils and MeritUserManager. It also passes the uid to
 * AdsManager and reports a registration event when the user is new. It then strips password fields
 * from the reply before handing it to the callback. Replies with any other result go to the fail
 * callback and are reported to the server as "loginFail".
 */
package com.belnevex.mtsdk.network;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuestLoginHandler extends JsonResponseHandler {

    public final Activity activity;
    /**
     * Receives either the reply with its password fields removed or an Error whose message is JSON
     * text.
     */
    public final MeritApiCallback callback;

    public GuestLoginHandler(Activity activity, MeritApiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // Hidden before the fail callback, as on the success path, so the indicator is dismissed
        // on every outcome.
        MeritTool.hideLoading(activity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", 11028);
            jsonObject.put("msg", "网络连接错误 error is " + error_msg);
            jsonObject.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Error error = new Error(jsonObject.toString());
        callback.EyuApiFailCallBack(error);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        MeritTool.hideLoading(activity);
        // the response carries the login token and password fields, so only the result code is logged
        Logger.i("networkWithCustomer" + response.optInt("result"));
        /************ save token **************/
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result == 1) {
            try {
                JSONObject data = response.getJSONObject("data");
                JSONObject user = data.getJSONObject("user");

                // A value of 1 marks a returning user; any other value is treated as a new
                // registration and reported with the uid.
                int isLogin = user.getInt("is_login");
                String uid = user.getString("uid");
                String userName = user.getString("userName");
                String lastLoginChannel = user.getString("lastLoginChannel");
                String loginToken = data.getString("loginToken");
                AdsManager.setUserUniqueID(uid);
                SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
                SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, loginToken);
                SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, lastLoginChannel);
                if (isLogin == 1) {
                    Log.i(NetWorkConst.EYUTAG, "login");
                } else {
                    Log.i(NetWorkConst.EYUTAG, "regist");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("regist_user", uid);
                    MeritTool.reportRegister(activity, MeritReportEventName.EYU_COMPLETE_REGISTRATION, map);
                }
                /**
                 * password 对游客模式毫无意义
                 */
                SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, userName);
                // Overwrites any password stored by an earlier account login, so later reads of
                // kEYU_PASSWORD see an empty string.
                SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, "");
                MeritUserManager.saveUser(uid, userName, loginToken, "", lastLoginChannel);
                String userdata = user.toString();
                SPUtils.getInstance().put(NetWorkConst.EYU_USER_DATA, userdata);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.i("networkWithCustomer" + e.getMessage());
                // A missing field turns a server success into the fail callback with result 11028
                // and the exception text. Values already written to SPUtils before the throw stay
                // written, and the return skips the success report.
                onFailure(statusCode, e.toString());
                return;
            }
            try {
                // remove ignores absent keys. A failure here is only logged, so the reply still
                // reaches the success callback.
                response.getJSONObject("data").getJSONObject("user").remove("ACPW");
                response.getJSONObject("data").getJSONObject("user").remove("pwd");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.i("networkWithCustomer" + e.getMessage());
            }
            MeritFactory.getInstance().reportToServer(activity, "guestLoginSuccess", null);
            callback.EyuApiSuccessCallBack(response);
        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
            // The server report follows the fail callback and carries the whole reply text under
            // errorMsg.
            Map<String, String> map = new HashMap<String, String>();
            map.put("errorMsg", response.toString());
            MeritFactory.getInstance().reportToServer(activity, "loginFail", map);
        }

    }
}
