/*
 * Turns a parsed JSON reply into a ResponseEntity by copying result, msg and data, each only when
 * its key is present and not null. Any JSON failure escapes unchecked through rethrow.
 */
package com.belnevex.mtsdk.core.base.http;

import android.text.TextUtils;

import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;

import org.json.JSONObject;

public class ApiResponseFactory {
    public static ResponseEntity handleResponse(JSONObject json) {
        ResponseEntity response = new ResponseEntity();
        try {
            // A null json yields a default ResponseEntity instead of an error.
            if (null != json) {
                if (ParserJsonUtils.hasAndNotNull(json, "result"))
                    response.result = json.getInt("result");

                if (ParserJsonUtils.hasAndNotNull(json, "msg"))
                    response.msg = json.getString("msg");

                // data is copied only when its text is non-empty and not "[]", so an empty array
                // leaves the field unset; getJSONObject still throws if data holds some other
                // non-object value.
                if (ParserJsonUtils.hasAndNotNull(json, "data")
                        && !TextUtils.isEmpty(json.getString("data")) && !"[]".equals(json.getString("data"))) {
                    response.data = json.getJSONObject("data");
                }
            }
        } catch (Throwable th) {
            // rethrow throws by itself, so this throw only satisfies the compiler. Callers see the
            // original exception, JSONException included.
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
