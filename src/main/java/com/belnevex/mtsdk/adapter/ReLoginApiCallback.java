/*
 * Handles the result of the relogin request made by the relogin activity. On success it reads uid
 * and lastLoginChannel from data.user and loginToken from data, then stores them in SPUtils and in
 * MeritUserManager together with the account and password already saved. After that it finishes
 * the activity and passes 17002 and the raw response to SdkManager.send. On failure, or when any
 * of those keys is missing, it reports failure to the activity's login callback or, if there is
 * none, opens the account login screen; in both cases the relogin activity is finished.
 */
package com.belnevex.mtsdk.adapter;

import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.MeritReLoginActivity;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReLoginApiCallback implements MeritApiCallback {
    public final MeritReLoginActivity activity;
    public ReLoginApiCallback(MeritReLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void EyuApiFailCallBack(Error error) {
        Log.e(NetWorkConst.EYUTAG, error.toString());
        // A login callback supplied to the activity takes priority over opening the login screen.
        if (activity.loginCallback != null) {
            activity.loginCallback.EyuBoolFailCallBack(true);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, MeritAccountLoginActivity.class);
            activity.startActivity(intent, "back");
            activity.finish();
        }
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject jsodata) {
        Log.e(NetWorkConst.EYUTAG, jsodata.toString());
        JSONObject datajso = new JSONObject();
        try {
            // Any missing key throws and skips every write after it, and the relogin fails. For
            // example, a missing lastLoginChannel leaves the ads user id set but nothing persisted.
            datajso = jsodata.getJSONObject("data");
            JSONObject uidjso = datajso.getJSONObject("user");
            String uid = uidjso.getString("uid");
            AdsManager.setUserUniqueID(uid);
            String lastLoginChannel = uidjso.getString("lastLoginChannel");
            
            String loginToken = datajso.getString("loginToken");
 
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
            // The account and password come from SPUtils, not from the response, so saveUser gets
            // whatever values were stored before this call.
            String account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
            String pwd = SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD);
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, loginToken);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, lastLoginChannel);
            MeritUserManager.saveUser(uid, account, loginToken, pwd, lastLoginChannel);
        } catch (JSONException e) {
            e.printStackTrace();
            // The whole response becomes the error message, so the failure path logs it.
            EyuApiFailCallBack(new Error(jsodata.toString()));
            return;
        }
        activity.finish();
        SdkManager.getInstance().send(17002, jsodata);
    }
}
