/*
 * Adds no behaviour to CouponDialog; its constructor only passes the context to the parent.
 */
package com.belnevex.mtsdk.dialog;

import android.content.Context;

/**
 * The coupon dialog MonitorHandler shows; set couponJson before show().
 */
public class MeritCouponDialog extends CouponDialog {

    public MeritCouponDialog(Context context) {
        super(context);
    }
}
