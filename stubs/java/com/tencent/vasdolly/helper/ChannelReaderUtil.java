// Stand-in for VasDolly's channel reader (not served by any registry): reads the channel a packaging tool wrote into the APK.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    /**
     * This build is not packaged by VasDolly, so no channel is written into the APK: null.
     */
    public static String getChannel(Context context) {
        // This stub always returns null, whereas VasDolly reads the channel from the APK and gives
        // null only when none was written.
        return null;
    }
}
