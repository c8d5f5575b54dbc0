/*
 * Callback pair reporting the outcome of a permission request as a string.
 */
package com.belnevex.mtsdk.callbacks;

public interface MeritPermisionCallback {
    public void EyuPermisionSuccessCallBack(String result);
    public void EyuPermisionFailCallBack(String result);
}
