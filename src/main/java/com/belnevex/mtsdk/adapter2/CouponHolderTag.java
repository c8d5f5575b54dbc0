/*
 * Declares an empty public class that has no fields or methods.
 */
package com.belnevex.mtsdk.adapter2;

public class CouponHolderTag {
}
