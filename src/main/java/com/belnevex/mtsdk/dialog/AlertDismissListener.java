/*
 * Stops the stored MeritAlertDialog's animation whenever the dialog this listener is attached to
 * is dismissed; the DialogInterface argument itself is not used.
 */
package com.belnevex.mtsdk.dialog;

import android.content.DialogInterface;

import com.belnevex.mtsdk.sdk.widget.MeritAlertDialog;

public class AlertDismissListener implements DialogInterface.OnDismissListener {
    public final MeritAlertDialog dialog;

    public AlertDismissListener(MeritAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.stopAnimation();
    }
}
