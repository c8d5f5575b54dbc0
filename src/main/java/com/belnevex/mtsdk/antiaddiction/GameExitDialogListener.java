/*
 * Exit-dialog listener for the game. Cancel dismisses the dialog and reports
 * EyuBoolFailCallBack(true). Exit dismisses the dialog, calls FloatManager.onDestory and
 * AdsManager.onExitApp and stops play-time monitoring, and only then posts
 * DelayedBoolSuccessRunnable to SdkManager's handler.
 */
package com.belnevex.mtsdk.antiaddiction;

import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.plugin.point.FloatManager;
import com.belnevex.mtsdk.sdk.widget.MeritExitdialog;

public class GameExitDialogListener implements MeritExitdialog.Exitdialoglistener {
    public final SdkManager sdkManager;
    public final MeritBoolCallback boolCallback;

    public GameExitDialogListener(SdkManager sdkManager, MeritBoolCallback boolCallback) {
        this.sdkManager = sdkManager;
        this.boolCallback = boolCallback;
    }

    /**
     * Cancel reports through the fail callback with true.
     */
    @Override
    public void cancle(MeritExitdialog dialog) {
        dialog.dismiss();
        // With a null callback, the game is never told about the cancel.
        if (this.boolCallback != null) {
            this.boolCallback.EyuBoolFailCallBack(true);
        }

    }

    @Override
    public void exit(MeritExitdialog dialog) {
        dialog.dismiss();
        // Teardown and the monitor stop run first, so they are done before the delayed success
        // callback is posted.
        FloatManager.getInstance().onDestory();
        AdsManager.onExitApp();
        // Flushes and reports play time before exit, unless pauseOnStop is set.
        PlayTimeMonitor.getInstance().stopMonitor();
        // The game hears success 100 ms later, after the dismiss and teardown calls above have
        // run.
        this.sdkManager.handler.postDelayed(new DelayedBoolSuccessRunnable(this), 100L);
    }
}
