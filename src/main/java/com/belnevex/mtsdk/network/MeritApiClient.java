/*
 * Sends the SDK's HTTP calls for login, login and pay checks, account binding and cancellation,
 * payment, event logs, notices and H5 or VIP popup config. Most methods build a request bean from
 * the context and set its user and data fields. They then serialize it with GsonUtil, encrypt it
 * with CryptoUtil.encryptTS against a millisecond timestamp, and post the pair as "ts" and "d" to
 * a NetHostConst base URL. A few fill params through CryptoUtil.encryptMap instead, and the
 * passport logins send plain fields plus a "sign" from MeritTool.sign. Each call builds its own
 * MyOkHttp and hands the reply to a handler class holding the caller's callback, so results arrive
 * asynchronously.
 */
package com.belnevex.mtsdk.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.H5JumpConfigBean;
import com.belnevex.mtsdk.core.base.bean.MeritDeviceDataRequest;
import com.belnevex.mtsdk.core.base.bean.MeritBaseDataRequest;
import com.belnevex.mtsdk.core.base.bean.MeritBaseUserRequest;
import com.belnevex.mtsdk.core.base.bean.RhPayInitBean;
import com.belnevex.mtsdk.core.base.bean.RhPayOrderBean;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.crypto.CryptoUtil;
import com.belnevex.mtsdk.entities.MeritPayModel;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.util.CoreUtil;
import com.belnevex.mtsdk.sdk.util.MeritCLog;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeritApiClient {


    /**
     * Posts user id, stored login token and game id as plain form fields, unlike the encrypted
     * methods below; the caller's handler receives the raw response.
     */
    public static void checkCoupon(JsonResponseHandler handler) {

        MyOkHttp httpClient = new MyOkHttp();
        ArrayMap map = new ArrayMap();

        map.put("user_id", MeritTool.getUserLoginName());
        map.put("login_token", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        map.put("game_id", MeritHeader.gameId);


        String url = "api/mall/welfare/check/coupons";
        // The logged URL masks the login token as *** while the real request carries it in the
        // body.
        Logger.i(String.format("url == %s", NetHostConst.MANAGEWEB_URL + url + "?user_id=" + MeritTool.getUserLoginName() + "&login_token=***" + "&game_id=" + MeritHeader.gameId));

        httpClient.post().url(NetHostConst.MANAGEWEB_URL + url).params(map)
                .enqueue(handler);

    }

    /**
     * Starts at 3; because it is a one-element array, the count can be changed in place while the
     * field stays final.
     */
    public static final int initRetriesLeft[] = {3};


    //===================登录相关===================


    public static void networkWithPhoneLogin(final Activity activity, String mobile, String password, final MeritApiCallback callback) {

        // The isNeedAccount string resource picks the route. "2" sends an encrypted mobile login
        // to USER_URL user/login, and any other value posts to the passport account/mobile/login
        // endpoint; both routes report to the same PhoneLoginHandler.
        MyOkHttp httpClient = new MyOkHttp();
        String needAccount = activity.getString(ResourceUtil.getStringId(activity, "isNeedAccount"));
        PhoneLoginHandler phoneLoginHandler = new PhoneLoginHandler(callback);

        if ("2".equals(needAccount)) {


            MeritDeviceDataRequest data = new MeritDeviceDataRequest().create(activity);
            String ts = String.valueOf(System.currentTimeMillis());

            Map<String, Object> param = new HashMap<>();

            Map<String, String> login_params = new HashMap<>();
            login_params.put("mobile", mobile);
            login_params.put("password", password);


            // The encrypted route puts login_type and login_params into the device data bean, the
            // same shape the code and guest logins send to user/login.
            data.data.put("login_type", "mobile".toLowerCase());
            data.data.put("login_params", login_params);


            // If serializing or encrypting throws, the exception is swallowed and the request
            // still goes out with only the fields already put, here "ts".
            try {
                param.put("ts", ts);
                param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(data), ts));
            } catch (Exception e) {
            }


            String url = "user/login";

            httpClient.post().url(NetHostConst.USER_URL + url).params(param)
                    .tag("GameSDK_mobile").enqueue(phoneLoginHandler);

        } else {

            HashMap<String, String> param = MeritHeader.getPublickHeader(activity);
            String url = NetHostConst.PASSPORT_URL + "account/mobile/login";
            param.put("mobile", mobile);
            param.put("pwd", password);
            // The sign is computed last, so the map passed to MeritTool.sign already holds mobile
            // and pwd along with the public header fields.
            param.put("sign", MeritTool.sign(param));


            httpClient.post().url(url)
                    .params(param)
                    .tag("GameSDK_checkIsNew")
                    .enqueue(phoneLoginHandler);

        }


    }


    /**
     * Guest login reports guestLogin first, then sends an encrypted user/login whose login_id is
     * the UUID from MeritTool.getUUID; the activity is also passed on to GuestLoginHandler.
     */
    public static void networkWithCustomer(final Activity activity, final MeritApiCallback callback) {

        //===上报
        MeritFactory.getInstance().reportToServer(activity, "guestLogin", null);


        MyOkHttp httpClient = new MyOkHttp();

        String ts = String.valueOf(System.currentTimeMillis());

        Map<String, Object> param = new ArrayMap();


        Map<String, String> login_params = new ArrayMap();
        login_params.put("login_id", MeritTool.getUUID(activity));

        MeritDeviceDataRequest data = new MeritDeviceDataRequest().create(activity);
        data.data.put("login_type", "GUEST".toLowerCase());
        data.data.put("login_params", login_params);


        try {
            param.put("ts", ts);
            param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(data), ts));
        } catch (Exception e) {
        }


        String url = "user/login";
        httpClient.post().url(NetHostConst.USER_URL + url).params(param)
                .tag("user/login").enqueue(new GuestLoginHandler(activity, callback));

    }


    /**
     * Sends the amount to fcm/check/pay for the logged-in user; money and jsonArray are also
     * handed to CheckPayCallback, which receives them alongside the response.
     */
    public static void networkCheckPay(final Activity activity, String money, final MeritApiCallback callback, JSONArray jsonArray) {

        MyOkHttp httpClient = new MyOkHttp();

        String ts = String.valueOf(System.currentTimeMillis());

        Map<String, Object> param = new HashMap<>();

        MeritBaseDataRequest dataRequest = new MeritBaseDataRequest().create(activity);

        try {
            dataRequest.user.user_id = MeritTool.getUserLoginName();
            dataRequest.data.put("money", money);

            param.put("ts", ts);
            param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(dataRequest), ts));
        } catch (Exception e) {
        }

        String url = "fcm/check/pay";
        httpClient.post().url(NetHostConst.USER_URL + url).params(param)
                .tag("fcm/check/pay")
                .enqueue(new CheckPayCallback(callback, activity, money, jsonArray));

    }


    /**
     * Checks a given user_id against fcm/check/login using the user-only request bean; the reply
     * goes through CheckOrderStatusHandler, the same handler class that pay/check uses.
     */
    public static void networkCheckLogin(final Activity activity, String user_id, final MeritApiCallback callback) {


        MyOkHttp httpClient = new MyOkHttp();


        String ts = String.valueOf(System.currentTimeMillis());

        Map<String, Object> param = new ArrayMap();


        MeritBaseUserRequest dataRequest = new MeritBaseUserRequest().create(activity);

        try {
            dataRequest.user.user_id = user_id;

            param.put("ts", ts);
            param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(dataRequest), ts));
        } catch (Exception e) {
        }

        String url = "fcm/check/login";
        httpClient.post().url(NetHostConst.USER_URL + url).params(param)
                .tag("fcm/check/login")
                .enqueue(new CheckOrderStatusHandler(callback));

    }

    public static void networkWithInit(final Activity activity, final MeritApiCallback callback, final boolean retryOnFailure) {


        // Only init gets its own OkHttpClient, with 15 second connect, read and write timeouts,
        // connection-failure retry and an event listener factory; the other methods construct
        // MyOkHttp without one.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .eventListenerFactory(HttpEventListenerFactory.FACTORY)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();


        MyOkHttp httpClient = new MyOkHttp(okHttpClient);

        // AdsManager.init runs before the request is sent, so it happens whether or not init
        // succeeds.
        AdsManager.init(activity);

        String ts = String.valueOf(System.currentTimeMillis());

        Map<String, Object> param = new ArrayMap();


        MeritBaseDataRequest dataRequest = new MeritBaseDataRequest().create(activity);

        try {
            param.put("ts", ts);
            param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(dataRequest), ts));
        } catch (Exception e) {
        }

        String url = "init";

        // This method sends one request; retryOnFailure only travels on to InitHandler together
        // with the callback.
        httpClient.post().url(NetHostConst.SDKAPI_URL + url).params(param).tag("GameSDK_INIT")
                .enqueue(new InitHandler(activity, retryOnFailure, callback));
    }


    /**
     * Builds login_params from loginTypeId. "mobile" or "quit" send phone and code, and "DYAPP" or
     * "WXAPP" with a non-empty code send code as the token. "3" sends token as a one-click login,
     * while "2", "GUEST", or DYAPP or WXAPP with an empty code fall to a token login. Example:
     * "WXAPP" with code "" skips its own branch and fails the third test, so it becomes a token
     * login.
     */
    public static void networkWithregLoginByCode(final Activity activity, String phone, String code, String token, String loginTypeId, String guestUid, String password, final MeritApiCallback callback) {


        MyOkHttp httpClient = new MyOkHttp();

        MeritDeviceDataRequest data = new MeritDeviceDataRequest().create(activity);

        String ts = String.valueOf(System.currentTimeMillis());

        Map<String, Object> param = new ArrayMap();

        Map<String, String> login_params = new ArrayMap();

        if ("mobile".equals(loginTypeId) || "quit".equals(loginTypeId)) {
            //===上报
            MeritFactory.getInstance().reportToServer(activity, "mobileLogin", null);


            login_params.put("mobile", phone);
            login_params.put("code", code);


            data.data.put("login_type", "mobile".toLowerCase());
            data.data.put("login_params", login_params);


        } else if ("DYAPP".equals(loginTypeId) && !TextUtils.isEmpty(code)) {
            //===上报
            MeritFactory.getInstance().reportToServer(activity, "dyappLogin", null);


            login_params.put("token", code);


            data.data.put("login_type", "DYAPP".toLowerCase());
            data.data.put("login_params", login_params);


        } else if ("WXAPP".equals(loginTypeId) && !TextUtils.isEmpty(code)) {
            //===上报
            MeritFactory.getInstance().reportToServer(activity, "wxappLogin", null);


            login_params.put("token", code);


            data.data.put("login_type", "WXAPP".toLowerCase());
            data.data.put("login_params", login_params);


        } else if (!"2".equals(loginTypeId) && !"GUEST".equals(loginTypeId) && !"DYAPP".equals(loginTypeId) && !"WXAPP".equals(loginTypeId)) {
            // Inside this branch only "3" fills the request; any other id, such as "5", reaches
            // the encryption with data carrying no login_type or login_params.
            if ("3".equals(loginTypeId)) {
                //===上报
                MeritFactory.getInstance().reportToServer(activity, "oneClickLogin", null);


                login_params.put("token", token);


                data.data.put("login_type", "one_click_chuanglan".toLowerCase());
                data.data.put("login_params", login_params);


            }
        } else {


            //===上报
            MeritFactory.getInstance().reportToServer(activity, "tokenLogin", null);


            // Reached for "2", "GUEST", or a DYAPP or WXAPP id without a code; guestUid is sent as
            // user_id next to the token.
            login_params.put("token", token);
            login_params.put("user_id", guestUid);

            data.data.put("login_type", "token".toLowerCase());
            data.data.put("login_params", login_params);


        }


        try {
            param.put("ts", ts);
            param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(data), ts));
        } catch (Exception e) {
        }


        String url = "user/login";

        // phone, password and loginTypeId go only to LoginByCodeHandler; password is never put
        // into this request.
        httpClient.post().url(NetHostConst.USER_URL + url).params(param)
                .tag("GameSDK_LoginByCode")
                .enqueue(new LoginByCodeHandler(callback, loginTypeId, phone, password, activity));

    }

    /**
     * Requests an SMS code for mobile. template_id is added only when non-empty, so null or ""
     * leaves it out, and param is filled by CryptoUtil.encryptMap rather than by explicit ts and d
     * puts.
     */
    public static void networkWithGetSMSCode(final Context context, String mobile, String template_id, final MeritApiCallback callback) {

        MyOkHttp httpClient = new MyOkHttp();

        MeritBaseDataRequest data = new MeritBaseDataRequest().create(context);

        Map<String, Object> param = new ArrayMap();

        data.data.put("mobile", mobile);

        if (!TextUtils.isEmpty(template_id)) {
            data.data.put("template_id", template_id);
        }

        CryptoUtil.encryptMap(param, data);

        httpClient.post().url(NetHostConst.USER_URL + "sms/send").tag("sms/send").params(param)
                .enqueue(new GetSmsCodeHandler(callback));
    }


    /**
     * Asks user/cancel/check about user_id; only the user id is set on the bean besides what
     * create fills.
     */
    public static void networkWithQuitCheck(final Activity activity, String user_id, final MeritApiCallback callback) {

        MyOkHttp httpClient = new MyOkHttp();

        MeritBaseDataRequest data = new MeritBaseDataRequest().create(activity);
        Map<String, Object> param = new HashMap<>();

        data.user.user_id = user_id;
        CryptoUtil.encryptMap(param, data);

        httpClient.post().url(NetHostConst.USER_URL + "user/cancel/check").tag("user/cancel/check").params(param)
                .enqueue(new QuitCheckHandler(callback));
    }

    /**
     * Submits the cancellation with the login token, phone, SMS code, ID card number and name, and
     * reason in data; user_id goes on the user part of the bean.
     */
    public static void networkWithCannel(final Activity context, String login_token, String mobile, String code, String idcard, String idcard_name,
                                         String reason, String user_id, final MeritApiCallback callback) {

        MyOkHttp httpClient = new MyOkHttp();

        MeritBaseDataRequest dataRequest = new MeritBaseDataRequest().create(context);

        Map<String, Object> params = new ArrayMap();

        dataRequest.user.user_id = user_id;

        dataRequest.data.put("login_token", login_token);

        dataRequest.data.put("mobile", mobile);

        dataRequest.data.put("code", code);

        dataRequest.data.put("idcard", idcard);

        dataRequest.data.put("idcard_name", idcard_name);

        dataRequest.data.put("reason", reason);


        CryptoUtil.encryptMap(params, dataRequest);


        httpClient.post().url(NetHostConst.USER_URL + "user/cancel").tag("user/cancel").params(params)
                .enqueue(new CancelHandler(callback));

    }

    /**
     * Binds mobile to the logged-in account, sending the token saved in SPUtils under
     * kEYU_USER_TOKEN together with the SMS code.
     */
    public static void networkWithAccountBind(final Context context, String mobile, String code, final MeritApiCallback callback) {

        MyOkHttp httpClient = new MyOkHttp();

        MeritBaseDataRequest dataRequest = new MeritBaseDataRequest().create(context);

        Map<String, Object> params = new HashMap<>();

        dataRequest.user.user_id = MeritTool.getUserLoginName();

        dataRequest.data.put("mobile", mobile);
        dataRequest.data.put("login_token", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        dataRequest.data.put("code", code);

        CryptoUtil.encryptMap(params, dataRequest);

        httpClient.post().url(NetHostConst.USER_URL + "user/bind").tag("GameSDK_userbind").params(params)
                .enqueue(new AccountBindHandler(callback));

    }

    /**
     * Account and password login on the passport host with plain, signed fields. reuseInfo travels
     * as loginToken, loginId is the device UUID, and the sign is added after every other field.
     */
    public static void networkWithAccountLogin(final Activity activity, String account, String password, String reuseInfo, String loginTypeId, final MeritApiCallback callback) {

        MyOkHttp httpClient = new MyOkHttp();

        HashMap<String, String> param = MeritHeader.getPublickHeader(activity);
        String url = NetHostConst.PASSPORT_URL + "account/accPwd/login";
        param.put("loginId", MeritTool.getUUID(activity));
        param.put("accName", account);
        param.put("pwd", password);

        param.put("loginToken", reuseInfo);
        param.put("loginType", loginTypeId);

        param.put("sign", MeritTool.sign(param));


        httpClient.post().url(url)
                .params(param)
                .tag("GameSDK_checkIsNew")
                .enqueue(new AccountLoginHandler(callback));

    }


    //===================充值相关===================

    public static void payInit(final Activity activity, RhPayInitBean bean, final MeritApiCallback callback) {

        // payInit and payOrder serialize the caller's bean directly, and their encryptTS call has
        // no try, so an exception from it propagates to the caller before any request is sent.
        MyOkHttp httpClient = new MyOkHttp();

        String ts = String.valueOf(System.currentTimeMillis());
        Map<String, Object> param = new HashMap<>();

        param.put("ts", ts);
        param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(bean), ts));


        httpClient.post().url(NetHostConst.PAY_URL + "pay/init").tag("payInit").params(param)
                .enqueue(new PayInitCallback(callback, activity));


    }


    public static void payOrder(final Activity activity, RhPayOrderBean bean, final MeritApiCallback callback, String type) {

        // Both loading indicators are shown before sending; activity and type go to
        // PayOrderHandler along with the callback.
        MeritTool.showLoading(activity, true);
        CoreUtil.showLoading(activity);

        MyOkHttp httpClient = new MyOkHttp();

        String ts = String.valueOf(System.currentTimeMillis());
        Map<String, Object> param = new HashMap<>();

        param.put("ts", ts);
        param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(bean), ts));


        httpClient.post().url(NetHostConst.PAY_URL + "pay/order").tag("payorder").params(param)
                .enqueue(new PayOrderHandler(activity, callback, type));


    }


    public static void networkWithCheckOrderStatus(Context context, String orderId, String user_id, final MeritApiCallback callback) {


        // Without a context or user_id it returns without sending and without calling callback, so
        // the caller hears nothing.
        if (context == null || TextUtils.isEmpty(user_id)) {
            return;

        }
        MyOkHttp httpClient = new MyOkHttp();

        String ts = String.valueOf(System.currentTimeMillis());
        Map<String, String> param = new HashMap<>();

        MeritBaseDataRequest dataRequest = new MeritBaseDataRequest().create(context);

        dataRequest.user.user_id = user_id;
        dataRequest.data.put("order_id", orderId);


        // MERIT_REPORT_CTL is read from string resources and added only when non-empty.
        String report_ctl = context.getResources().getString(ResourceUtil.getStringId(context, "MERIT_REPORT_CTL"));

        if (!TextUtils.isEmpty(report_ctl)) {

            dataRequest.data.put("report_ctl", report_ctl);

        }

        param.put("ts", ts);
        param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(dataRequest), ts));


        httpClient.post().url(NetHostConst.PAY_URL + "pay/check").tag("GameSDK_CheckOrderStatus").params(param)
                .enqueue(new CheckOrderStatusHandler(callback));
    }

    /**
     * Reports an event to LOG_URL log, copying each param entry into a JSONObject whose text
     * becomes content. Example: a map with amount "6" is sent as the string {"amount":"6"} inside
     * the encrypted data, and a null param sends {}.
     */
    public static void networkWithUploadToServer(Activity activity, String eventId, Map<String, String> param) {


        JSONObject json = new JSONObject();

        if (param != null) {
            Set<Map.Entry<String, String>> set = param.entrySet();

            for (Map.Entry<String, String> entry : set) {
                String key = entry.getKey();
                String value = entry.getValue();
                // A JSONException skips only that entry; the other entries are still copied.
                try {
                    //放入JOSNObject对象中
                    json.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        MeritBaseDataRequest dataRequest = new MeritBaseDataRequest().create(activity);

        dataRequest.data.put("event", eventId);
        dataRequest.data.put("content", json.toString());

        MeritCLog.showLogI("event:" + eventId + "\n content:" + json.toString());

        // The login name is used as user_id only when non-empty, so a missing login leaves
        // whatever create set.
        if (!TextUtils.isEmpty(MeritTool.getUserLoginName())) {
            dataRequest.user.user_id = MeritTool.getUserLoginName();
        }

        try {


            // For the four payment-failure events, the order's uid, role and server from
            // MeritPayModel replace the defaults, each only when set. For payCancel with
            // MeritPayModel.uid "u1", user_id becomes "u1" whoever is logged in.
            if ("payCancel".equals(eventId) || "payFail".equals(eventId) || "payInitFail".equals(eventId) || "payOrderFail".equals(eventId)) {
                if (!TextUtils.isEmpty(MeritPayModel.uid)) {
                    dataRequest.user.user_id = MeritPayModel.uid;
                }

                if (!TextUtils.isEmpty(MeritPayModel.roleId)) {
                    dataRequest.user.role_id = MeritPayModel.roleId;
                }

                if (!TextUtils.isEmpty(MeritPayModel.serverId)) {
                    dataRequest.user.server_id = MeritPayModel.serverId;
                }

            }


        } catch (Exception e) {

        }

        MyOkHttp httpClient = new MyOkHttp();

        String ts = String.valueOf(System.currentTimeMillis());
        Map<String, Object> requestParams = new HashMap<>();

        requestParams.put("ts", ts);
        requestParams.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(dataRequest), ts));


        // UploadToServerHandler takes no callback, so callers get no result from this report.
        httpClient.post().url(NetHostConst.LOG_URL + "log").tag("GameSDK_EventReport").params(requestParams)
                .enqueue(new UploadToServerHandler());

    }


    /**
     * Fetches the notice list from SDKAPI_URL with the base request bean; the caller's handler
     * receives the raw response.
     */
    public static void noticeList(Context context, JsonResponseHandler handler) {
        MyOkHttp myOkHttp = new MyOkHttp();

        String ts = String.valueOf(System.currentTimeMillis());

        Map<String, Object> param = new ArrayMap();
        MeritBaseDataRequest dataRequest = new MeritBaseDataRequest().create(context);

        try {
            param.put("ts", ts);
            param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(dataRequest), ts));
        } catch (Exception e) {
        }

        myOkHttp.post()
                .url(NetHostConst.SDKAPI_URL + "notice/list")
                .params(param)
                .tag("notice/list")
                .enqueue(handler);
    }


    /**
     * Requests VIP popup config from MANAGEURL. Known keys in map also fill the bean's user part,
     * and then the whole map is copied into config_params.
     */
    public static void networkVipConfig(final Activity activity, ArrayMap map, final MeritApiCallback callback) {


        MyOkHttp httpClient = new MyOkHttp();

        String ts = String.valueOf(System.currentTimeMillis());

        Map<String, Object> param = new ArrayMap();


        H5JumpConfigBean bean = new H5JumpConfigBean().create(activity);

        try {
            // A user_id key in map does not reach bean.user; only the server and role fields are
            // copied there.
            bean.user.user_id = MeritTool.getUserLoginName();

            if (map != null) {

                // Values under these keys are sent as their text, so a number such as a role level
                // goes as "12".
                if (map.get("server_id") != null) {
                    bean.user.server_id = String.valueOf(map.get("server_id"));
                }
                if (map.get("server_name") != null) {
                    bean.user.server_name = String.valueOf(map.get("server_name"));
                }

                if (map.get("role_id") != null) {
                    bean.user.role_id = String.valueOf(map.get("role_id"));
                }

                if (map.get("role_name") != null) {
                    bean.user.role_name = String.valueOf(map.get("role_name"));
                }
                if (map.get("role_level") != null) {
                    bean.user.role_level = String.valueOf(map.get("role_level"));
                }

                // putAll copies every map entry, including the five already read into bean.user.
                bean.config_params.putAll(map);
            }


            param.put("ts", ts);
            param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(bean), ts));
        } catch (Throwable e) {
        }
        String url = "api/sdk/vip_popup/config";

        httpClient.post().url(NetHostConst.MANAGEURL + url).params(param)
                .tag("api/sdk/activity/config")
                .enqueue(new VipConfigHandler(callback));

    }


    /**
     * Requests H5 activity config. A null map is replaced with a new one, and "host" with HD_URL
     * is put into the given map itself, so a caller's non-null map keeps that entry after the
     * call.
     */
    public static void networkH5JumpConfig(final Activity activity, HashMap map, final MeritApiCallback callback) {

        MyOkHttp httpClient = new MyOkHttp();

        String ts = String.valueOf(System.currentTimeMillis());

        Map<String, Object> param = new ArrayMap();


        H5JumpConfigBean bean = new H5JumpConfigBean().create(activity);

        try {
            bean.user.user_id = MeritTool.getUserLoginName();


            if (map == null) {
                map = new HashMap();
            }
            map.put("host", NetHostConst.HD_URL);


            bean.config_params.putAll(map);


            param.put("ts", ts);
            param.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(bean), ts));
        } catch (Exception e) {
        }
        String url = "api/sdk/activity/config";

        httpClient.post().url(NetHostConst.MANAGEURL + url).params(param)
                .tag("api/sdk/activity/config")
                .enqueue(new VipConfigHandler(callback));

    }


}
