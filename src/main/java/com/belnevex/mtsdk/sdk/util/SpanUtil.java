package com.belnevex.mtsdk.sdk.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class SpanUtil {
    /**
     * If target is absent, start is -1 and end is its length minus 1. For example, "¥30" with
     * "30" gives {1, 3}.
     */
    public static int[] getStartEnd(String text,String target){
        int start = text.indexOf(target);
        int end = start + target.length();
        return new int[]{start,end};
    }
    public static void setSpan(SpannableStringBuilder builder,int[] array){
        // A negative start means the text was not found, so no span is set.
        if (array[0] >= 0) {

            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ff0000")),
                    array[0],
                    array[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
