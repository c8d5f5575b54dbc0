/*
 * Handles the account/password login response for AccountLoginFragment and also registers the user
 * id with AdsManager. Both paths re-enable the login button. On success it reads the uid, last
 * login channel and login token, and saves them with the typed credentials in SPUtils and
 * MeritUserManager. It then finishes the host activity and posts the response to SdkManager as
 * message 17002. Any missing field sends the raw response through the fail path.
 */
package com.belnevex.mtsdk.listener;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.login.AccountLoginFragment;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginWithAdsCallback implements MeritApiCallback {
    public final AccountLoginFragment fragment;

    public AccountLoginWithAdsCallback(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Toasts the "msg" of a JSON error body. Non-JSON messages or a missing "msg" only print a
     * stack trace.
     */
    public void EyuApiFailCallBack(Error error) {
        AccountLoginFragment.getLoginButton(this.fragment).setEnabled(true);
        Log.e(NetWorkConst.EYUTAG, error.toString());
        JSONObject responseOb = new JSONObject();
        try {
            responseOb = new JSONObject(error.getMessage());
            String message = responseOb.getString("msg");
            MeritTool.toast(this.fragment.getActivity(),message,false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void EyuApiSuccessCallBack(JSONObject jsonObject) {
        AccountLoginFragment.getLoginButton(this.fragment).setEnabled(true);
        JSONObject data = new JSONObject();
        try {
            data = jsonObject.getJSONObject("data");
            JSONObject user = data.getJSONObject("user");
            String uid = user.getString("uid");

            // Set as soon as the uid is read. If lastLoginChannel or loginToken is missing
            // afterwards, the ads id is already set even though nothing is stored.
            AdsManager.setUserUniqueID(uid);

            String lastloginChannel = user.getString("lastLoginChannel");
            String token = data.getString("loginToken");
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
            SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, AccountLoginFragment.getUsername(this.fragment));
            SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, AccountLoginFragment.getPassword(this.fragment));
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, token);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, lastloginChannel);
            MeritUserManager.saveUser(uid,AccountLoginFragment.getUsername(this.fragment),token,AccountLoginFragment.getPassword(this.fragment),lastloginChannel);
        } catch (JSONException e) {
            e.printStackTrace();
            // The whole response becomes the error message, so a toast appears only if it carries
            // a "msg" string.
            EyuApiFailCallBack(new Error(jsonObject.toString()));
            return;
        }
        // Runs only after a complete save, and before the response is posted.
        AccountLoginFragment.finishHostActivity(this.fragment);
        SdkManager.getInstance().send(17002, jsonObject);

    }
}
