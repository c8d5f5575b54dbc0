/*
 * Callback pair reporting a boolean outcome on success or on failure.
 */
package com.belnevex.mtsdk.callbacks;

public interface MeritBoolCallback {

    public void EyuBoolSuccessCallBack(boolean result);
    public void EyuBoolFailCallBack(boolean result);
}
