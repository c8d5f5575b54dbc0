/*
 * Completes logins for several flows, selected by loginType. On a reply with "result" 1 and any
 * loginType other than "quit", it reads data.user and data.loginToken, may override the user's
 * lastLoginChannel, and chooses which account name to save. It stores the id, account, password,
 * token and channel in SPUtils, reports a registration when the user is new, and saves the user to
 * MeritUserManager. It then passes the reply to the callback and sends a per-flow success report
 * to the server. Other results go to the fail callback plus a "loginFail" report.
 */
package com.belnevex.mtsdk.network;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.util.MeritCLog;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginByCodeHandler extends JsonResponseHandler {

    public final MeritApiCallback callback;
    /**
     * Compared against "quit", "mobile", "2", "3", "GUEST", "DYAPP" and "WXAPP". Unmatched values
     * still store the user but send no success report.
     */
    public final String loginType;
    public final String account;
    /**
     * Written unchanged to SPUtils and MeritUserManager after a successful non-quit login.
     */
    public final String password;
    public final Activity activity;

    public LoginByCodeHandler(MeritApiCallback callback, String loginType, String account, String password, Activity activity) {
        this.callback = callback;
        this.loginType = loginType;
        this.account = account;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", 11028);
            jsonObject.put("msg", "网络连接错误" + " error is " + error_msg);
            jsonObject.put("error", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Error error = new Error(jsonObject.toString());
        callback.EyuApiFailCallBack(error);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // the response carries the login token, so only the result code is logged
        Logger.i("networkWithregLoginByCode" + response.optInt("result"));
        /************ save token **************/
        int result = 0;
        try {
            result = response.getInt("result");
        } catch (Exception e) {
            e.printStackTrace();
            MeritCLog.showLogE("networkWithregLoginByCode " + e.getMessage());
        }
        if (result == 1) {
            // "quit" skips all parsing and storage and goes straight to the success callback and a
            // "mobileLoginSuccess" report.
            if (!"quit".equals(loginType)) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    int isLogin = user.getInt("is_login");
                    String uid = user.getString("uid");
                    String userName = user.getString("userName");
                    AdsManager.setUserUniqueID(uid);
                    String lastLoginChannel = user.getString("lastLoginChannel");
                    // For "2", "GUEST", "DYAPP" and "WXAPP", the server's channel is replaced both
                    // in the user JSON, which is the object inside the reply the callback later
                    // receives, and in the stored value. For example, loginType "2" stores "MOBI"
                    // whatever the server sent. Other types keep the server value.
                    if ("2".equals(loginType)) {
                        user.put("lastLoginChannel", "MOBI");
                        lastLoginChannel = "MOBI";
                    } else if ("GUEST".equals(loginType)) {
                        user.put("lastLoginChannel", "GUEST");
                        lastLoginChannel = "GUEST";
                    } else if ("DYAPP".equals(loginType)) {
                        user.put("lastLoginChannel", "DYAPP");
                        lastLoginChannel = "DYAPP";
                    } else if ("WXAPP".equals(loginType)) {
                        user.put("lastLoginChannel", "WXAPP");
                        lastLoginChannel = "WXAPP";
                    }
                    String loginToken = data.getString("loginToken");
                    // The saved account defaults to the one passed in. "3" uses the user's
                    // "mobile" field instead, and "DYAPP" and "WXAPP" use the server's userName,
                    // so the constructor's account is ignored for those flows.
                    String savedAccount = account;
                    if ("3".equals(loginType)) {
                        savedAccount = user.getString("mobile");
                    }else if ("DYAPP".equals(loginType)||"WXAPP".equals(loginType)) {
                        savedAccount = userName;
                    }
                    SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
                    SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, savedAccount);
                    SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, password);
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

                    // Only on API 19 and above is the user saved to MeritUserManager; below that,
                    // SPUtils alone holds it.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        MeritUserManager.saveUser(uid, savedAccount, loginToken, password, lastLoginChannel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while reading or storing becomes a failure via onFailure, with
                    // result 11028 and the exception text. The return skips the success callback
                    // and report, while SPUtils writes made before the throw remain.
                    onFailure(statusCode, e.toString());
                    return;
                }
            }
            callback.EyuApiSuccessCallBack(response);
            // "mobile" shares its report name with "quit", and "2" and "GUEST" both report
            // "tokenLoginSuccess".
            if ("mobile".equals(loginType) || "quit".equals(loginType)) {
                MeritFactory.getInstance().reportToServer(activity, "mobileLoginSuccess", null);
            } else if ("2".equals(loginType) || "GUEST".equals(loginType)) {
                MeritFactory.getInstance().reportToServer(activity, "tokenLoginSuccess", null);
            } else if ("3".equals(loginType)) {
                MeritFactory.getInstance().reportToServer(activity, "oneClickLoginSuccess", null);
            } else if ("DYAPP".equals(loginType)) {
                MeritFactory.getInstance().reportToServer(activity, "dyappLoginSuccess", null);
            } else if ("WXAPP".equals(loginType)) {
                MeritFactory.getInstance().reportToServer(activity, "wxappLoginSuccess", null);
            }

        } else {
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
            // The fail report carries the whole reply under errorMsg and is sent after the fail
            // callback.
            Map<String, String> map = new HashMap<String, String>();
            map.put("errorMsg", response.toString());
            MeritFactory.getInstance().reportToServer(activity, "loginFail", map);
        }
    }
}
