/*
 * Serialized bean carrying only a user_id.
 */
package com.belnevex.mtsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

public class UserIdBean implements MeritBeanType {

    @SerializedName("user_id")
    public String user_id;
}
