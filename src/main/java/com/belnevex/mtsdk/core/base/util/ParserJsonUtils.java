/*
 * JSONObject checks that tolerate null, used before reading optional fields from server responses,
 * so a missing key and a JSON null are treated the same.
 */
package com.belnevex.mtsdk.core.base.util;

import org.json.JSONObject;

public class ParserJsonUtils {

    /**
     * True when json is not null and holds key with a non-null value. The value's type is not
     * checked.
     */
    public static boolean hasAndNotNull(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key);
    }

    /**
     * True when json holds key with an Integer or Long value.
     */
    public static boolean hasNotNullAndIsIntOrLong(JSONObject json, String key) {
        if (!hasAndNotNull(json, key)) {
            return false;
        }
        Object value = json.opt(key);
        // A Double or a numeric string fails this test; only values that org.json parsed as
        // integers pass.
        return value instanceof Integer || value instanceof Long;
    }
}
