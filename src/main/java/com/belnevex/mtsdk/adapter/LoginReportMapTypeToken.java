/*
 * Gson TypeToken that decodes into Map<String, Object>. The MeritADReportActivity it keeps has no
 * effect on the resolved type, which comes from the declared type argument.
 */
package com.belnevex.mtsdk.adapter;

import com.google.gson.reflect.TypeToken;
import com.belnevex.mtsdk.activity.MeritADReportActivity;

import java.util.Map;

/**
 * Subclassing keeps the Map<String, Object> type argument readable by Gson at runtime.
 */
public class LoginReportMapTypeToken extends TypeToken<Map<String, Object>> {
    public final MeritADReportActivity activity;

    public LoginReportMapTypeToken(MeritADReportActivity meritADReportActivity) {
        this.activity = meritADReportActivity;
    }
}
