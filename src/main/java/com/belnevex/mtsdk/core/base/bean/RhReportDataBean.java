/*
 * Event report payload: an event name and a content map that starts empty.
 */
package com.belnevex.mtsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RhReportDataBean {

    @SerializedName("event")
    public String event;

    @SerializedName("content")
    public Map content = new HashMap();




}
