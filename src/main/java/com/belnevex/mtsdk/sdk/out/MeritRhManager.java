/*
 * Routes every SDK entry point of the game to one IMerit implementation chosen at construction: a
 * channel implementation loaded by reflection when its class exists, otherwise the built-in
 * MeritPtImp. init only shows the privacy step and reports success at once. The server init starts
 * when login posts MSGINIT to a main-looper handler, and its reply runs the chosen
 * implementation's init, sets MeritHeader.isInitStatus and posts MSGLOGIN. MSGLOGIN runs the
 * implementation's login and sends its result to the server through RhApi, whose callback set in
 * the constructor finishes login or payment. mActivity and the three stored callbacks are shared
 * state that these later asynchronous replies read.
 */
package com.belnevex.mtsdk.sdk.out;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritReportEventName;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.PrivacyChooseActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.callbacks.MeritRhNetWorkCallBack;
import com.belnevex.mtsdk.core.base.ObjFactory;
import com.belnevex.mtsdk.core.base.common.MeritErrorConst;
import com.belnevex.mtsdk.core.base.bean.MeritBaseRequestBean;
import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.bean.RhPayInitBean;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.core.base.util.MeritOaidManager;
import com.belnevex.mtsdk.core.base.util.MeritResultUtil;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.dialog.LoginNoticeDialog;
import com.belnevex.mtsdk.dialog.MessageDialog;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.rh.RhApi;
import com.belnevex.mtsdk.sdk.common.TempData;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;
import com.belnevex.mtsdk.sdk.widget.MeritAlertDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 内管或者代理商登陆的包，走的是这个入口
 */
public class MeritRhManager implements IMerit {
    public static final String TAG = "MeritRhImp";
    /**
     * 渠道包中的实现类，存在时使用它，否则使用 MeritPtImp 走正常的SDK流程
     */
    public IMerit meritRhImp;// 内管或者代理商的IMerit
    /**
     * 没有渠道实现时使用 MeritPtImp 走正常的SDK流程 否则就用 IMerit meritRhImp 走渠道的SDK流程
     */
    public IMerit meritImpNow;// 当前使用的IMerit
    /**
     * Set by init and login and replaced on every call. The handler, the RhApi callbacks and the
     * dialogs all read it later, so init or login must run before any server reply arrives.
     */
    public Activity mActivity;

    /**
     * 总管登陆相关的网路型请求
     */
    public RhApi rhNetWork;

    /**
     * Lazily created by getInstance under the class lock. Being volatile, other threads see the
     * finished instance.
     */
    public static volatile MeritRhManager eyuRhManager;//单例

    /**
     * 自身的 SDK 流程实现
     */
    public IMerit meritPtImp = MeritPtImp.getInstance();

    /**
     * Stored by init and called with success once the privacy step is accepted. Init failures that
     * happen later are sent to loginApiCallBack instead, because this callback has already
     * reported success.
     */
    public MeritApiCallback initApiCallBack;
    /**
     * Stored by login. It receives the failure and success results of the whole login chain, and
     * also the init failures passed on by showReTryInitErrorDialog.
     */
    public MeritApiCallback loginApiCallBack;
    /**
     * Stored by Pay and read only when the server's order reply arrives in payResult, so each Pay
     * call replaces the receiver of the previous one.
     */
    public MeritApiCallback payApiCallBack;

    /**
     * Waiting dialog shown by Pay while the order request is in flight. payResult dismisses and
     * clears it before it handles the reply.
     */
    public MeritAlertDialog mEyuAlertDialog;

    public static final int TIMETOINTI = 1000;
    //总管SDK初始化未完成 登陆时 等多久再次重试
    public static final int LOGIN_TIMETOINTI = 4000;
    //初始化
    public static final int MSGINIT = 1;
    //登陆
    public static final int MSGLOGIN = 2;
    /**
     * Bound to the main looper, so dialogs and the permission activity always start on the UI
     * thread, whichever thread called login. Only MSGINIT and MSGLOGIN are handled; other message
     * codes are ignored.
     */
    public Handler rhHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSGINIT:// 初始化的回调处理

