/*
 * Gson-mapped holder for one notice record, read from the JSON keys id, title, content and
 * start_time, each kept as a raw string.
 */
package com.belnevex.mtsdk.core.base.bean.response;

import com.google.gson.annotations.SerializedName;

public class NoticeResponse {
    /** id**/
    @SerializedName("id")
    public String id;
    /** 公告标题 **/
    @SerializedName("title")
    public String title;
    /** 公告内容 **/
    @SerializedName("content")
    public String content;
    /** 开始时间**/
    @SerializedName("start_time")
    public String start_time;
}
