/*
 * Gson TypeToken for decoding JSON into Map<String, Object>. The stored MeritADReportActivity has
 * no effect on getType, which comes only from the superclass type argument.
 */
package com.belnevex.mtsdk.adapter;

import com.google.gson.reflect.TypeToken;
import com.belnevex.mtsdk.activity.MeritADReportActivity;

import java.util.Map;

/**
 * Subclassing keeps the Map<String, Object> type argument readable by Gson at runtime.
 */
public class LevelUpReportMapTypeToken extends TypeToken<Map<String, Object>> {
    public final MeritADReportActivity activity;

    public LevelUpReportMapTypeToken(MeritADReportActivity meritADReportActivity) {
        this.activity = meritADReportActivity;
    }
}
