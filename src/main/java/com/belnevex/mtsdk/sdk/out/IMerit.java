/*
 * Declares the game-facing SDK interface: setup, login, payment, event reporting, exit, logout,
 * account switching and result notifications, plus the activity lifecycle hooks it inherits from
 * MeritGameLifeCycle. MeritImp implements it by forwarding each call to a backend it selects, and
 * outcomes come back through MeritApiCallback or MeritBoolCallback.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Activity;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.callbacks.MeritGameLifeCycle;

import java.util.Map;

import org.json.JSONObject;

public interface IMerit extends MeritGameLifeCycle
{
    //sdk 初始化
    void init(final Activity activity, MeritApiCallback apiCallback, final String gameId
                , final String gameCode, final String platform);

    //登录
    void login(final Activity activity,final MeritApiCallback apiCallback, boolean registerEnable,boolean isLandscape);
    //支付
    void Pay(final Activity activity, final MeritApiCallback apiCallback);
    //统计
    void reportToServer(final Activity activity, final String eventName, final Map data);
    //sdk 退出
    void    exit(final Activity activity, final MeritBoolCallback apiCallback);
    //注销
    void logout(final Activity activity, final String extraData);
    //登录通知
    void loginResult(final JSONObject returnObj);
    //充值通知
    void payResult(final JSONObject returnObj);
    //切换账号
    void swithUser(final MeritApiCallback apiCallback);
    //获取渠道id
    String getChannelId();

    /**
     * MeritImp returns false when it has no backend to ask.
     */
    boolean hadChannelQuitUI();

    /**
     * Takes the request code and the permission and grant arrays exactly as the activity's
     * permission-result callback delivers them.
     */
    void onPermissionResponsee(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults);

    void startWelcomeAnim(Activity activity);
}
