// Stand-in for ByteDance BDConvert (not served by any registry): ad conversion tracking, which only logs.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.IAppLogInstance;

public class BDConvert {

    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IAppLogInstance appLog) {
        Log.i("BDConvert", "init with " + appLog);
    }
}
