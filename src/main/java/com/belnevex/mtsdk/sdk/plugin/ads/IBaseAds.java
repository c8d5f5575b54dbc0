package com.belnevex.mtsdk.sdk.plugin.ads;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

/**
 * Contract for one ad channel. AdsManager forwards its calls to the single instance it creates.
 */
public interface IBaseAds {
    void init(Context context);
    void setUserUniqueID(String uniqueID);
    void onLaunchApp();
    void onExitApp();
    void customEvent(Context context, String eventName, JSONObject jsonObject);
    void purchase(String currencyType, String currencyName, String orderID, int currencyAmount, String productID, String productName, boolean success, double payMoney, String currency);
    void register(String method, boolean success);
    void applicationInit(Application app);
}
