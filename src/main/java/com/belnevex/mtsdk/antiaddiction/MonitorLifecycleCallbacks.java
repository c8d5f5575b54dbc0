/*
 * Application-wide lifecycle callbacks that count started activities and pause or resume the
 * shared PlayTimeMonitor whenever the count crosses zero. The monitor's pauseOnStop flag links the
 * stop side to the start side.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Pauses the monitor when the app goes to the background and resumes it when the app comes back.
 * Started activities are counted, so moving between the game's and the SDK's activities is not a
 * trip to the background.
 */
public class MonitorLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final PlayTimeMonitor playTimeMonitor;
    /**
     * Counts activities between onStart and onStop. If this is registered while activities are
     * already started, their onStop calls push the count below zero, and the zero and one checks
     * no longer line up with the app state.
     */
    public int startedCount = 0;

    public MonitorLifecycleCallbacks(PlayTimeMonitor playTimeMonitor) {
        this.playTimeMonitor = playTimeMonitor;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Back in the foreground after a pause: pauseOnStop is cleared before the new segment starts.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Example: game activity A starts (count 1), SDK activity B starts (2), then A stops (1),
        // so no pause happens. The flag check also keeps the very first start from resuming a
        // monitor that was never paused.
        if (startedCount == 1 && playTimeMonitor.pauseOnStop) {
            playTimeMonitor.pauseOnStop = false;
            playTimeMonitor.resumeMonitor();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * The last started activity stopped: the time so far is reported, and pauseOnStop keeps
     * stopMonitor from reporting it again.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Only the step from 1 to 0 pauses the monitor. Stops that leave another activity started
        // do nothing.
        if (startedCount == 0) {
            playTimeMonitor.pauseMonitor();
            playTimeMonitor.pauseOnStop = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
