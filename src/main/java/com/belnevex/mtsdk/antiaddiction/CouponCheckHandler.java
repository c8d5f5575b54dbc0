/*
 * Handles the reply to the coupon check that SdkMessageHandler starts on message 17004, and
 * answers through the shared SdkManager. A failed request sends only 17005. A reply with code 200
 * records the available count, sends 17005, then sends 17007 with the coupons string when that
 * count is above zero.
 */
package com.belnevex.mtsdk.antiaddiction;

import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCheckHandler extends JsonResponseHandler {
    public final SdkMessageHandler handler;

    public CouponCheckHandler(SdkMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(int statusCode, String error) {
        this.handler.sdkManager.send(17005);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject data) {
        Logger.i("checkCoupon " + data.toString());
        // A missing or non-integer code leaves 0, so such a reply sends nothing at all, like any
        // code other than 200.
        int code = 0;
        try {
            code = data.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (code == 200) {
            String coupons = null;
            try {
                JSONObject dataObj = data.getJSONObject("data");
                // If parsing fails, availableCoupons is cleared so that no coupons are shown.
                this.handler.sdkManager.availableCoupons = dataObj.getInt("available");
                coupons = dataObj.getString("coupons");
            } catch (Exception ignored) {
                this.handler.sdkManager.availableCoupons = 0;
            }
            this.handler.sdkManager.send(17005);
            if (this.handler.sdkManager.availableCoupons > 0) {
                this.handler.sdkManager.send(17007, coupons);
            }
        }
    }
}
