/*
 * Login request: the user-bearing base request plus a new LoginDataBean whose cp_ext is copied
 * from MeritHeader when it is set.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belnevex.mtsdk.MeritHeader;

public class RhLoginBean extends MeritBaseUserRequest {

    @SerializedName("data")
    public LoginDataBean data;

    @Override
    public RhLoginBean create(Context context) {
        super.create(context);
        data = new LoginDataBean();
        // Otherwise cp_ext stays null; login_type and login_params are left for the caller to
        // fill.
        if (!TextUtils.isEmpty(MeritHeader.cp_ext)){
            data.cp_ext = MeritHeader.cp_ext;
        }
        return this;
    }
}
