/*
 * Real-name verification state parsed from the server. Because Gson keeps field initializers for
 * keys missing from the JSON, a response without them defaults to auth true, allow true and an
 * empty message, so play is allowed unless the server says otherwise.
 */
package com.belnevex.mtsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

public class RealNameInfo implements MeritBeanType {

    /**
     * 是否需要实名制,后台会告知
     */
    @SerializedName("auth")
    public boolean auth = true;

    /**
     * 实名状态
     */
    @SerializedName("status")
    public int status;

    /**
     * 是否可以游戏，后台计算之后，App直接读取
     */
    @SerializedName("allow")
    public boolean allow = true;

    /**
     * 如果不能游戏，提示的文字信息， allow false的情况下读取此字段。
     */
    @SerializedName("message")
    public String message = "";

    @Override
    public String toString() {
        return "RealNameInfo{" +
                "auth=" + auth +
                ", status=" + status +
                ", allow=" + allow +
                ", message='" + message + '\'' +
                '}';
    }
}
