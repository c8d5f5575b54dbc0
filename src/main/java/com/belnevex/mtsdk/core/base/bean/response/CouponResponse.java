package com.belnevex.mtsdk.core.base.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券信息
 * **/
public class CouponResponse {
    /** 优惠券名称 **/
    @SerializedName("name")
    public String name;
    /** 优惠券类型 **/
    @SerializedName("type")
    public int type;
    /** 满减金额 **/
    @SerializedName("full_discount")
    public String full_discount;
    /** 优惠券有效期 **/
    @SerializedName("end_time")
    public String end_time;
}
