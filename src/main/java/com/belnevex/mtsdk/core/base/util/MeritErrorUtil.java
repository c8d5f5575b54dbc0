/*
 * Packs a result code and message, plus an underlying code and optional underlying message, into
 * JSON text. That text is returned as the message of a java.lang.Error, which is not thrown.
 */
package com.belnevex.mtsdk.core.base.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeritErrorUtil {

    /**
     * 组装Error
     */
    public static Error eyubuildError(int code , String msg, int origin_code, String origin_meg){
        JSONObject error_data = new JSONObject();
        try {
            error_data.put("result",code);
            error_data.put("msg",msg);
            error_data.put("originErrorCode",origin_code);
            // originErrorMsg is left out entirely when null or empty, while the other three keys
            // are always present.
            if (!TextUtils.isEmpty(origin_meg)){
                error_data.put("originErrorMsg",origin_meg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Error(error_data.toString());
    }

}
