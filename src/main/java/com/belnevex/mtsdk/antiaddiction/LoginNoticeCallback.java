/*
 * Completes login once the after-login notice is accepted or skipped. onUpdate hands the login
 * JSON to the game's success callback. Then, with a live activity, it reports 0 seconds with bt 1
 * when indulgeStatus is set and starts the foreground timer. onCancle does nothing.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.view.View;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.dialog.LoginNoticeDialog;
import com.belnevex.mtsdk.sdk.util.StableForegroundTimer;

import org.json.JSONObject;

public class LoginNoticeCallback implements LoginNoticeDialog.LoginNoticeCallback {
    public final Object data;
    public final SdkMessageHandler handler;

    public LoginNoticeCallback(SdkMessageHandler handler, Object data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void onCancle(View view) {

    }

    @Override
    public void onUpdate(View view) {
        Object loginData = this.data;
        // Data that is not a JSONObject completes nothing.
        if (loginData instanceof JSONObject) {
            try {
                GameSDKApi.loginApiCallback.EyuApiSuccessCallBack((JSONObject) loginData);
                if (GameSDKApi.gameActivity != null && !GameSDKApi.gameActivity.isFinishing()) {
                    if (MeritHeader.indulgeStatus) {
                        PlayTimeMonitor.getInstance().getAddTime(GameSDKApi.gameActivity, 0, 1);
                    }

                    StableForegroundTimer.getInstance().startTimer(true);
                    // SdkMessageHandler passes null when no notice is shown, so the floating
                    // window and the 17004 coupon check start from here; when a notice is shown,
                    // FloatingWindowDismissListener handles them instead.
                    if (view == null) {
                        GameSDKApi.showFloatingWindow(GameSDKApi.gameActivity);
                        this.handler.sdkManager.send(17004);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
