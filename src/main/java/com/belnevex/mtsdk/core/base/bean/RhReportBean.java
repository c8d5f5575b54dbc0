/*
 * Report request: the user-bearing base request plus an event data block that is created with the
 * instance, not in create.
 */
package com.belnevex.mtsdk.core.base.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class RhReportBean extends MeritBaseUserRequest {

    @SerializedName("data")
    public RhReportDataBean data = new RhReportDataBean();

    @Override
    public RhReportBean create(Context context) {
        super.create(context);
        return this;
    }
}
