/*
 * Callback pair reporting an API call's JSON result or an Error.
 */
package com.belnevex.mtsdk.callbacks;

import org.json.JSONObject;

public interface MeritApiCallback {

    void EyuApiSuccessCallBack(JSONObject data);
    void EyuApiFailCallBack(Error error);
}
