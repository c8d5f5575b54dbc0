/*
 * Holds a mutable log tag whose value matches NetWorkConst.EYUTAG.
 */
package com.belnevex.mtsdk.sdk.common;

public final class MeritConstant {

    public static String EYUTAG = "GameSDK";

}
