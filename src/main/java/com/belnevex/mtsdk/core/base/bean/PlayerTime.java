/*
 * Gson model of play-time data: first login time, play duration, time limit and an adult flag;
 * toString prints every field for logging.
 */
package com.belnevex.mtsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

public class PlayerTime {

    @SerializedName("firstLoginTime")
    public long firstLoginTime;//第一次请求时间

    @SerializedName("playTime")
    public long playTime;//游戏时长

    @SerializedName("limitTime")
    public long limitTime;//限制时长

    /**
     * Kept as an int flag rather than a boolean.
     */
    @SerializedName("isAdult")
    public int isAdult;//是否成人

    @Override
    public String toString() {
        return "PlayerTime{" +
                "firstLoginTime=" + firstLoginTime +
                ", playTime=" + playTime +
                ", limitTime=" + limitTime +
                ", isAdult=" + isAdult +
                '}';
    }
}
