/*
 * Sets up and drives an in-app customer-service chat built on the Unicorn SDK. applicationInit
 * obtains a config (app key, template id, referrer, title), either fetched over HTTP and cached as
 * raw JSON in the SPUtils file QYFILE, or read back from that cache. AppConfig then registers the
 * page header with a role switcher, link handling and the template id with Unicorn. openGmTask
 * fetches the player's roles, stores a composite chat user id and a header label, re-registers
 * that id with Unicorn and reports through runOnUi; openGm opens the chat screen. State is shared
 * through static fields and QYFILE, so the config must be loaded before AppConfig reads appKey and
 * templateId.
 */
package com.belnevex.mtsdk.sdk.plugin.gm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.bean.response.QyRoleResponse;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.dialog.MessageDialog;
import com.belnevex.mtsdk.dialog.RoleSelectDialog;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.PropUtil;
import com.belnevex.mtsdk.sdk.widget.MeritAlertDialog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.QuickEntry;
import com.qiyukf.unicorn.api.QuickEntryListener;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.customization.page_ad.AdViewProvider;
import com.qiyukf.unicorn.api.customization.page_ad.IMPageViewConfig;
import com.qiyukf.unicorn.api.event.EventService;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GmManager {

    /**
     * Key in QYFILE for the bare role name; the link handler passes it as the player name to
     * FaqHelper.getUrl.
     */
    public static String GAMEROLENAME = "gameRoleName";
    /**
     * Key in QYFILE for the composite chat user id gameId_uid_serverId_roleId last stored; the
     * role picker compares against it to skip a needless switch, and openGmTask's setUserInfo
     * reads it back.
     */
    public static String QYUSREID = "qyUserId";


    /**
     * Name of the SPUtils preferences file that holds every QY* and GAMEROLENAME key in this
     * class.
     */
    public static String QYFILE = "qyFile";
    /**
     * Key for the header label of the form serverId + "区 | " + roleName shown in the chat header
     * view.
     */
    public static String QYROLENAME = "qyRoleName";
    /**
     * Key under which openGmTask stores the raw role JSON array from the server.
     */
    public static String QYROLELIST = "qyRoleList";
    /**
     * Roles from the last openGmTask response; cleared and refilled in the OkHttp callback, then
     * copied into the role picker each time the header is clicked.
     */
    public static ArrayList<QyRoleResponse> qyRoleList = new ArrayList<>();
    /**
     * Config values filled from the response's data object by applicationInit; appKey and
     * templateId feed Unicorn.config in AppConfig, and referrer becomes the ConsultSource referrer
     * in openGm. Volatile makes the writes from the OkHttp callback thread visible to other
     * threads.
     */
    public static volatile String appKey = "";
    public static volatile long templateId = 0;
    public static volatile String referrer = "";

    public static volatile String qytitle = "";

    /**
     * Set true only by runOnUi after openGmTask's user switch succeeds, and false after any of its
     * failures.
     */
    public static volatile boolean isCanQy = false;

    /**
     * Role picker, created lazily on the first header click; getAdview resets it to null each time
     * it builds a header, so the next click recreates it with that header's context.
     */
    public static RoleSelectDialog meritQyListDialog;

    /**
     * Key under which the raw config JSON is cached; the non-hot branch of applicationInit parses
     * it instead of calling the server.
     */
    public static String QYCONFIG = "qyConfig";

    /**
     * Non-cancelable progress dialog shown by openGmTask; whoever finishes the task dismisses it
     * and sets it to null so the next call creates a new one.
     */
    public static MeritAlertDialog mAlertDialog;

    /**
     * Starts the Unicorn SDK; both Exception and NoClassDefFoundError are swallowed, so a host
     * whose classpath lacks the chat library keeps running.
     */
    public static void init() {
        try {
            Unicorn.initSdk();
        } catch (Exception e) {

        } catch (NoClassDefFoundError e) {

        }
    }

    /**
     * With isHot true, fetches the config asynchronously, caches the raw body and configures
     * Unicorn from it; with isHot false, parses the cached body synchronously. Both branches stop
     * early when the EYU_QY_GAMEID string resource is empty, and any parse or lookup failure is
     * swallowed, leaving Unicorn unconfigured.
     */
    public static void applicationInit(final Application application, boolean isHot) {
        try {

            if (isHot) {
                // A new client per call with 15-second connect, read and write timeouts.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .build();
                String qyGameId = application.getString(ResourceUtil.getStringId(application, "EYU_QY_GAMEID"));
                // The URL is logged before the empty-game-id check, so it appears in the log even
                // when the request is skipped.
                Log.i(NetWorkConst.EYUTAG, String.format("%s%s%s%sapi/qiyu/config?game_id=%s&main=%s&pid=%s&child_id=%s", NetHostConst.HTTPS, NetHostConst.FAQAPI, NetHostConst.HOST, NetHostConst.COM, qyGameId, String.valueOf(PropUtil.getMainCompany(application)), application.getString(ResourceUtil.getStringId(application, "EYU_PID")), application.getString(ResourceUtil.getStringId(application, "EYU_CID"))));
                if (TextUtils.isEmpty(qyGameId)) {
                    Log.i(NetWorkConst.EYUTAG, "qyGameId 为空 不执行初始化");
                    return;
                }
                // Query carries the game id, the main company from PropUtil and the EYU_PID and
                // EYU_CID string resources.
                Request request = new Request.Builder().url(String.format("%s%s%s%sapi/qiyu/config?game_id=%s&main=%s&pid=%s&child_id=%s", NetHostConst.HTTPS, NetHostConst.FAQAPI, NetHostConst.HOST, NetHostConst.COM, qyGameId, String.valueOf(PropUtil.getMainCompany(application)), application.getString(ResourceUtil.getStringId(application, "EYU_PID")), application.getString(ResourceUtil.getStringId(application, "EYU_CID")))).build();
                Call call = client.newCall(request);
                // enqueue returns at once; OkHttp runs these callbacks on its own worker thread,
                // so in this branch AppConfig runs off the caller's thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request only logs; this branch does not fall back to the cached
                        // config, so Unicorn stays unconfigured for this launch.
                        e.printStackTrace();
                        Log.i(NetWorkConst.EYUTAG, "请求qy服务fail" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        Log.i(NetWorkConst.EYUTAG, "请求qy服务成功" + res);
                        try {


                            // The raw body is cached before parsing so that later non-hot starts
                            // can replay it without a request.
                            SPUtils.getInstance(QYFILE).put(QYCONFIG, res);

                            // getString and getLong on org.json throw JSONException when a key is
                            // missing, which ends in the empty catch below before AppConfig is
                            // reached.
                            ResponseEntity entity = ApiResponseFactory.handleResponse(new JSONObject(res));


                            appKey = entity.data.getString("app_key");
                            templateId = entity.data.getLong("template_id");
                            referrer = entity.data.getString("referrer");
                            qytitle = entity.data.getString("title");
                            // Called only after all four fields are set, since AppConfig reads
                            // appKey and templateId from them.
                            AppConfig(application);
                        } catch (Exception e) {

                        } catch (NoClassDefFoundError e) {

                        }
                    }
                });
            } else {

                // Non-hot branch: the same game-id check, then the cached config instead of a
                // request.
                String qyGameId = application.getString(ResourceUtil.getStringId(application, "EYU_QY_GAMEID"));
                if (TextUtils.isEmpty(qyGameId)) {
                    Log.i(NetWorkConst.EYUTAG, "qyGameId 为空 不执行qy初始化");
                    return;
                }

                // If nothing has been cached yet, the JSONObject parse fails and the outer catch
                // ends the call without configuring Unicorn.
                String res = SPUtils.getInstance(QYFILE).getString(QYCONFIG);

                ResponseEntity entity = ApiResponseFactory.handleResponse(new JSONObject(res));


                appKey = entity.data.getString("app_key");
                templateId = entity.data.getLong("template_id");
                referrer = entity.data.getString("referrer");
                qytitle = entity.data.getString("title");
                AppConfig(application);
            }


        } catch (Exception e) {

        } catch (NoClassDefFoundError e) {

        }
    }

    /**
     * Builds YSFOptions and hands them with appKey to Unicorn.config; it reads appKey and
     * templateId, so it must run after applicationInit has set them. Errors are logged, not
     * rethrown.
     */
    public static void AppConfig(final Application application) {
        try {
            YSFOptions options = new YSFOptions();

            UICustomization customization = new UICustomization();
            // Centered title and a back icon taken from the merit_qy_server_back drawable.
            customization.titleCenter = true;
            customization.titleBackBtnIconResId = ResourceUtil.getDrawableId(application, "merit_qy_server_back");
            options.uiCustomization = customization;


            IMPageViewConfig imPageViewConfig = new IMPageViewConfig();
            // Unicorn asks this provider for the header view on the chat page; the header shows
            // the current role label and opens the role picker when clicked.
            imPageViewConfig.adViewProvider = new AdViewProvider() {


                @Override
                public View getAdview(final Context context) {
                    // Inflated with a null parent, so width and height are set on the next line to
                    // fill the width and wrap the height.
                    View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "merit_qy_top"), null);


                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    final TextView tv_item_account = view.findViewById(ResourceUtil.getId(context, "tv_item_account"));

                    // Shows the last stored label, or an empty text when none has been stored.
                    tv_item_account.setText(SPUtils.getInstance(QYFILE).getString(QYROLENAME, ""));

                    if (meritQyListDialog != null) {
                        meritQyListDialog = null;
                    }


                    // Each click builds the picker if needed, refills it from qyRoleList and shows
                    // it only when that list is non-empty.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (meritQyListDialog == null) {
                                meritQyListDialog = new RoleSelectDialog(context) {
                                    @Override
                                    public void onClick(View v) {


                                        // mSelected of -1 means no row has been tapped, which
                                        // leads to the "请选择角色" toast below instead of a switch.
                                        if (meritQyListDialog.adapter.mSelected != -1) {
                                            final QyRoleResponse roleInfo = meritQyListDialog.adapter.getItem(meritQyListDialog.adapter.mSelected);
                                            if (roleInfo != null) {

                                                StringBuffer accountSb = new StringBuffer();
                                                // Falls back to the device UUID when SdkManager has
                                                // no uid, the same choice openGmTask makes, so ids
                                                // built here and there compare equal for the same
                                                // role.
                                                String usreId = TextUtils.isEmpty(SdkManager.getInstance().uid) ? MeritTool.getUUID(application) : SdkManager.getInstance().uid;
                                                // Dismissed before the asynchronous Unicorn calls;
                                                // their results are reported by toast.
                                                meritQyListDialog.dismiss();

                                                final YSFUserInfo userInfo = new YSFUserInfo();
                                                // account id is gameId_uid_serverId_roleId
                                                accountSb.append(application.getString(ResourceUtil.getStringId(application, "EYU_QY_GAMEID"))).append("_").append(usreId).append("_").append(roleInfo.server_id).append("_").append(roleInfo.role_id);


                                                String qyUserId = SPUtils.getInstance(QYFILE).getString(QYUSREID, "");

                                                // Picking the role that is already registered
                                                // returns without logging out.
                                                if (accountSb.toString().equals(qyUserId)) {
                                                    Log.i(NetWorkConst.EYUTAG, "相同用户不执行切换用户");
                                                    return;
                                                }

                                                userInfo.userId = accountSb.toString();

                                                // Logs out the current chat user first and registers
                                                // the new id only in logout's onSuccess; a logout
                                                // failure toasts and leaves the Unicorn user and
                                                // stored keys unchanged.
                                                Unicorn.logout(new RequestCallback<Void>() {
                                                    @Override
                                                    public void onSuccess(Void param) {
                                                        Log.i(NetWorkConst.EYUTAG, "logout onSuccess");
                                                        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {

                                                            @Override
                                                            public void onSuccess(Void param) {


                                                                // Keys are updated only after Unicorn accepts the
                                                                // new user, so QYUSREID keeps matching the
                                                                // registered id.
                                                                SPUtils.getInstance(QYFILE).put(GAMEROLENAME, roleInfo.role_name);
                                                                SPUtils.getInstance(QYFILE).put(QYUSREID, userInfo.userId);


                                                                // Label example: server_id "3" with role_name
                                                                // "Knight" gives "3区 | Knight"; an empty server_id
                                                                // gives "0区 | 游客", replacing the role name as well.
                                                                StringBuffer info = new StringBuffer();
                                                                if (TextUtils.isEmpty(roleInfo.server_id)) {
                                                                    info.append(0);
                                                                } else {
                                                                    info.append(roleInfo.server_id);
                                                                }
                                                                info.append("区 | ");
                                                                if (TextUtils.isEmpty(roleInfo.server_id)) {
                                                                    info.append("游客");
                                                                } else {
                                                                    info.append(roleInfo.role_name);
                                                                }


                                                                SPUtils.getInstance(QYFILE).put(QYROLENAME, info.toString());
                                                                // Updates the header in place, so the new label
                                                                // shows without rebuilding the view.
                                                                tv_item_account.setText(info.toString());

                                                                Log.i(NetWorkConst.EYUTAG, "setUserInfo onSuccess" + userInfo.userId);
                                                                MeritTool.toast(context, "切换用户成功", false);

                                                            }

                                                            @Override
                                                            public void onFailed(int code) {

                                                                Log.i(NetWorkConst.EYUTAG, "setUserInfo onFailed" + code);

                                                                MeritTool.toast(context, "切换用户失败,错误码:" + code, false);
                                                            }

                                                            @Override
                                                            public void onException(Throwable exception) {

                                                                Log.i(NetWorkConst.EYUTAG, "setUserInfo onException" + exception.getMessage());
                                                                MeritTool.toast(context, "切换用户失败,错误:" + exception.getMessage(), false);
                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onFailed(int code) {

                                                        Log.i(NetWorkConst.EYUTAG, "logout onFailed" + code);
                                                        MeritTool.toast(context, "退出用户失败,错误码:" + code, false);
                                                    }

                                                    @Override
                                                    public void onException(Throwable exception) {
                                                        Log.i(NetWorkConst.EYUTAG, "logout throwable" + exception.getMessage());
                                                        MeritTool.toast(context, "退出用户失败,错误:" + exception.getMessage(), false);
                                                    }
                                                });


                                            }
                                        } else {

                                            MeritTool.toast(context, "请选择角色", true);
                                        }


                                    }
                                };
                            }
                            // The adapter is still refilled and the item listener set below even
                            // when the list is empty and the dialog stays hidden.
                            if (qyRoleList.size() != 0) {

                                meritQyListDialog.show();

                            }

                            // Refilled on every click so the picker reflects the latest openGmTask
                            // result.
                            meritQyListDialog.adapter.replaceData(qyRoleList);
                            meritQyListDialog.adapter.notifyDataSetChanged();

                            // A tap only records the index and redraws to mark it; the switch
                            // happens in the dialog's onClick override above.
                            meritQyListDialog.ivList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    meritQyListDialog.adapter.mSelected = position;
                                    meritQyListDialog.adapter.notifyDataSetChanged();

                                }
                            });

                        }
                    });

                    return view;
                }
            };

            options.imPageViewConfig = imPageViewConfig;


            // Handles link taps in chat messages by three cases: a "ticket_" link opens a FAQ
            // page, "endSession" asks whether to end the chat, and an http link goes to an
            // external viewer.
            options.onMessageItemClickListener = new OnMessageItemClickListener() {
                @Override
                public void onURLClicked(final Context context, String url) {
                    String gmeRole = SPUtils.getInstance(QYFILE).getString(GAMEROLENAME, "");
                    // Example: "ticket_42?a=1" gives id "42?a=1" and parts ["42", "a=1"], so the
                    // FAQ URL for ticket 42 gets "&a=1" and then "&is_app=1".
                    if (!TextUtils.isEmpty(url) && url.startsWith("ticket_")) {
                        StringBuffer sb = new StringBuffer();
                        String id = url.replace("ticket_", "");
                        String[] ulrs = id.split("\\?");
                        if (ulrs.length > 0) {
                            // Without an SDK uid the device UUID is the user, named by the stored
                            // role or the "游客" label; with a uid, the stored user id is used, and
                            // the stored account stands in when no role name is stored.
                            if (TextUtils.isEmpty(SdkManager.getInstance().uid)) {
                                sb.append(FaqHelper.getUrl(context, MeritTool.getUUID(context), TextUtils.isEmpty(gmeRole) ? "游客" : gmeRole, ulrs[0]));
                            } else {
                                sb.append(FaqHelper.getUrl(context, SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), TextUtils.isEmpty(gmeRole) ? SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT) : gmeRole, ulrs[0]));
                            }
                        }
                        // Only the text between the first and second "?" is appended; any further
                        // parts from split are dropped.
                        if (ulrs.length > 1) {
                            sb.append("&").append(ulrs[1]);
                        }
                        sb.append("&is_app=1");
                        FaqHelper.open(context, sb.toString(), true);
                    } else if ("endSession".equals(url)) {
                        MessageDialog messageDialog = new MessageDialog(context) {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                // The btnCannel button opens the session rating and then, whatever
                                // the rating result, closes the session and finishes the page; the
                                // other button only finishes it. Both casts require an Activity
                                // context.
                                if (v.getId() == ResourceUtil.getId(getContext(), "btnCannel")) {

                                    EventService.openEvaluation((Activity) context, UnicornMessageBuilder.getSessionId(), new RequestCallbackWrapper() {
                                        @Override
                                        public void onResult(int code, Object result, Throwable exception) {
                                            Log.i(NetWorkConst.EYUTAG, "onResult" + code + " o " + result);
                                            // The session id is read again here instead of being
                                            // captured before the rating opened.
                                            EventService.closeSession(UnicornMessageBuilder.getSessionId(), "结束会话");
                                            ((Activity) context).finish();
                                        }
                                    });

                                } else {
                                    ((Activity) context).finish();
                                }
                            }
                        };

                        // Fields are set before show, which reads them to fill the dialog.
                        messageDialog.title = "";
                        messageDialog.msg = "确认退出对话?";

                        messageDialog.strBtnOk = "暂时离开";
                        messageDialog.strBtnCannel = "关闭会话";
                        messageDialog.show();
                    } else if (url.startsWith("http")) {
                        // Opens the link in whatever app handles ACTION_VIEW for that URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }
                }
            };
            // Quick entry taps are only logged.
            options.quickEntryListener = new QuickEntryListener() {
                @Override
                public void onClick(Context context, String faqTitle, QuickEntry quickEntry) {

                    Log.i(NetWorkConst.EYUTAG, "点击快捷入口" + quickEntry.getId());
                }
            };


            // 0 when applicationInit has not filled templateId.
            options.templateId = templateId;
            //状态栏通知
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            Unicorn.config(application, appKey, options, new PicassoImageLoader());
            Log.i(NetWorkConst.EYUTAG, String.format("客服初始化 appKey:%s templateId:%s", appKey, templateId));
        } catch (Exception e) {
            Log.i(NetWorkConst.EYUTAG, " Exception " + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.i(NetWorkConst.EYUTAG, " NoClassDefFoundError " + e.getMessage());
        }
    }


    /**
     * Opens the chat screen, passing the config's referrer in the ConsultSource; if Unicorn
     * reports it is not initialised, only logs. Errors are swallowed.
     */
    public static void openGm(Context context) {
        try {
            if (Unicorn.isInit()) {
                Unicorn.openServiceActivity(context, "在线客服", new ConsultSource(referrer, "在线客服", ""));
            } else {
                Log.i(NetWorkConst.EYUTAG, String.format("Unicorn.isInit() false"));
            }
        } catch (Exception e) {

        } catch (NoClassDefFoundError e) {

        }
    }

    /**
     * Fetches the player's roles, picks one, stores the composite id and label, then logs out and
     * re-registers that id with Unicorn. Each outcome the code handles ends in runOnUi: 1 after
     * Unicorn accepts the user, 0 after an earlier failure.
     */
    public static void openGmTask(final Context context, final MeritBoolCallback callback) {
        try {
            if (Unicorn.isInit()) {

                // An existing dialog is reused; it is non-cancelable so the player waits for the
                // result.
                if (mAlertDialog == null) {
                    mAlertDialog = new MeritAlertDialog(context, "", false);
                    mAlertDialog.setCancelable(false);
                }
                if (!mAlertDialog.isShowing()) {
                    mAlertDialog.show();
                }
                final String usreId = TextUtils.isEmpty(SdkManager.getInstance().uid) ? MeritTool.getUUID(context) : SdkManager.getInstance().uid;
                // The stored id is only logged; the role list is requested on every call
                // regardless.
                String qyUserId = SPUtils.getInstance(QYFILE).getString(QYUSREID, "");

                Log.i(NetWorkConst.EYUTAG, "当前用户" + qyUserId);

                Log.i(NetWorkConst.EYUTAG, "用户信息为空或者不同userId 重新请求网络");
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .build();
                String qyGameId = context.getString(ResourceUtil.getStringId(context, "EYU_QY_GAMEID"));
                Log.i(NetWorkConst.EYUTAG, String.format("%s%s%s%sapi/qiyu/get_role_list?game_id=%s&user_id=%s", NetHostConst.HTTPS, NetHostConst.FAQAPI, NetHostConst.HOST, NetHostConst.COM, qyGameId, usreId));
                Request request = new Request.Builder().url(String.format("%s%s%s%sapi/qiyu/get_role_list?game_id=%s&user_id=%s", NetHostConst.HTTPS, NetHostConst.FAQAPI, NetHostConst.HOST, NetHostConst.COM, qyGameId, usreId)).build();
                Call call = client.newCall(request);
                // Callbacks run on OkHttp's worker thread; Unicorn calls and the result are posted
                // through SdkManager's handler.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        Log.i(NetWorkConst.EYUTAG, "请求get_role_list fail" + e.getMessage());
                        // Network failure reports 0, which also dismisses the progress dialog.
                        runOnUi(callback, 0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        Log.i(NetWorkConst.EYUTAG, "请求qyy用户信息成功" + res);
                        try {

                            ResponseEntity entity = ApiResponseFactory.handleResponse(new JSONObject(res));

                            JSONArray array = entity.data.getJSONArray("role");
                            // The raw array is stored before the loop; a later parse failure still
                            // leaves it stored.
                            SPUtils.getInstance(QYFILE).put(QYROLELIST, array.toString());
                            // Defaults used when no entry qualifies: the id becomes gameId_uid_0_
                            // and the label "0区 | ".
                            String serverId = "0";
                            String roleId = "";
                            String roleName = "";
                            StringBuffer roName = new StringBuffer();
                            qyRoleList.clear();
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject dataDetail = array.getJSONObject(i);
                                    // Entries without a non-null user_id are skipped entirely; the
                                    // i == 0 default below applies only when the first array entry
                                    // itself passes this check.
                                    if (ParserJsonUtils.hasAndNotNull(dataDetail, "user_id")) {
                                        String rId = dataDetail.getString("role_id");
                                        String sId = dataDetail.getString("server_id");
                                        String rName = dataDetail.getString("role_name");

                                        if (i == 0) {
                                            roleId = rId;
                                            serverId = sId;
                                            roleName = rName;
                                        }

                                        QyRoleResponse roleResponse = new QyRoleResponse();

                                        roleResponse.role_id = rId;
                                        roleResponse.role_name = rName;
                                        roleResponse.server_id = sId;
                                        qyRoleList.add(roleResponse);


                                        // the current game role wins over the first one
                                        if (!TextUtils.isEmpty(SdkManager.getInstance().roleId)) {

                                            // If several entries share this role id the last one
                                            // wins; if none match, the first entry's values stay.
                                            if (SdkManager.getInstance().roleId.equals(rId)) {
                                                roleId = rId;
                                                serverId = sId;
                                                roleName = rName;
                                            }
                                        }


                                    }
                                }
                            }

                            Log.i(NetWorkConst.EYUTAG, "qyRoleList size is " + qyRoleList.size());

                            StringBuffer data = new StringBuffer();

                            // Example: game id G, uid u1, server "2" and role "r9" give
                            // "G_u1_2_r9".
                            data.append(context.getString(ResourceUtil.getStringId(context, "EYU_QY_GAMEID"))).append("_").append(usreId).append("_").append(serverId).append("_").append(roleId);

                            roName.append(serverId).append("区 | ").append(roleName);

                            // Written before the Unicorn calls; the setUserInfo below reads the id
                            // back from this key.
                            SPUtils.getInstance(QYFILE).put(QYUSREID, data.toString());
                            SPUtils.getInstance(QYFILE).put(QYROLENAME, roName.toString());
                            SPUtils.getInstance(QYFILE).put(GAMEROLENAME, roleName);

                            // Posted through SdkManager's handler, the same one runOnUi uses, so
                            // the dialog is dismissed there.
                            SdkManager.getInstance().handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                                        mAlertDialog.dismiss();
                                        mAlertDialog = null;
                                    }
                                    // Unlike the picker, this path always logs out and
                                    // re-registers, even when the id is unchanged.
                                    Unicorn.logout(new RequestCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void param) {

                                            final YSFUserInfo userInfo = new YSFUserInfo();
                                            userInfo.userId = SPUtils.getInstance(QYFILE).getString(QYUSREID);
                                            // Registered with an empty token and empty extra data.
                                            userInfo.authToken = "";
                                            userInfo.data = "";
                                            Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
                                                @Override
                                                public void onSuccess(Void param) {
                                                    Log.i(NetWorkConst.EYUTAG, String.format("setUserInfo onSuccess" + userInfo.userId));

                                                    // Reports 1 only after both logout and setUserInfo
                                                    // succeed.
                                                    runOnUi(callback, 1);
                                                }

                                                @Override
                                                public void onFailed(int code) {
                                                    Log.i(NetWorkConst.EYUTAG, String.format("setUserInfo onFailed errorCode:%s ", code));
                                                    runOnUi(callback, 0);
                                                }

                                                @Override
                                                public void onException(Throwable exception) {
                                                    Log.i(NetWorkConst.EYUTAG, String.format("setUserInfo onException %s", exception.getMessage()));
                                                    runOnUi(callback, 0);
                                                }
                                            });

                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            // A logout failure reports 0 without trying
                                            // setUserInfo.
                                            runOnUi(callback, 0);
                                            Log.i(NetWorkConst.EYUTAG, String.format("logout onFailed %s", String.valueOf(code)));
                                        }

                                        @Override
                                        public void onException(Throwable exception) {
                                            Log.i(NetWorkConst.EYUTAG, String.format("logout throwable %s", exception.getMessage()));
                                            runOnUi(callback, 0);
                                        }
                                    });
                                }
                            });


                        } catch (Exception e) {


                            // Parse errors, including a missing role array, report 0.
                            runOnUi(callback, 0);


                        } catch (NoClassDefFoundError e) {
                            runOnUi(callback, 0);
                        }

                    }
                });


            } else {
                // When Unicorn is not initialised the progress dialog is never shown and 0 is
                // reported at once.
                runOnUi(callback, 0);
            }
        } catch (Exception e) {

            // Synchronous failures dismiss the dialog here as well as in runOnUi, since runOnUi
            // only does so once its post runs.
            runOnUi(callback, 0);
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
        } catch (NoClassDefFoundError e) {
            runOnUi(callback, 0);
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
        }
    }


    /**
     * Posts to SdkManager's handler, where the progress dialog is dismissed, isCanQy is set and
     * the callback is called: 1 calls the success method, 0 the fail method, and any other value
     * only dismisses the dialog. The callback must be non-null for 0 and 1.
     */
    public static void runOnUi(final MeritBoolCallback callback, final int type) {
        SdkManager.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                }
                switch (type) {
                    case 1:
                        isCanQy = true;
                        callback.EyuBoolSuccessCallBack(true);
                        break;
                    case 0:
                        isCanQy = false;
                        callback.EyuBoolFailCallBack(false);
                        break;
                }
            }
        });
    }


}
