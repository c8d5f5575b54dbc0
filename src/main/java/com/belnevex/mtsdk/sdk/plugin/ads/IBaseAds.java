/*
 * Contract that each channel class named in AdsEmun implements; AdsManager creates one by
 * reflection and forwards identity, registration, purchase, custom-event and lifecycle calls to
 * it.
 */
package com.belnevex.mtsdk.sdk.plugin.ads;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public interface IBaseAds {
    void init(Context context);
    void setUserUniqueID(String uniqueID);
    void onLaunchApp();
    void onExitApp();
    void customEvent(Context context, String eventName, JSONObject jsonObject);
    void purchase(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel, String currency, boolean isSuccess, double amount, String orderId);
    void register(String method, boolean success);
    void applicationInit(Application app);
}
