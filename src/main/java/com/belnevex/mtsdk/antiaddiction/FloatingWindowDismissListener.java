/*
 * Runs when the after-login notice dialog built by SdkMessageHandler is dismissed; it shows the
 * game's floating window and sends 17004 to start the coupon check.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.content.DialogInterface;
import android.util.Log;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class FloatingWindowDismissListener implements DialogInterface.OnDismissListener {
    public final SdkMessageHandler handler;
    public final boolean suppressFloatingWindow;

    public FloatingWindowDismissListener(SdkMessageHandler handler, boolean suppress) {
        this.handler = handler;
        this.suppressFloatingWindow = suppress;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is true for notices of type 1, so dismissing those does nothing here.
        if (!suppressFloatingWindow) {
            Log.i(NetWorkConst.EYUTAG, "显示浮点");
            GameSDKApi.showFloatingWindow(GameSDKApi.gameActivity);
            handler.sdkManager.send(17004);
        }
    }
}
