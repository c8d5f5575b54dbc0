package com.belnevex.mtsdk.core.base.http;

import android.text.TextUtils;

import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;

import org.json.JSONObject;

public class ApiResponseFactory {
    public static ResponseEntity handleResponse(JSONObject request) {
        ResponseEntity response = new ResponseEntity();
        try {
            // A null request yields a default ResponseEntity instead of an error.
            if (null != request) {
                if (ParserJsonUtils.hasAndNotNull(request, "result"))
                    response.result = request.getInt("result");

                if (ParserJsonUtils.hasAndNotNull(request, "msg"))
                    response.msg = request.getString("msg");

                // data is parsed only when present, non-null, non-empty and not "[]", because
                // getJSONObject throws on an array.
                if (ParserJsonUtils.hasAndNotNull(request, "data")
                        && !TextUtils.isEmpty(request.getString("data")) && !"[]".equals(request.getString("data"))) {
                    response.data = request.getJSONObject("data");
                }
            }
        } catch (Throwable th) {
            // Parsing failures, including checked JSONException, reach the caller unchecked.
            throw rethrow(th);
        }
        return response;
    }

    /** Rethrows any throwable (including checked JSONException) without declaring it. **/
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
