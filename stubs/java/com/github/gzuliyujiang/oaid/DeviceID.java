// Stand-in for Android_CN_OAID (not served by any registry): reads the OAID through the phone maker's service.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Build;

public class DeviceID {

    /**
     * No maker's OAID service (nor Play Services) is reachable here, so the read is unsupported and
     * the getter hears so at once, on the caller's thread.
     */
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported on this device (manufacturer " + Build.MANUFACTURER + ")"));
    }
}
