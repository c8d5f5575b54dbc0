package com.belnevex.mtsdk.antiaddiction;

/**
 * Refreshes the monitor's play time when run.
 */
public class MonitorStartTask implements Runnable {

    public final PlayTimeMonitor playTimeMonitor;

    public MonitorStartTask(PlayTimeMonitor playTimeMonitor) {
        this.playTimeMonitor = playTimeMonitor;
    }

    @Override
    public void run() {
        PlayTimeMonitor.callRefreshPlayTime(playTimeMonitor);
    }
}
