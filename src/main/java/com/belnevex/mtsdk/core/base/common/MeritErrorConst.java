/*
 * Result codes with their messages: 1 marks success and 11042 marks a cancelled payment.
 */
package com.belnevex.mtsdk.core.base.common;

public class MeritErrorConst {
    public static final int RESULET_SUCCESS = 1;

    public static final String RESULET_SUCCESS_MSG = "成功";

    public static final int RESULET_11042 = 11042;

    public static final String RESULET_11042_MSG = "支付取消";
}
