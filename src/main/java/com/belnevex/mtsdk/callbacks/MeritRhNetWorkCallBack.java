/*
 * Receives init, login and pay results as JSON, and payBefore returns a Map before payment.
 */
package com.belnevex.mtsdk.callbacks;

import java.util.Map;

import org.json.JSONObject;

public interface MeritRhNetWorkCallBack {

    void initResult(JSONObject jsonObject);

    void loginResult(JSONObject jsonObject);

    Map payBefore(JSONObject jsonObject);

    void payResult(JSONObject jsonObject);
}
