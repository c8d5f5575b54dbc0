package com.belnevex.mtsdk.antiaddiction;

/**
 * Passes the stop reason code unchanged to the monitor's play-helper dialog.
 */
public class MonitorStopListener implements PlayTimeMonitor.PlayTimeStopListener {

    public final PlayTimeMonitor playTimeMonitor;

    public MonitorStopListener(PlayTimeMonitor playTimeMonitor) {
        this.playTimeMonitor = playTimeMonitor;
    }

    @Override
    public void onStopPlay(int state) {
        PlayTimeMonitor.callShowPlayHelperDialog(playTimeMonitor, state);
    }
}
