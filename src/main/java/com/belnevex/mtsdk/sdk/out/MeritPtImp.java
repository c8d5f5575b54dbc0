/*
 * Implements IMerit as a lazily created singleton whose main-looper handler drives the
 * init-then-login sequence. login posts a login-retry message when MeritHeader.isInitStatus is
 * set, otherwise an init-retry message. Init-retry waits in 3000 ms steps while the privacy dialog
 * is showing, then runs UUID setup or network init. On success it flushes pending orders and posts
 * login-retry, which opens the relogin screen when a token is stored and the account login screen
 * otherwise. init separately shows the welcome view, waits an optional resource-configured delay,
 * then shows a privacy prompt whose completion fetches the OAID, reports success and starts
 * one-key login setup.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.MeritReLoginActivity;
import com.belnevex.mtsdk.activity.PrivacyChooseActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.callbackhelpers.PhoneStateHelper;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.common.MeritErrorConst;
import com.belnevex.mtsdk.core.base.bean.RhPayInitBean;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.core.base.util.MeritOaidManager;
import com.belnevex.mtsdk.core.base.util.MeritResultUtil;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.core.base.util.WelcomeUtil;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.dialog.MessageDialog;
import com.belnevex.mtsdk.dialog.PrivacyDialog;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.common.TempData;
import com.belnevex.mtsdk.sdk.controller.MeritPayController;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.plugin.onekey.ShanyanManager;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;
import com.belnevex.mtsdk.sdk.util.CoreUtil;

import java.util.Map;

import org.json.JSONObject;

public class MeritPtImp implements IMerit {

    /**
     * Delay in milliseconds between init attempts while the privacy dialog is still on screen.
     */
    public static final int LOGIN_TIMETOINTI = 3000;
    public static volatile IMerit ptImp;
    /**
     * Synchronized so that concurrent first calls share the single instance created here.
     */
    public static synchronized IMerit getInstance() {
        if (null == ptImp) {
            ptImp = new MeritPtImp();
        }
        return ptImp;
    }
    /**
     * Bound to the main looper, so dialogs and activity launches started from these cases run on
     * the UI thread whichever thread posted the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case EYU_LOGIN_RETRY:{
                    // Uses the activity stored in GameSDKApi, not the one passed to login.
                    loginByPtSdk(GameSDKApi.gameActivity);
                    break;
                }
                case EYU_INIT_RETRY:{
                    if (PrivacyDialog.showing)
                    {
                        Log.i(NetWorkConst.EYUTAG, "隐私政策弹框显示汇中，等待3秒后重试");
                        // Removing before re-posting keeps at most one init retry queued, however
                        // many times this branch runs.
                        handler.removeMessages(EYU_INIT_RETRY);
                        handler.sendEmptyMessageDelayed(EYU_INIT_RETRY, LOGIN_TIMETOINTI);
                        return;
                    }
                    // Init success flushes the stored pending orders and schedules the login step
                    // 900 ms later. On failure, the error
                    // dialog appears only when the MERIT_ISLOGIN_SHOW string resource is non-empty
                    // and the activity is still alive.
                    MeritApiCallback initCallback = new MeritApiCallback() {
                        @Override
                        public void EyuApiSuccessCallBack(JSONObject userinfo) {
                            MeritPayController.checkOrder(GameSDKApi.gameActivity);
                            handler.sendEmptyMessageDelayed(EYU_LOGIN_RETRY, 900);
                        }

                        @Override
                        public void EyuApiFailCallBack(Error errorinfo) {
                            Log.i(NetWorkConst.EYUTAG, "init " +"EyuApiFailCallBack");
                            if (GameSDKApi.gameActivity != null)
                            {
                                String key = GameSDKApi.gameActivity.getString(ResourceUtil.getStringId(GameSDKApi.gameActivity, "MERIT_ISLOGIN_SHOW"));
                                if(!TextUtils.isEmpty(key)){
                                    if (GameSDKApi.gameActivity != null && !GameSDKApi.gameActivity.isFinishing())
                                    {
                                        MessageDialog dialog = new MessageDialog(GameSDKApi.gameActivity){
                                            @Override
                                            public void onClick(View v) {
                                                super.onClick(v);
                                                // Only the OK button schedules a new init attempt,
                                                // 300 ms later.
                                                if (v.getId() == ResourceUtil.getId(getContext(),"btnOk"))
                                                {
                                                    handler.removeMessages(EYU_INIT_RETRY);
                                                    handler.sendEmptyMessageDelayed(EYU_INIT_RETRY,300);
                                                }
                                            }
                                        };
                                        dialog.title = "重新登录";
                                        dialog.strBtnOk = "确定";
                                        try {
                                            String errString = errorinfo.getMessage();
                                            JSONObject jsonObject = null;
                                            try {
                                                jsonObject = new JSONObject(errString);
                                                // For an error message such as
                                                // {"msg":"timeout","result":"-1"} the text becomes
                                                // "timeout[-1]"; a message that is not JSON leaves
                                                // dialog.msg untouched and the fallback below
                                                // applies.
                                                StringBuffer sb = new StringBuffer();
                                                if (ParserJsonUtils.hasAndNotNull(jsonObject, "msg"))
                                                {
                                                    sb.append(jsonObject.getString("msg"));
                                                }

                                                if (ParserJsonUtils.hasAndNotNull(jsonObject, "result"))
                                                {
                                                    sb.append("["+jsonObject.getString("result")+"]");
                                                }
                                                dialog.msg = sb.toString();
                                            } catch (Exception e) { }
                                        }catch (Exception ignored){}
                                        // TextUtils.isEmpty also treats null as empty, so an unset
                                        // message gets the default text.
                                        if (TextUtils.isEmpty(dialog.msg)){
                                            dialog.msg = "登录错误，请重新登录";
                                        }
                                        // The cancel button is hidden here.
                                        dialog.isHideCannel = true;
                                        dialog.show();
                                    }
                                }
                            }

                            // The failure is reported only when the message parses as JSON; it is
                            // passed to loginApiCallback either way.
                            try {
                                JSONObject jsonObject = new JSONObject(errorinfo.getMessage());
                                MeritTool.reportErrorEvent(GameSDKApi.gameActivity, "initFail", jsonObject);
                            }catch (Exception e){}
                            if (GameSDKApi.loginApiCallback != null) GameSDKApi.loginApiCallback.EyuApiFailCallBack(errorinfo);
                        }
                    };
                    // With no stored UUID, setUUID is given initCallback; otherwise network init
                    // runs at once, with its third argument set to true.
                    if (TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID))){
                        MeritTool.setUUID(GameSDKApi.gameActivity ,initCallback);
                    }else{
                        MeritApiClient.networkWithInit(GameSDKApi.gameActivity, initCallback, true);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Message codes for the two handler cases; login and the init callback post them, and
     * onDestroy drops any that are pending.
     */
    public static final int EYU_LOGIN_RETRY = 17007;
    public static final int EYU_INIT_RETRY = 17008;
    /**
     * Set by init and read only when the privacy request completes, so a later init call replaces
     * the callback that a pending request will notify.
     */
    public MeritApiCallback initApiCallBack;
    /**
     * Set by swithUser; logout notifies it with an empty JSON object, and only if it has been set.
     */
    public MeritApiCallback swithApiCallBack;

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(NetWorkConst.EYUTAG, "pt onNewIntent");
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        Log.i(NetWorkConst.EYUTAG, "pt onResume");
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void startWelcomeAnim(Activity instance) {
        WelcomeUtil.addViewToDocorView(instance, 2000);
    }

    @Override
    public void applicationInit(Activity activity) {

    }

    @Override
    public void onPermissionResponsee(Activity instance, int requestCode, String[] permissions, int[] grantResults) {
        // Only the read-phone-state code does any work; the storage code is accepted without
        // action and other codes are just logged.
        if (requestCode == NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES)
        {// 读取设备ID权限
            PhoneStateHelper helper = new PhoneStateHelper();
            helper.readPhoneStatesOnResponse(instance, requestCode, permissions, grantResults);

        }else if (requestCode == NetWorkConst.PERMISSION_CODE_OF_STORAGE)
        { // 读取外部存储权限

        }else {
            Log.e(NetWorkConst.EYUTAG, "权限code未定义");
        }
    }

    @Override
    public void init(Activity activity, MeritApiCallback apiinit, String gameId, String gameCode, String platform) {
        Log.i(NetWorkConst.EYUTAG, "pt初始化开始 " + SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY) + " isShow:"+PrivacyDialog.showing);
        initApiCallBack = apiinit;
        startWelcomeAnim(activity);
        // Stays 0 unless the merit_delay_time string resource parses as a long; a missing resource
        // or a non-numeric value is swallowed. A value of "1500" delays the privacy prompt by 1.5
        // seconds.
        long delayTime = 0;
        PermissionActivity.RequestListener requestListener = new PermissionActivity.RequestListener() {
            @Override
            public void onRequestCallback() {
                //获取oaid
                SdkManager.getInstance().sendSingle(new Runnable() {
                    @Override
                    public void run() {
                        MeritOaidManager.getOaid(activity);
                    }
                });
                if (initApiCallBack != null) {
                    // Success is reported before the one-key login manager is initialised.
                    initApiCallBack.EyuApiSuccessCallBack(MeritResultUtil.eyuRhJson(MeritErrorConst.RESULET_SUCCESS, "SUCCESS"));
                }
                ShanyanManager.getInstance().init(activity);
            }
        };
        try {
            String delay = activity.getResources().getString(ResourceUtil.getStringId(activity, "merit_delay_time"));
            delayTime = Long.parseLong(delay);
        } catch (Exception ignored) {}
        // Posted on SdkManager's handler, which onDestroy clears, so destroying the activity
        // before the delay ends cancels the privacy prompt.
        SdkManager.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 申请权限框显示
                if (MeritTool.isAbove27Game()) {
                    PrivacyChooseActivity.requestPrivacyDialog(activity, requestListener);
                } else {
                    PrivacyChooseActivity.requestPrivacyChoose(activity, requestListener);
                }
            }
        }, delayTime);
    }

    @Override
    public void Pay(Activity activity, MeritApiCallback apiPay) {
        // Two loading indicators are shown; both callback branches hide them, after the caller has
        // been notified.
        MeritTool.showLoading(activity,true);
        CoreUtil.showLoading(activity);
        MeritApiCallback payCallback = new MeritApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject userinfo) {
                apiPay.EyuApiSuccessCallBack(userinfo);
                MeritTool.hideLoading(activity);
                CoreUtil.hideLoading(activity);
            }

            @Override
            public void EyuApiFailCallBack(Error errorinfo) {
                apiPay.EyuApiFailCallBack(errorinfo);
                MeritTool.hideLoading(activity);
                CoreUtil.hideLoading(activity);
            }
        };
        MeritApiClient.payInit(activity, new RhPayInitBean().create(activity), payCallback);
    }


    @Override
    public void payResult(JSONObject result) {

    }

    @Override
    public void login(Activity activity, MeritApiCallback apiLogin, boolean isFirstLogin, boolean isreLogin) {
        // When init has not completed, the init path ends by posting the login message itself, so
        // either branch reaches loginByPtSdk.
        if (MeritHeader.isInitStatus){
            // Remove-then-send collapses repeated login calls into one queued login.
            handler.removeMessages(EYU_LOGIN_RETRY);
            handler.sendEmptyMessage(EYU_LOGIN_RETRY);
        }else{
            handler.removeMessages(EYU_INIT_RETRY);
            handler.sendEmptyMessage(EYU_INIT_RETRY);
        }
    }
    /**
     *   调用pt SDK登录
     */
    public void loginByPtSdk(Activity activity){
        // "loginStart" matches no mapped name and is uploaded unchanged; with a null map Gson
        // yields "null", JSONObject rejects it, and the role-field and ads steps are skipped.
        reportToServer(activity, "loginStart", null);
        String token = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        // SPUtils returns an empty string for a missing key and logout writes an empty token, so
        // both cases mean no saved session.
        if (token.equals("")) {
            Log.e(NetWorkConst.EYUTAG, "当前没有用户登录信息");
            ptLoginAction(activity);
        } else {
            Log.e(NetWorkConst.EYUTAG, "当前有用户登录信息");
            Intent intent = new Intent(activity, MeritReLoginActivity.class);
            // NEW_TASK is added so the login screen can be started outside the caller's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);activity.startActivity(intent);
        }
    }

    /**
     *跳转到登录页面
     */
    private void ptLoginAction(Activity activity) {
        Intent intent = new Intent(activity, MeritAccountLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void logout(Activity activity, String extraData) {
        // Clearing the role fields and the stored token makes the next loginByPtSdk go to the
        // account login screen instead of relogin.
        SdkManager.getInstance().uid = "";
        SdkManager.getInstance().roleId = "";
        SdkManager.getInstance().roleName = "";
        SdkManager.getInstance().serverId = "";
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, "");
        if(swithApiCallBack != null){
            swithApiCallBack.EyuApiSuccessCallBack(new JSONObject());
        }
    }

    @Override
    public void loginResult(JSONObject result) {

    }

    @Override
    public void swithUser(MeritApiCallback api) {
        swithApiCallBack = api;
    }

    @Override
    public boolean hadChannelQuitUI() {
        return false;
    }

    @Override
    public void exit(Activity activity, MeritBoolCallback boolcallcack) {
        // Exit handling, including the boolean callback, is left entirely to SdkManager.
        SdkManager.getInstance().exit(activity, boolcallcack);
    }

    @Override
    public void reportToServer(Activity activity, String event, Map param) {
        // create-role maps to "role_create", login to "role_login", and both level events to
        // "role_level_up"; any other name passes through unchanged.
        String nick_event = event;
        if (event.equals(MeritReportEventName.EYU_CUSTOM_CREATE_ROLE)){
            nick_event = "role_create";
        }else if (event.equals(MeritReportEventName.EYU_LOGIN)){
            nick_event = "role_login";
        }else if (event.equals(MeritReportEventName.EYU_LEVEL_ACHIEVED) || event.equals(MeritReportEventName.EYU_AF_LEVEL_ACHIEVED)){
            nick_event = "role_level_up";
        }

        // The map is converted through Gson into a JSONObject; roleID, nickName and serverID are
        // copied to SdkManager only when present and non-null, so absent keys keep their previous
        // values.
        try {
            String paramJson = GsonUtil.getGson().toJson(param);
            JSONObject jsonObject = new JSONObject(paramJson);
            if (ParserJsonUtils.hasAndNotNull(jsonObject, "roleID")){
                SdkManager.getInstance().roleId = jsonObject.getString("roleID");
            }

            if (ParserJsonUtils.hasAndNotNull(jsonObject, "nickName")){
                SdkManager.getInstance().roleName = jsonObject.getString("nickName");
            }

            if (ParserJsonUtils.hasAndNotNull(jsonObject, "serverID")){
                SdkManager.getInstance().serverId = jsonObject.getString("serverID");
            }
            //上报到第三方服
            AdsManager.customEvent(activity,nick_event,jsonObject);
        } catch (Exception e) {
        }
        // The upload sends the original map, not the parsed JSON, and runs even when parsing above
        // failed.
        if (!TextUtils.isEmpty(nick_event))
            MeritApiClient.networkWithUploadToServer(activity,nick_event,param);
    }

    @Override
    public String getChannelId() {
        return TempData.CHANNEL_ID;
    }

    @Override
    public void onDestroy(Activity instance) {
        // Clears every pending runnable and message on both handlers, including queued init and
        // login retries and the delayed privacy prompt.
        if (SdkManager.getInstance().handler != null) {
            SdkManager.getInstance().handler.removeCallbacksAndMessages(null);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
