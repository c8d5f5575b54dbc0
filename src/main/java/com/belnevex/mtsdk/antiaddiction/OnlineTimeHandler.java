/*
 * Response handler for the online-time report. It copies auth, allow and message from the reply's
 * data object into the monitor's RealNameInfo, then decides whether play continues. On result 1 it
 * clears the accumulated play duration and saves it, then starts or stops the play timer according
 * to allow. Unless type is 0, it also stops play or opens the identity dialog when play is not
 * allowed. Failures are only logged.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.content.Context;
import android.util.Log;

import com.belnevex.mtsdk.core.base.bean.RealNameInfo;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.MeritCLog;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

// 上报播放回调
public class OnlineTimeHandler extends JsonResponseHandler {

    public final PlayTimeMonitor playTimeMonitor;
    /**
     * 1: 上报成功后启动防沉迷计时；0：不做停止游戏处理
     */
    public final int type;
    /**
     * Context used to restart the monitor after a report or identity check succeeds.
     */
    public final Context context;

    public OnlineTimeHandler(PlayTimeMonitor playTimeMonitor, int type, Context context) {
        this.playTimeMonitor = playTimeMonitor;
        this.type = type;
        this.context = context;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        Logger.i("/fcm/collect/onlinetime : " + statusCode + " " + error_msg);

    }

    @Override
    public void onSuccess(int statusCode, JSONObject json) {
        super.onSuccess(statusCode, json);
        Logger.i("/fcm/collect/onlinetime : " + json.toString());
        // Stays 0 when result is missing or unparsable, and then nothing after the try block acts
        // on the reply.
        int result = 0;
        try {
            result = json.getInt("result");
            JSONObject data = json.getJSONObject("data");
            // Created on demand so the fields can be set; a field absent from data keeps its
            // previous value.
            if (PlayTimeMonitor.getRealNameInfo(playTimeMonitor) == null) {
                PlayTimeMonitor.setRealNameInfo(playTimeMonitor, new RealNameInfo());
            }

            if (ParserJsonUtils.hasAndNotNull(data, "auth")) {
                PlayTimeMonitor.getRealNameInfo(playTimeMonitor).auth = data.getBoolean("auth");
            }
            if (ParserJsonUtils.hasAndNotNull(data, "allow")) {
                PlayTimeMonitor.getRealNameInfo(playTimeMonitor).allow = data.getBoolean("allow");
            }

            if (ParserJsonUtils.hasAndNotNull(data, "message")) {
                // 认证信息
                PlayTimeMonitor.getRealNameInfo(playTimeMonitor).message = data.getString("message");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == 1) {
            // 上报成功
            PlayTimeMonitor.setPlayDuration(playTimeMonitor, 0L);
            PlayTimeMonitor.callSaveLocalPlayTime(playTimeMonitor);
            if (PlayTimeMonitor.getRealNameInfo(playTimeMonitor).allow) {
                // 可继续游戏
                if (type == 1) {
                    Log.i(NetWorkConst.EYUTAG, "启动防沉迷");
                    playTimeMonitor.playGameMonitor(context);
                }
            } else {
                Log.i(NetWorkConst.EYUTAG, "不需要启动定时器");
                // 不需要启动定时器
                playTimeMonitor.unPlayGameMonitor();

            }
            // With allow false and auth true, monitoring stops and stop code 2 is reported. With
            // allow false and auth false, monitoring stops and the identity dialog opens unless
            // one is already showing; code 2 is reported only if that dialog could not be shown.
            // Both cases require a registered callback.
            if (type != 0) {
                if (!PlayTimeMonitor.getRealNameInfo(playTimeMonitor).allow) {
                    if (PlayTimeMonitor.getRealNameInfo(playTimeMonitor).auth) {
                        if (PlayTimeMonitor.getCallback(playTimeMonitor) != null) {
                            // 已完成认证但不允许游戏，停止游戏
                            playTimeMonitor.stopMonitor();
                            PlayTimeMonitor.getCallback(playTimeMonitor).onStopPlay(2);
                        }
                    } else {
                        if (PlayTimeMonitor.getCallback(playTimeMonitor) != null) {
                            // 属于监听状态
                            MeritCLog.showLogI("monitor 显示实名框 !");
                            playTimeMonitor.stopMonitor();
                            // 未完成认证，弹出认证框
                            if (PlayTimeMonitor.getRealNameDialog(playTimeMonitor) == null || !PlayTimeMonitor.getRealNameDialog(playTimeMonitor).isShowing()) {
                                // RealNameCallback either resumes monitoring or stops play once
                                // the identity check answers.
                                RealNameCallback callback = new RealNameCallback(this);
                                if (!playTimeMonitor.showDentifyDialog(PlayTimeMonitor.getRealNameInfo(playTimeMonitor), callback, true)) {
                                    PlayTimeMonitor.getCallback(playTimeMonitor).onStopPlay(2);
                                }

                            }
                        }
                    }
                }
            }
        }

    }


}
