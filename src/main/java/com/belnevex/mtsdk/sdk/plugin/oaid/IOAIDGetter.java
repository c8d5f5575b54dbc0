/*
 * Callback that receives an OAID string once a lookup finishes.
 */
package com.belnevex.mtsdk.sdk.plugin.oaid;

public interface IOAIDGetter {
    void onOAIDGetComplete(String oaid);
}
