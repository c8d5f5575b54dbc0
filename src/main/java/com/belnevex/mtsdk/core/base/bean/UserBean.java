package com.belnevex.mtsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class UserBean implements MeritBeanType {

    /**
     * 用户ID
     */
    @SerializedName("user_id")
    public String user_id;

    /**
     * 服务器ID
     */
    @SerializedName("server_id")
    public String server_id;

    /**
     * 服务器名字
     */
    @SerializedName("server_name")
    public String server_name;

    /**
     * 角色id
     */
    @SerializedName("role_id")
    public String role_id;

    /**
     * 角色名
     */
    @SerializedName("role_name")
    public String role_name;

    /*
     * 角色等级
     */
    @SerializedName("role_level")
    public String role_level;
}
