/*
 * Holds a mutable channel id whose default matches NetWorkConst.REPORT_TYPE_UNKONWN.
 */
package com.belnevex.mtsdk.sdk.common;

public final class TempData {
    public static String CHANNEL_ID = "eyugame";
}
