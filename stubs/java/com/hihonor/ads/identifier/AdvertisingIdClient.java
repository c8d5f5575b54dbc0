// Stand-in for the Honor ads-identifier client (not served by any registry): reads the OAID from Honor's service.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    /**
     * Honor's advertising-id service cannot be bound here, so the read fails as it does on a
     * device without that service.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Honor advertising-id service not available");
    }

    public static final class Info {

        public String id;
        public boolean isLimit;
    }
}