                    //小于27  必须获取过一次uuid 否则代理商包不能走这个流程
                    boolean isNeedToLoadUUID = (MeritTool.isAbove27Game() == false) && TextUtils.isEmpty(SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID));
                    // For games below 27 with no stored UUID, PermissionActivity is shown first
                    // and initByRh runs only from its callback, so the device id is read after the
                    // permission request. Otherwise initByRh runs at once.
                    if (isNeedToLoadUUID) {
                        PermissionActivity.requestPermission(mActivity, new PermissionActivity.RequestListener() {
                            @Override
                            public void onRequestCallback() {
                                initByRh(mActivity);
                            }
                        });
                    } else {
                        initByRh(mActivity);//请求服务器接口
                    }
                    break;
                case MSGLOGIN:// 登陆的回调处理
                    // Login waits for isInitStatus, which the init success callback in the
                    // constructor sets. Until then this message re-posts itself every
                    // LOGIN_TIMETOINTI (4000 ms), a loop that only onDestroy or a successful init
                    // stops.
                    if (MeritHeader.isInitStatus) {
                        // Goes through this class's reportToServer, so in channel builds
                        // loginStart reaches MeritPtImp only, because it is not one of the events
                        // forwarded to the channel.
                        reportToServer(mActivity, "loginStart", null);
                        meritImpNow.login(mActivity, new MeritApiCallback() {
                            @Override
                            public void EyuApiFailCallBack(final Error error) {
                                // The game's callback hears the failure first. The optional retry
                                // dialog and the loginFail event follow, so a failure is reported
                                // even when no dialog can be shown.
                                if (MeritRhManager.this.loginApiCallBack != null) {
                                    loginApiCallBack.EyuApiFailCallBack(error);
                                }
                                //检测到要显示 出错 需要显示弹出框
                                if (MeritTool.isAbove27Game() && mActivity != null) {// 大于等于 27

                                    // The retry dialog appears only for games at 27 or above, when
                                    // the MERIT_ISLOGIN_SHOW string resource is non-empty and the
                                    // activity is not finishing.
                                    String merit_islogin_show = mActivity.getString(ResourceUtil.getStringId(mActivity, "MERIT_ISLOGIN_SHOW"));
                                    if (TextUtils.isEmpty(merit_islogin_show) == false) {

                                        if (mActivity != null && mActivity.isFinishing() == false) {

                                            MessageDialog messageDialog = new MessageDialog(mActivity) {
                                                @Override
                                                public void onClick(View v) {
                                                    super.onClick(v);
                                                    if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
                                                        // OK restarts login through this manager with the
                                                        // stored callback. Init has already succeeded on
                                                        // this path, so login posts MSGLOGIN directly and
                                                        // skips MSGINIT.
                                                        MeritRhManager.this.login(MeritRhManager.this.mActivity, loginApiCallBack, false, false);
                                                    }
                                                }
                                            };
                                            messageDialog.title = "重新登录";
                                            messageDialog.strBtnOk = "确定";

                                            try {
                                                // The error message is expected to hold JSON. For
                                                // example, msg "token expired" with result 1002
                                                // produces "token expired[1002]". If the message is
                                                // not JSON, the exception is swallowed and the
                                                // default text below is used.
                                                JSONObject jsonObject = new JSONObject(error.getMessage());
                                                StringBuilder sb = new StringBuilder();
                                                if (ParserJsonUtils.hasAndNotNull(jsonObject, "msg")) {
                                                    sb.append(jsonObject.getString("msg"));
                                                }

                                                if (ParserJsonUtils.hasAndNotNull(jsonObject, "result")) {
                                                    sb.append("[" + jsonObject.getString("result") + "]");
                                                }
                                                messageDialog.msg = sb.toString();
                                            } catch (Exception e) {
                                            }

                                            if (TextUtils.isEmpty(messageDialog.msg)) {
                                                messageDialog.msg = "登录错误，请重新登录";
                                            }
                                            messageDialog.isHideCannel = true;
                                            messageDialog.show();
                                        }
                                    }
                                }

                                // The loginFail event is sent only when the error message parses
                                // as JSON; otherwise nothing is reported.
                                try {
                                    JSONObject jsonObject = new JSONObject(error.getMessage());
                                    reportEvent(mActivity, "loginFail", jsonObject);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                                // The implementation's login data goes to the server for checking,
                                // and its reply comes back in loginResult of the RhApi callback. A
                                // null success object sends nothing, so the game's login callback
                                // is never called.
                                if (jsonObject != null)
                                    rhNetWork.rhLogin(mActivity, jsonObject.toString());//请求服务器接口
                            }
                        }, false, false);
                    } else {
                        Log.i(TAG, "初始化未完成，等待4秒后重试");
                        sendEmptyMessageDelayed(MSGLOGIN, LOGIN_TIMETOINTI);
                    }
                    break;

            }
        }
    };

    /**
     * 返回当前MeritRhManager的单例
     */
    public static MeritRhManager getInstance() {
        // Takes the class lock on every call, so concurrent first calls still produce a single
        // instance.
        synchronized (MeritRhManager.class) {
            if (eyuRhManager == null) {
                eyuRhManager = new MeritRhManager();
            }
        }
        return eyuRhManager;
    }

    /**
     * Public, so constructing it directly creates a separate manager with its own handler, its own
     * RhApi and its own state, apart from the singleton.
     */
    public MeritRhManager() {
        //判断是否有渠道包的实现类，优先使用第一个
        try {
            // The first class found wins when both exist. A load, cast or instantiation failure is
            // swallowed and leaves meritRhImp null, so the built-in MeritPtImp is used instead.
            if (ObjFactory.isHaveClass("com.eyugamesdk.eyudomesticsdk.sdk.out.EyuRhImp")) {
                meritRhImp = (IMerit) Class.forName("com.eyugamesdk.eyudomesticsdk.sdk.out.EyuRhImp").newInstance();
            } else if (ObjFactory.isHaveClass("com.belnevex.rhsdk.MeritRhImp")) {
                meritRhImp = (IMerit) Class.forName("com.belnevex.rhsdk.MeritRhImp").newInstance();
            }
        } catch (Exception e) {
        }

        //优先取渠道包
        if (meritRhImp != null) {
            // meritImpNow is fixed for the life of this instance; every delegating method below
            // forwards to it.
            meritImpNow = meritRhImp;// 使用渠道处理 请求就使用渠道的
        } else {
            meritImpNow = meritPtImp;// 使用自身处理 请求就使用自己的
        }

        //统一处理一些总管服务器接口
        rhNetWork = new RhApi();
        // Replies to rhInit, rhLogin and rhPayInit are delivered to this callback object, which
        // carries on each flow after the server responds.
        rhNetWork.setCallBack(new MeritRhNetWorkCallBack() {

            //内管初始化的返回
            @Override
            public void initResult(JSONObject jsonObject) {
                try {
                    // handleResponse turns the raw reply into a ResponseEntity. Any exception in
                    // this method is printed and ends init without telling the game.
                    ResponseEntity responseEntity = ApiResponseFactory.handleResponse(jsonObject);
                    if (responseEntity.isSuccess()) {
                        //记录通告数据
                        if (responseEntity.data != null) {
                            // The after_login_notice value is kept in SdkManager.afterLoginNotice for
                            // loginResult. "[]" or an empty value is stored as "", which later
                            // skips the notice dialog. When data is null, afterLoginNotice keeps whatever
                            // it held before.
                            if (ParserJsonUtils.hasAndNotNull(responseEntity.data, "after_login_notice")) {
                                String notice = responseEntity.data.getString("after_login_notice");
                                if ("[]".equals(notice) || TextUtils.isEmpty(notice))
                                    SdkManager.getInstance().afterLoginNotice = "";
                                else
                                    SdkManager.getInstance().afterLoginNotice = notice;
                            } else
                                SdkManager.getInstance().afterLoginNotice = "";
                        }

                        // Receives the result of the chosen implementation's init. A failure opens
                        // the retry-init dialog; success marks init done and posts MSGLOGIN, which
                        // releases the waiting loop in handleMessage.
                        MeritApiCallback apiCallback = new MeritApiCallback() {
                            @Override
                            public void EyuApiFailCallBack(Error error) {
                                Log.i(TAG, "rhsdk 接口初始化失败");
                                try {
                                    showReTryInitErrorDialog(error);
                                } catch (Throwable throwable) {
                                }
                            }

                            @Override
                            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                                // A static flag, so every later login call on any instance goes
                                // straight to MSGLOGIN.
                                MeritHeader.isInitStatus = true;
                                rhHandler.sendEmptyMessage(MSGLOGIN);//处理登陆
                            }
                        };

                        // The channel init gets empty strings for gameId, gameCode and platform.
                        meritImpNow.init(mActivity, apiCallback, "", "", "");

                    } else {
                        // When the server rejects init, its msg is shown as a toast and the raw
                        // reply becomes the error text, so the retry dialog can read msg and
                        // result from it.
                        Log.i(TAG, "ptsdk 接口初始化失败");
                        Toast.makeText(mActivity, "" + responseEntity.msg, Toast.LENGTH_SHORT).show();

                        if (jsonObject != null)
                            showReTryInitErrorDialog(new Error(jsonObject.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 需要处理uid
            @Override
            public void loginResult(final JSONObject jsonObject) {

                try {
                    // The success branch is empty on purpose so control falls through to the uid
                    // and notice steps below. A rejected login is still passed to the
                    // implementation, then the game gets the raw reply as an error and a loginFail
                    // event is reported.
                    ResponseEntity responseEntity = ApiResponseFactory.handleResponse(jsonObject);
                    if (responseEntity.isSuccess()) {

                    } else {
                        if (meritImpNow != null)
                            meritImpNow.loginResult(jsonObject);

                        MeritTool.toast(mActivity, "" + responseEntity.msg, false);
                        loginApiCallBack.EyuApiFailCallBack(new Error(jsonObject.toString()));
                        reportEvent(mActivity, "loginFail", jsonObject);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // The uid is read from data.user.uid and stored under kEYU_USER_ID. Missing
                    // fields are printed and skipped, and login continues.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    String uid = user.getString("uid");

                    SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                try {
                    // onUpdate is the only path that completes login: the game callback receives
                    // the server JSON first, then the implementation's loginResult. onCancle does
                    // nothing, so cancelling the notice leaves the login callback uncalled.
                    LoginNoticeDialog.LoginNoticeCallback loginNoticeCallback = new LoginNoticeDialog.LoginNoticeCallback() {
                        @Override
                        public void onUpdate(View v) {

                            MeritRhManager.this.loginApiCallBack.EyuApiSuccessCallBack(jsonObject);
                            if (meritImpNow != null)
                                meritImpNow.loginResult(jsonObject);

                        }

                        @Override
                        public void onCancle(View v) {
                        }
                    };

                    // An empty notice, as stored by initResult for "[]" or a missing key,
                    // completes login at once with a null view.
                    if (TextUtils.isEmpty(SdkManager.getInstance().afterLoginNotice)) {
                        loginNoticeCallback.onUpdate(null);
                        return;
                    }

                    try {
                        // The stored notice is parsed as a JSON object whose keys are all
                        // optional. For example, {"type":1,"title":"Maintenance"} gives a forced
                        // dialog titled Maintenance with empty date and content. Parse errors
                        // complete login without a dialog.
                        JSONObject extraNotice = new JSONObject(SdkManager.getInstance().afterLoginNotice);
                        boolean isForce = false;
                        if (ParserJsonUtils.hasAndNotNull(extraNotice, "type"))
                            isForce = 1 == extraNotice.getInt("type");//1 强制
                        String title = "";
                        if (ParserJsonUtils.hasAndNotNull(extraNotice, "title"))
                            title = extraNotice.getString("title");
                        String date = "";
                        if (ParserJsonUtils.hasAndNotNull(extraNotice, "start_time"))
                            date = extraNotice.getString("start_time");
                        String msg = "";
                        if (ParserJsonUtils.hasAndNotNull(extraNotice, "content"))
                            msg = extraNotice.getString("content");

                        LoginNoticeDialog loginNoticeDialog = new LoginNoticeDialog(mActivity, msg, title, isForce, loginNoticeCallback);
                        loginNoticeDialog.date = date;
                        loginNoticeDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginNoticeCallback.onUpdate(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Calls the public no-argument payBefore of the channel implementation by reflection
            // and copies its HashMap. Any failure gives an empty map: no channel class, no such
            // method, or a result that is not a HashMap.
            @Override
            public Map payBefore(JSONObject jsonObject) {
                //实例化extrasParams
                HashMap extrasParams = new HashMap();
                try {
                    //取渠道实现的 payBefore 结果放入 extrasParams
                    Method method = meritRhImp.getClass().getMethod("payBefore");
                    HashMap result = (HashMap) method.invoke(meritRhImp);
                    extrasParams.putAll(result);
                } catch (Exception e) {
                }
                return extrasParams;
            }

            @Override
            public void payResult(final JSONObject jsonObject) {

                // The waiting dialog from Pay is closed first, whether the reply is a success or a
                // failure.
                if (mEyuAlertDialog != null && mEyuAlertDialog.isShowing()) {
                    mEyuAlertDialog.dismiss();
                    mEyuAlertDialog = null;
                }

                try {
                    ResponseEntity responseEntity = ApiResponseFactory.handleResponse(jsonObject);
                    if (responseEntity.isSuccess()) {
                        // The wrapper forwards the implementation's pay result to the game's
                        // payApiCallBack. On failure it also reports the pay event read from the
                        // error's JSON.
                        if (meritImpNow != null) {
                            // 再包一层返回
                            MeritApiCallback apiCallback = new MeritApiCallback() {
                                @Override
                                public void EyuApiFailCallBack(Error error) {
                                    payApiCallBack.EyuApiFailCallBack(error);
                                    try {
                                        JSONObject jsonObject = new JSONObject(error.getMessage());
                                        reportPayEvent(mActivity, jsonObject);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                                    payApiCallBack.EyuApiSuccessCallBack(jsonObject);
                                }
                            };

                            // The order reply must reach the implementation before its Pay runs,
                            // so that Pay can use the server's order data.
                            meritImpNow.payResult(jsonObject);// 现将服务器数据返回给内管
                            meritImpNow.Pay(mActivity, apiCallback);// 在调取内管支付
                        }
                    } else {
                        // A server-side order failure ends the flow here: toast, failure callback
                        // with the raw reply, then the pay event report.
                        MeritTool.toast(mActivity, responseEntity.msg + "", false);
                        payApiCallBack.EyuApiFailCallBack(new Error(jsonObject.toString()));
                        reportPayEvent(mActivity, jsonObject);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds errorMsg from msg and result; for example msg "fail" and result 3 give "fail[3]". A
     * null JSON gives an empty errorMsg, a null activity sends nothing, and exceptions are
     * swallowed.
     */
    private void reportEvent(Activity mActivity, String eventName, JSONObject jsonObject) {
        try {
            Map<String, String> map = new ArrayMap<>();
            {
                StringBuilder sb = new StringBuilder();
                if (jsonObject != null) {

                    if (ParserJsonUtils.hasAndNotNull(jsonObject, "msg")) {
                        sb.append(jsonObject.getString("msg"));
                    }

                    if (ParserJsonUtils.hasAndNotNull(jsonObject, "result")) {
                        sb.append("[" + jsonObject.getString("result") + "]");
                    }
                }
                map.put("errorMsg", sb.toString());
            }
            if (mActivity != null)
                reportToServer(mActivity, eventName, map);

        } catch (Exception e) {
        }
    }

    /**
     * The event name comes from the EventRouter field. EventRouter, msg and result are all
     * required: a missing one throws, and the report is silently skipped. order_id is added only
     * when present, and an empty EventRouter sends nothing.
     */
    private void reportPayEvent(Activity mActivity, JSONObject jsonObject) {
        try {
            if (jsonObject == null)
                return;
            String eventRouter = jsonObject.getString("EventRouter");
            Map<String, String> map = new HashMap<>();

            StringBuilder sb = new StringBuilder();
            sb.append(jsonObject.getString("msg"))
                    .append("[")
                    .append(jsonObject.getString("result"))
                    .append("]");

            map.put("errorMsg", sb.toString());

            if (ParserJsonUtils.hasAndNotNull(jsonObject, "order_id")) {
                map.put("order_id", jsonObject.getString("order_id"));
            }

            if (!TextUtils.isEmpty(eventRouter))
                reportToServer(mActivity, eventRouter, map);

        } catch (Exception e) {
        }
    }

    /**
     * 支付，先请求服务器创建订单
     */
    @Override
    public void Pay(Activity activity, MeritApiCallback apiCallback) {
        // Stored before the request so that payResult can reach the game when the reply arrives.
        this.payApiCallBack = apiCallback;
        try {

            // Any earlier waiting dialog is dismissed and dropped, and a fresh one is created on
            // the given activity, so repeated Pay calls never stack dialogs.
            if (mEyuAlertDialog != null && mEyuAlertDialog.isShowing()) {
                mEyuAlertDialog.dismiss();
            }
            if (mEyuAlertDialog != null)
                mEyuAlertDialog = null;
            if (mEyuAlertDialog == null)
                mEyuAlertDialog = new MeritAlertDialog(activity, "", false);

            if (!mEyuAlertDialog.isShowing())
                mEyuAlertDialog.show();

        } catch (Exception e) {

        }

        // Sends the order request built from the activity. Everything after this point happens in
        // the RhApi callback's payResult.
        rhNetWork.rhPayInit(activity, new RhPayInitBean().create(activity));
    }

    @Override
    public void applicationInit(Activity activity) {
        meritImpNow.applicationInit(activity);
    }

    @Override
    public void exit(Activity activity, MeritBoolCallback mExitCallback) {
        meritImpNow.exit(activity, mExitCallback);
    }

    /**
     * 获取android渠道ID
     */
    @Override
    public String getChannelId() {

        // Falls back to TempData.CHANNEL_ID only when no implementation is set.
        if (meritImpNow != null) {
            return meritImpNow.getChannelId();
        }

        return TempData.CHANNEL_ID;
    }

    /**
     * 当前渠道是否有退出界面
     */
    @Override
    public boolean hadChannelQuitUI() {
        if (meritImpNow != null) {
            return meritImpNow.hadChannelQuitUI();
        }
        return false;
    }

    @Override
    public void init(Activity activity, MeritApiCallback apiCallback, String gameId, String gameCode, String platform) {
        this.mActivity = activity;
        this.initApiCallBack = apiCallback;

        Log.i(TAG, "隐私协议弹窗");

        PermissionActivity.RequestListener listener = new PermissionActivity.RequestListener() {
            @Override
            public void onRequestCallback() {//同意隐私协议后回调
                Log.i(TAG, "同意隐私协议 开始获取设备信息");
                // The OAID lookup is handed to SdkManager.sendSingle so it runs apart from the
                // welcome animation and the success callback that follow.
                SdkManager.getInstance().sendSingle(new Runnable() {
                    @Override
                    public void run() {
                        //获取oaid
                        MeritOaidManager.getOaid(activity);
                    }
                });

                startWelcomeAnim(activity);

                Log.i(TAG, "初始化弹框完成");

                if (initApiCallBack != null)
                    initApiCallBack.EyuApiSuccessCallBack(MeritResultUtil.eyuRhJson(MeritErrorConst.RESULET_SUCCESS, "SUCCESS"));
            }
        };
        if (MeritTool.isAbove27Game()) {
            PrivacyChooseActivity.requestPrivacyDialog(activity, listener);

        } else {
            PrivacyChooseActivity.requestPrivacyChoose(activity, listener);
        }
    }

    /**
     * 获取设备信息并请求服务器初始化接口
     */
    @SuppressLint("MissingPermission")
    private void initByRh(Activity activity) {
        // Games at 27 or above send an empty device id. Older games on Android 9 (API 28) or lower
        // read it from TelephonyManager, with any exception, such as a missing permission, giving
        // "". On newer Android the id stays empty.
        String deviceId = "";
        if (MeritTool.isAbove27Game() == true)//如果大于或者等于 27，不获取 imei 不要读取设备信息
            deviceId = "";
        else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);// 取得相關系統服務

                //getDeviceId()返回国际移动设备标识的唯一设备ID,如：imei 手机获得的是imei
                deviceId = telephonyManager.getDeviceId();

            } catch (Exception e) {
                deviceId = "";
            }
        }

        // The device id must be set before the init request is built, because the request bean is
        // created right after from the same activity.
        MeritTool.setDeviceALLPlatfrom(activity, deviceId);

        Log.i(TAG, "请求sdk服务器接口");
        // The reply goes to initResult in the constructor's callback, which continues with the
        // implementation's init and then login.
        rhNetWork.rhInit(activity, new MeritBaseRequestBean().create(activity));
    }

    /**
     * 需要与服务器结合的登陆使用，注意，这个不是表示登陆已经成功
     */
    @Override
    public void login(Activity activity, MeritApiCallback apiCallBack, boolean rhBack, boolean isChangeLogin) {
        // Removing before sending keeps at most one pending message of each kind, so repeated
        // login calls do not queue duplicate logins. Before init the flow starts at MSGINIT and
        // reaches MSGLOGIN from the init success callback.
        this.mActivity = activity;
        this.loginApiCallBack = apiCallBack;

        if (rhHandler != null) {
            if (MeritHeader.isInitStatus) {
                rhHandler.removeMessages(MSGLOGIN);
                rhHandler.sendEmptyMessage(MSGLOGIN);
            } else {
                rhHandler.removeMessages(MSGINIT);
                rhHandler.sendEmptyMessage(MSGINIT);
            }
        }
    }

    /**
     * 登陆成功之后 服务器返回的调用SDK结果
     */
    @Override
    public void loginResult(JSONObject jsonObject) {
        // Passes the server's login reply to the chosen implementation without touching the stored
        // callbacks.
        meritImpNow.loginResult(jsonObject);
    }

    /**
     * 登出操作
     */
    @Override
    public void logout(Activity activity, String extraData) {
        meritImpNow.logout(activity, extraData);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        meritImpNow.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        meritImpNow.onCreate(activity);
    }

    /**
     * 在Activity的onDestroy方法中调用，并清除handler中的消息
     */
    @Override
    public void onDestroy(Activity activity) {
        // removeCallbacksAndMessages(null) drops any pending MSGINIT or MSGLOGIN, including the
        // 4-second retry loop, so no message later runs against the destroyed activity. A new
        // login call starts the flow again.
        meritImpNow.onDestroy(activity);

        if (rhHandler != null) {
            Log.i(TAG, "onDestroy removeCallbacksAndMessages");

            rhHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        meritImpNow.onNewIntent(activity, newIntent);
    }

    @Override
    public void onPause(Activity activity) {
        meritImpNow.onPause(activity);
    }

    /**
     * 权限请求结果
     */
    @Override
    public void onPermissionResponsee(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (meritImpNow != null)
            meritImpNow.onPermissionResponsee(activity, requestCode, permissions, grantResults);

    }

    @Override
    public void onRestart(Activity activity) {
        meritImpNow.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        meritImpNow.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        meritImpNow.onStop(activity);
    }

    @Override
    public void payResult(JSONObject jsonObject) {
        meritImpNow.payResult(jsonObject);
    }

    /**
     * 上报事件
     */
    @Override
    public void reportToServer(Activity activity, String eventName, Map reportToServerParam) {
        // With MeritPtImp in use, every event is forwarded unchanged. In channel builds MeritPtImp
        // always gets the event first. Only login, level achieved, enter server and create role
        // then go to the channel, after an af level event is renamed to level achieved. Other
        // events never reach the channel.
        if (meritImpNow != null) {
            if (meritImpNow instanceof MeritPtImp) {
                meritImpNow.reportToServer(activity, eventName, reportToServerParam);
            } else {
                //渠道包 也上报一份给自身
                if (meritPtImp != null)
                    meritPtImp.reportToServer(activity, eventName, reportToServerParam);

                if (MeritReportEventName.EYU_AF_LEVEL_ACHIEVED.equals(eventName)) {
                    eventName = MeritReportEventName.EYU_LEVEL_ACHIEVED;// af_level_achieved 也需要再上报一下
                }

                if (MeritReportEventName.EYU_LOGIN.equals(eventName) ||
                        MeritReportEventName.EYU_LEVEL_ACHIEVED.equals(eventName) ||
                        MeritReportEventName.EYU_ENTER_SERVER.equals(eventName) ||
                        MeritReportEventName.EYU_CUSTOM_CREATE_ROLE.equals(eventName)) {

                    // Snake-case keys are renamed in the caller's own map, after MeritPtImp has
                    // already been called with it. For example, {"role_id":"7","server_name":"S1"}
                    // becomes {"roleID":"7","serverName":"S1"}. Keys not listed stay as they are.
                    if (reportToServerParam != null) {
                        if (reportToServerParam.containsKey("role_id")) {
                            reportToServerParam.put("roleID", reportToServerParam.get("role_id"));
                            reportToServerParam.remove("role_id");
                        }

                        if (reportToServerParam.containsKey("role_level")) {
                            reportToServerParam.put("roleLv", reportToServerParam.get("role_level"));
                            reportToServerParam.remove("role_level");
                        }

                        if (reportToServerParam.containsKey("server_id")) {
                            reportToServerParam.put("serverID", reportToServerParam.get("server_id"));
                            reportToServerParam.remove("server_id");
                        }

                        if (reportToServerParam.containsKey("server_name")) {
                            reportToServerParam.put("serverName", reportToServerParam.get("server_name"));
                            reportToServerParam.remove("server_name");
                        }

                        if (reportToServerParam.containsKey("role_name")) {
                            reportToServerParam.put("nickName", reportToServerParam.get("role_name"));
                            reportToServerParam.remove("role_name");
                        }

                        if (reportToServerParam.containsKey("vip_level")) {
                            reportToServerParam.put("vipLv", reportToServerParam.get("vip_level"));
                            reportToServerParam.remove("vip_level");
                        }
                    }
                    meritImpNow.reportToServer(activity, eventName, reportToServerParam);
                }
            }
        }
    }

    /**
     * 初始化与登陆弹窗
     */
    @Override
    public void startWelcomeAnim(Activity context) {
        meritImpNow.startWelcomeAnim(context);
    }

    @Override
    public void swithUser(MeritApiCallback mApiCallback) {
        meritImpNow.swithUser(mApiCallback);
    }

    /**
     * Called when init fails on the server or in the implementation. The dialog needs a live
     * activity, a non-empty MERIT_ISLOGIN_SHOW and a stored login callback. Its OK button re-posts
     * MSGINIT after 300 ms, which runs initByRh again.
     */
    public void showReTryInitErrorDialog(Error error) {

        if (mActivity != null) {
            String merit_islogin_show = mActivity.getString(ResourceUtil.getStringId(mActivity, "MERIT_ISLOGIN_SHOW"));
            if (TextUtils.isEmpty(merit_islogin_show) == false) {

                if (mActivity != null && mActivity.isFinishing() == false && loginApiCallBack != null) {

                    MessageDialog messageDialog = new MessageDialog(mActivity) {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            if (v.getId() == ResourceUtil.getId(getContext(), "btnOk")) {
                                if (rhHandler != null) {
                                    rhHandler.removeMessages(MSGINIT);
                                    rhHandler.sendEmptyMessageDelayed(MSGINIT, 300);
                                }
                            }
                        }
                    };
                    messageDialog.title = "重新登录";
                    messageDialog.strBtnOk = "确定";

                    try {
                        JSONObject jsonObject = new JSONObject(error.getMessage());
                        StringBuilder sb = new StringBuilder();
                        if (ParserJsonUtils.hasAndNotNull(jsonObject, "msg")) {
                            sb.append(jsonObject.getString("msg"));
                        }

                        if (ParserJsonUtils.hasAndNotNull(jsonObject, "result")) {
                            sb.append("[" + jsonObject.getString("result") + "]");
                        }
                        messageDialog.msg = sb.toString();
                    } catch (Exception e) {
                    }

                    if (TextUtils.isEmpty(messageDialog.msg)) {
                        messageDialog.msg = "登录错误，请重新登录";
                    }
                    messageDialog.isHideCannel = true;
                    messageDialog.show();
                }
            }
        }

        try {
            JSONObject jsonObject = new JSONObject(error.getMessage());
            // initFail is reported only when the error message parses as JSON; other messages skip
            // the report.
            MeritTool.reportErrorEvent(mActivity, "initFail", jsonObject);
        } catch (Exception e) {
        }

        // The failure goes to the login callback, since the game's init callback was already told
        // success when the privacy step was accepted.
        if (loginApiCallBack != null)
            loginApiCallBack.EyuApiFailCallBack(error);
    }
}
