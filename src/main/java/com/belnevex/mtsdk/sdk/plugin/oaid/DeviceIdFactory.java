/*
 * Chooses one IDeviceId implementation from the device maker that SystemUtils reports; on an
 * unrecognised device callers get null and must check it before using the result.
 */
package com.belnevex.mtsdk.sdk.plugin.oaid;

import android.content.Context;

import com.belnevex.mtsdk.core.base.ObjFactory;
import com.belnevex.mtsdk.sdk.plugin.oaid.impl.HmsDeviceIdImpl;
import com.belnevex.mtsdk.sdk.plugin.oaid.impl.HonorDeviceIdImpl;
import com.belnevex.mtsdk.sdk.plugin.oaid.impl.OppoDeviceIdImpl;
import com.belnevex.mtsdk.sdk.plugin.oaid.impl.VivoDeviceIdImpl;

public final class DeviceIdFactory {

    /**
     * Picks the OAID source by device maker and returns null on any other device. Honor is tested
     * before Huawei because isHuawei also matches Honor. A Honor device without the hihonor client
     * class falls through to the HMS source.
     */
    public static IDeviceId with(Context context) {
        // Stays null when no branch matches; the first matching branch wins, so the order of the
        // checks decides any device that several checks accept.
        IDeviceId deviceId = null;
        if (SystemUtils.isVivo()) {
            deviceId = new VivoDeviceIdImpl(context);
        } else if (SystemUtils.isOppo()) {
            deviceId = new OppoDeviceIdImpl(context);
        } else if (SystemUtils.isHonor() && ObjFactory.isHaveClass("com.hihonor.ads.identifier.AdvertisingIdClient")) {
            deviceId = new HonorDeviceIdImpl(context);
        } else if (SystemUtils.isHuawei()) {
            deviceId = new HmsDeviceIdImpl(context);
        }

        return deviceId;
    }

}
