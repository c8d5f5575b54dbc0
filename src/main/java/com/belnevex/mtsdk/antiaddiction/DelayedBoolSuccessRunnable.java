/*
 * Reports true to the exit listener's boolCallback when run, and does nothing if that callback is
 * null.
 */
package com.belnevex.mtsdk.antiaddiction;

public class DelayedBoolSuccessRunnable implements Runnable {
    public final GameExitDialogListener exitListener;

    public DelayedBoolSuccessRunnable(GameExitDialogListener listener) {
        this.exitListener = listener;
    }

    @Override
    public void run() {
        if (this.exitListener.boolCallback != null) {
            this.exitListener.boolCallback.EyuBoolSuccessCallBack(true);
        }
    }
}
