// Stand-in for ByteDance AppLog (not served by any registry): the game purchase and register events, passed to AppLog.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GameReportHelper {

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Map<String, Object> params = new HashMap<>();
        params.put("content_type", contentType);
        params.put("content_name", contentName);
        params.put("content_id", contentId);
        params.put("content_num", contentNumber);
        params.put("payment_channel", paymentChannel);
        params.put("currency", currency);
        params.put("is_success", isSuccess);
        params.put("currency_amount", currencyAmount);
        AppLog.onEventV3("purchase", new JSONObject(params));
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("is_success", isSuccess);
        AppLog.onEventV3("register", new JSONObject(params));
    }
}
