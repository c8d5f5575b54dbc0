/*
 * Base request plus a user block; create sets an empty UserBean, which subclasses fill in after
 * calling super.create.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class MeritBaseUserRequest extends MeritBaseRequestBean{

    @SerializedName("user")
    public UserBean user;

    @Override
    public MeritBaseUserRequest create(Context context) {
        super.create(context);
        this.user = new UserBean();
        return this;
    }
}
