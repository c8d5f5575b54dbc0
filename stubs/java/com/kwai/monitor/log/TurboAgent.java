// Stand-in for the Kuaishou ad-monitor SDK (not served by any registry): conversion events, which are only logged.
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {

    private static final String TAG = "TurboAgent";

    private static volatile TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init appId=" + turboConfig.appId + " channel=" + turboConfig.appChannel);
    }

    public static void onAppActive() {
        log("app active");
    }

    public static void onPay(double amount) {
        log("pay " + amount);
    }

    public static void onRegister() {
        log("register");
    }

    /**
     * Each event carries the OAID the proxy gives at that moment, as a report would.
     */
    private static void log(String event) {
        TurboConfig turboConfig = config;
        Log.i(TAG, event + (turboConfig == null ? " (not initialised)" : " appId=" + turboConfig.appId + " oaid=" + turboConfig.oaidProxy.getOAID()));
    }
}
