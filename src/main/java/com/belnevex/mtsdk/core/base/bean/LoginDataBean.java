/*
 * Serialized login payload: a login type, a cp_ext string, and a login_params map that starts
 * empty rather than null.
 */
package com.belnevex.mtsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class LoginDataBean {

    @SerializedName("login_type")
    public String login_type;

    @SerializedName("cp_ext")
    public String cp_ext;

    @SerializedName("login_params")
    public HashMap login_params = new HashMap<>();

}
