// Stand-in for the Tencent GDT ad-conversion SDK (not served by any registry): the game actions, passed to GDTAction.
package com.qq.gdt.action;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method puts its arguments under fixed snake_case keys into a JSONObject and passes it with
 * an action name to GDTAction.logAction, which in this stub only writes a log line.
 */
public class ActionUtils {

    public static void onLogin(String method, boolean isSuccess) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("is_success", isSuccess);
        GDTAction.logAction("LOGIN", new JSONObject(params));
    }

    public static void onCreateRole(String roleName) {
        Map<String, Object> params = new HashMap<>();
        params.put("role_name", roleName);
        GDTAction.logAction("CREATE_ROLE", new JSONObject(params));
    }

    public static void onUpdateLevel(int level) {
        Map<String, Object> params = new HashMap<>();
        params.put("level", level);
        GDTAction.logAction("UPDATE_LEVEL", new JSONObject(params));
    }

    public static void onRegister(String method, boolean isSuccess) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("is_success", isSuccess);
        GDTAction.logAction("REGISTER", new JSONObject(params));
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        Map<String, Object> params = new HashMap<>();
        params.put("content_type", contentType);
        params.put("content_name", contentName);
        params.put("content_id", contentId);
        params.put("content_num", contentNumber);
        params.put("payment_channel", paymentChannel);
        params.put("currency", currency);
        params.put("value", value);
        params.put("is_success", isSuccess);
        GDTAction.logAction("PURCHASE", new JSONObject(params));
    }
}
