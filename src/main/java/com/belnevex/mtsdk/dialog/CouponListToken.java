/*
 * Subclass of Gson's TypeToken that fixes the type ArrayList<CouponResponse>, so getType() can
 * return it for parsing a coupon JSON array; it also keeps the CouponDialog it was created for.
 */
package com.belnevex.mtsdk.dialog;

import com.google.gson.reflect.TypeToken;
import com.belnevex.mtsdk.core.base.bean.response.CouponResponse;

import java.util.ArrayList;

public class CouponListToken extends TypeToken<ArrayList<CouponResponse>> {
    public final CouponDialog couponDialog;

    public CouponListToken(CouponDialog couponDialog) {
        this.couponDialog = couponDialog;
    }
}
