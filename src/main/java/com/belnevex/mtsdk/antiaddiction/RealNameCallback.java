/*
 * Handles the answer from the identity dialog that OnlineTimeHandler opens. It copies auth, allow
 * and message from the reply's data object into the monitor's RealNameInfo. Then it either reports
 * stop code 2 through the monitor's callback or restarts play monitoring with the handler's
 * context.
 */
package com.belnevex.mtsdk.antiaddiction;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.RealNameInfo;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;

import org.json.JSONObject;

// 实名认证回调
public class RealNameCallback implements MeritApiCallback {

    public final OnlineTimeHandler onlineTimeHandler;

    public RealNameCallback(OnlineTimeHandler onlineTimeHandler) {
        this.onlineTimeHandler = onlineTimeHandler;
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject json) {
        try {
            // The value is discarded; a missing result throws and skips the data update, but it
            // does not otherwise affect the outcome.
            json.getInt("result");
            JSONObject data = json.getJSONObject("data");
            if (PlayTimeMonitor.getRealNameInfo(onlineTimeHandler.playTimeMonitor) == null) {
                PlayTimeMonitor.setRealNameInfo(onlineTimeHandler.playTimeMonitor, new RealNameInfo());
            }

            if (ParserJsonUtils.hasAndNotNull(data, "auth")) {
                PlayTimeMonitor.getRealNameInfo(onlineTimeHandler.playTimeMonitor).auth = data.getBoolean("auth");
            }

            if (ParserJsonUtils.hasAndNotNull(data, "allow")) {
                PlayTimeMonitor.getRealNameInfo(onlineTimeHandler.playTimeMonitor).allow = data.getBoolean("allow");
            }

            if (ParserJsonUtils.hasAndNotNull(data, "message")) {
                // 认证信息
                PlayTimeMonitor.getRealNameInfo(onlineTimeHandler.playTimeMonitor).message = data.getString("message");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Decided on allow alone, using the previous values when the reply could not be parsed.
        if (!PlayTimeMonitor.getRealNameInfo(onlineTimeHandler.playTimeMonitor).allow) {
            // 不允许继续游戏，停止游戏
            PlayTimeMonitor.getCallback(onlineTimeHandler.playTimeMonitor).onStopPlay(2);
        } else {
            onlineTimeHandler.playTimeMonitor.playGameMonitor(onlineTimeHandler.context);
        }

    }


    /**
     * A failure does nothing, so monitoring stays stopped, as OnlineTimeHandler left it before
     * opening the dialog.
     */
    @Override
    public void EyuApiFailCallBack(Error error) {
    }


}
