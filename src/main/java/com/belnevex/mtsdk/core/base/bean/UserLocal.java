/*
 * Locally stored account record with uid, account, token, password and last login channel.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserLocal {
    @SerializedName("uid")
    public String uid;

    @SerializedName("account")
    public String account;

    @SerializedName("token")
    public String token;

    @SerializedName("password")
    public String password;

    @SerializedName("lastLoginChannel")
    public String lastLoginChannel;

    public UserLocal(String uid, String account, String token, String password, String lastLoginChannel) {
        this.uid = uid;
        this.account = account;
        this.token = token;
        this.password = password;
        this.lastLoginChannel = lastLoginChannel;
    }

    /**
     * Two records are equal when the other's account is non-empty and equals this account; uid,
     * token and all other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof UserLocal) {
            final UserLocal userLocal = (UserLocal) obj;
            // A null or empty account on the other record never matches a different instance, even
            // one with the same account string.
            return TextUtils.isEmpty(userLocal.account)
                    ? false
                    : userLocal.account.equals(account);
        } else {
            // For a non-UserLocal argument this reduces to identity, which was already ruled out
            // above, so the result is false.
            return super.equals(obj);
        }
    }

}
