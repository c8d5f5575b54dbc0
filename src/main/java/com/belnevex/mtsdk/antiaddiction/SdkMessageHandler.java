/*
 * Drives the login flow by message code on the given looper, catching and logging exceptions.
 * 17002 takes the login response and stores regTime, uid and, when enabled, the bind state. It
 * then sends 17003, or 17006 when indulgeStatus is set; 17006 runs the login check, whose
 * LoginApiCallback leads back to 17003. 17003 shows the after-login notice or completes login at
 * once, and 17004 starts the coupon check. 17005 and 17007 open AntiAddictionManager dialogs with
 * what 1 and what 3.
 */
package com.belnevex.mtsdk.antiaddiction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.dialog.LoginNoticeDialog;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import org.json.JSONObject;

public class SdkMessageHandler extends Handler {
    public final SdkManager sdkManager;

    public SdkMessageHandler(SdkManager sdkManager, Looper looper) {
        super(looper);
        this.sdkManager = sdkManager;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            MeritCLog.showLogI("msg.what " + msg.what);
            switch (msg.what) {
                case 17002:
                    JSONObject jsonResponse;
                    // A payload that is not a JSONObject ends handling without any message.
                    if (msg.obj instanceof JSONObject) {
                        jsonResponse = (JSONObject) msg.obj;
                    } else {
                        return;
                    }

                    try {
                        // A missing data object throws into the catch below, which shows the login
                        // error toast and stops the flow.
                        JSONObject data = jsonResponse.getJSONObject("data");
                        if (ParserJsonUtils.hasAndNotNull(data, "user")) {
                            JSONObject userObject = data.optJSONObject("user");
                            if (ParserJsonUtils.hasAndNotNull(userObject, "regTime")) {
                                String regTime = userObject.getString("regTime");
                                SPUtils.getInstance().put(NetWorkConst.KEY_REG_TIME, regTime);
                            }

                            if (ParserJsonUtils.hasAndNotNull(userObject, "uid")) {
                                sdkManager.uid = userObject.getString("uid");
                            }
                        }

                        // phoneBindState comes from bindStatus.MOBI only when LoginBindStatus is set. 17005
                        // prompts only while it is 0.
                        if (MeritHeader.LoginBindStatus) {
                            if (ParserJsonUtils.hasAndNotNull(data, "bindStatus")) {
                                JSONObject bindStatusObject = data.optJSONObject("bindStatus");
                                if (ParserJsonUtils.hasNotNullAndIsIntOrLong(bindStatusObject, "MOBI")) {
                                    SdkManager.setPhoneBindState(this.sdkManager, bindStatusObject.getInt("MOBI"));
                                }
                            }
                        }

                        // Without a game activity nothing is sent and login stops here.
                        if (GameSDKApi.gameActivity != null) {
                            // With indulgeStatus set, login passes through the server login check
                            // (17006) before 17003; otherwise it goes straight to 17003. Both
                            // carry the original response.
                            if (!MeritHeader.indulgeStatus) {
                                this.sdkManager.send(17003, msg.obj);
                            } else {
                                this.sdkManager.send(17006, msg.obj);
                            }
                        }
                    } catch (Exception e) {
                        if (GameSDKApi.gameActivity != null) {
                            MeritTool.toast(GameSDKApi.gameActivity, "登陆错误，请重新进入游戏登陆", false);
                        }
                    }
                    break;
                case 17003: {
                    Object loginData = msg.obj;
                    LoginNoticeCallback noticeCallback = new LoginNoticeCallback(this, loginData);
                    // With no afterLoginNotice there is no notice and login continues at once.
                    if (TextUtils.isEmpty(this.sdkManager.afterLoginNotice)) {
                        noticeCallback.onUpdate(null);
                        return;
                    }

                    try {
                        // afterLoginNotice is a JSON string; if it cannot be parsed, the catch
                        // continues login through onUpdate(null), as if there were no notice.
                        JSONObject extra = new JSONObject(this.sdkManager.afterLoginNotice);
                        boolean type = false;
                        // Only type 1 gives true; any other or missing type gives false. The same
                        // flag tells the dismiss listener to skip the floating window.
                        if (ParserJsonUtils.hasAndNotNull(extra, "type")) {
                            int t = extra.getInt("type");
                            if (t == 1) {
                                type = true;
                            }
                        }

                        String title = "";
                        if (ParserJsonUtils.hasAndNotNull(extra, "title")) {
                            title = extra.getString("title");
                        }

                        String timeRange = "";
                        // start_time is shown as the dialog's date.
                        if (ParserJsonUtils.hasAndNotNull(extra, "start_time")) {
                            timeRange = extra.getString("start_time");
                        }

                        String content = "";
                        if (ParserJsonUtils.hasAndNotNull(extra, "content")) {
                            content = extra.getString("content");
                        }

                        LoginNoticeDialog dialog = new LoginNoticeDialog(GameSDKApi.gameActivity, content, title, type, noticeCallback);
                        dialog.date = timeRange;
                        dialog.show();
                        // The listener is attached after show; dismissing a type-1 notice does
                        // nothing, and dismissing any other notice shows the floating window and
                        // sends 17004.
                        dialog.setOnDismissListener(new FloatingWindowDismissListener(this, type));
                        // Breaking inside the try skips the fallback, so login is left to the
                        // callback passed to the dialog.
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        noticeCallback.onUpdate(null);
                    }
                }
                break;
                case 17004:
                    // The reply goes to CouponCheckHandler, which sends 17005 and possibly 17007
                    // through SdkManager.
                    MeritApiClient.checkCoupon(new CouponCheckHandler(this));
                    break;
                case 17005:
                    if (SdkManager.getPhoneBindState(this.sdkManager) == 0) {
                        // A fresh Message with what 1 is handed straight to AntiAddictionManager
                        // rather than posted to a handler.
                        Message msgRe = new Message();
                        msgRe.what = 1;
                        AntiAddictionManager.getInstance().showDialog(GameSDKApi.gameActivity, msgRe);
                    }
                    break;
                case 17006: {
                    JSONObject loginResponse;
                    if (msg.obj instanceof JSONObject) {
                        loginResponse = (JSONObject) msg.obj;
                    } else {
                        return;
                    }
                    // Checks the current login name; LoginApiCallback keeps the original response
                    // so it can pass it on to 17003.
                    MeritApiClient.networkCheckLogin(GameSDKApi.gameActivity, MeritTool.getUserLoginName(), new LoginApiCallback(this, loginResponse));
                    break;
                }
                case 17007:
                    // what 3 carries, as obj, the coupons string from CouponCheckHandler; as the
                    // last case it needs no break.
                    Message msgRe = new Message();
                    msgRe.what = 3;
                    msgRe.obj = msg.obj;
                    AntiAddictionManager.getInstance().showDialog(GameSDKApi.gameActivity, msgRe);
            }
        } catch (Exception e) {
            // A failure in any case ends here with only a log line, so the flow simply stops.
            MeritCLog.showLogE("ExampleSDK handler" + e.getMessage());
        }

    }
}
