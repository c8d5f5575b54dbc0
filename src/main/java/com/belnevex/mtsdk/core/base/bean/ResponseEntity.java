/*
 * Generic server response envelope holding a result code, a message and JSON data.
 */
package com.belnevex.mtsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;
import com.belnevex.mtsdk.core.base.common.MeritErrorConst;

import org.json.JSONObject;

/**
 * 响应内容模型
 */
public class ResponseEntity {

    /**
     * 返回结果
     * 1：成功
     */
    @SerializedName("result")
    public int result;

    /**
     * 提示信息
     */
    @SerializedName("msg")
    public String msg = "";

    @SerializedName("data")
    public JSONObject data = new JSONObject();

    /**
     * Only an exact match with MeritErrorConst.RESULET_SUCCESS counts as success; every other
     * code, including the int default when result is absent, is a failure.
     */
    public boolean isSuccess() {
        return result == MeritErrorConst.RESULET_SUCCESS;
    }
}
