// Stand-in for ByteDance AppLog (not served by any registry): AppLog's start-up settings.
package com.bytedance.applog;

public class InitConfig {

    public final String appId;
    public final String channel;
    /**
     * Only stored: this AppLog.init reads appId and channel alone, unlike the real AppLog.
     */
    public int uriConfig;
    public boolean logEnable;
    public boolean enablePlay;
    public boolean autoTrackEnabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }
}
