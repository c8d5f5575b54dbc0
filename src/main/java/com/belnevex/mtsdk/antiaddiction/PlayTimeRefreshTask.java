/*
 * Runnable that calls PlayTimeMonitor.callRefreshPlayTime for the monitor it was built with, so
 * play-time refreshes can be posted or scheduled.
 */
package com.belnevex.mtsdk.antiaddiction;

/**
 * Refreshes the monitor's play time when run.
 */
public class PlayTimeRefreshTask implements Runnable {

    public final PlayTimeMonitor playTimeMonitor;

    public PlayTimeRefreshTask(PlayTimeMonitor playTimeMonitor) {
        this.playTimeMonitor = playTimeMonitor;
    }

    @Override
    public void run() {
        PlayTimeMonitor.callRefreshPlayTime(playTimeMonitor);
    }
}
