// Stand-in for ByteDance Hume (not served by any registry): reads the channel a packaging tool wrote into the APK.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    /**
     * This build is not packaged by a channel tool, so no channel is written into the APK: null.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
