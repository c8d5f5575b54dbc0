/*
 * Counts down on a TextView used as a send-code button. Each tick disables it and shows the whole
 * seconds left, and onFinish restores its label and makes it clickable.
 */
package com.belnevex.mtsdk.sdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeTimerUtil extends CountDownTimer {
    public TextView eyu_getsms_code;
    public Context mContext;

    public CodeTimerUtil(long millisInFuture, long countDownInterval, TextView eyu_getsms_code, Context mContext) {
        super(millisInFuture, countDownInterval);
        this.eyu_getsms_code = eyu_getsms_code;
        this.mContext = mContext;
    }

    @Override
    public void onFinish() {
        eyu_getsms_code.setText("发送验证码");
        eyu_getsms_code.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        eyu_getsms_code.setClickable(false);
        // Integer division truncates, so 59,999 ms shows as 59秒.
        eyu_getsms_code.setText(millisUntilFinished / 1000 + "秒");
    }
}
