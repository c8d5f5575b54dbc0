/*
 * Keeps the locally remembered accounts as a Gson-serialized JSON array in SharedPreferences,
 * newest first. saveUserInfo pulls the uid, token and last login channel from a login response and
 * stores each under its own key. It then passes them, with the account and password already in
 * preferences, to saveUser. saveUser reads the list through getUserinfoInSP, moves the account to
 * the front and writes the whole list back.
 */
package com.belnevex.mtsdk.core.base.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用户管理类 : 主要是用户信息（用户名、密码、列表）
 */
public class MeritUserManager {

    /**
     * 获取用户列表
     */
    public static List<UserLocal> getUserinfoInSP(){
        String userArrayInfo = MeritTool.getUserinfoInSP().toString();
        MeritCLog.showLogI(" getUserinfoInSP length " + userArrayInfo.length());
        // The list starts empty and is replaced only by a successful parse. A parse exception
        // therefore still returns this empty list, and callers never get null.
        List<UserLocal> localsUser = new ArrayList<>();

        if (TextUtils.isEmpty(userArrayInfo)){
            return localsUser;
        }else {

            try {
                localsUser = GsonUtil.getGson().fromJson(userArrayInfo, new TypeToken<ArrayList<UserLocal>>(){}.getType());
                if (localsUser == null || localsUser.size() <= 0){
                    return new ArrayList<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return localsUser;
    }

    /**
     *  保存账户信息
     */
    public static void saveUser(String uid ,String account , String token, String meritPWD , String loginTpye){

        // Both uid and account must be non-empty; otherwise the stored list is left untouched.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(uid)) return;

        LinkedList<UserLocal> mUsers = new LinkedList<>();
        List<UserLocal> currentUsers = getUserinfoInSP();
        if (currentUsers != null && currentUsers.size() > 0){
            mUsers.addAll(currentUsers);
        }

        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(account)){

            synchronized (MeritUserManager.class) {
                //注意这里需要判断下是否存在，存在就把原来的清空
                UserLocal mUser = new UserLocal(uid,account,token,meritPWD,loginTpye);
                // contains and remove rely on UserLocal.equals. An equal entry is dropped before
                // the new one goes to index 0, so no account appears twice.
                if (mUsers.contains(mUser)) {
                    mUsers.remove(mUser);
                }
                mUsers.addFirst(mUser);
            }
            //存储到SP
            String userArrayInfo = GsonUtil.getGson().toJson(mUsers);
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_INFOMATION_ARRAY, userArrayInfo);
        }
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(JSONObject userinfo) {
        // Expects data.user.uid, data.user.lastLoginChannel and data.loginToken. All of them are
        // read before anything is written, so a missing key throws JSONException and leaves
        // preferences unchanged.
        try {
            JSONObject jsonObject = userinfo.getJSONObject("data");
            JSONObject userObject  = jsonObject.getJSONObject("user");
            String uid  = userObject.getString("uid");
            String lastLoginChannel  = userObject.getString("lastLoginChannel");
            String loginToken  = jsonObject.getString("loginToken");

            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
            // Account and password come from preferences stored earlier, not from the response. If
            // the account is empty, saveUser skips the list update, while the uid and token are
            // still saved.
            String account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
            String password = SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD);

            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, loginToken);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, lastLoginChannel);
            //存储用户信息到用户列表
            MeritUserManager.saveUser(uid,account,loginToken,password,lastLoginChannel);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
