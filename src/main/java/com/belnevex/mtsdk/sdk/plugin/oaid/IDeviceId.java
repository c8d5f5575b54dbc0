package com.belnevex.mtsdk.sdk.plugin.oaid;

/**
 * Maker-specific OAID source, chosen by DeviceIdFactory.with.
 */
public interface IDeviceId {

    void doGet(IOAIDGetter listener);

    boolean supportOAID();

}
