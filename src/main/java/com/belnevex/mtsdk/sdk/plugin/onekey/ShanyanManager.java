/*
 * Runs one-tap phone-number login through OneKeyLoginManager and reports its outcome back to the
 * game SDK. init reads an app id from string resources and starts the SDK. If that succeeds it
 * probes phone info, and isInit records whether both steps reported code 1022. goAuth relies on
 * that flag: when it is false it hands control straight back through the RequestListener.
 * Otherwise it installs the theme built by getUiConfig, opens the auth page, and races the open
 * callback against a two-second timer on SdkManager's handler. A successful login exchanges the
 * SDK token with the server through MeritApiClient, and the server reply goes to SdkManager as
 * message 17002.
 */
package com.belnevex.mtsdk.sdk.plugin.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.browser.FaqHelper;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritFactory;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanyanManager {

    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    public static ShanyanManager _instance = null;

    /**
     * init sets this to true as soon as an app id is found, then clears it when the init or
     * phone-info callback reports a code other than 1022. Those callbacks arrive after init
     * returns, so the value can still change later. goAuth reads it to decide whether to show the
     * one-tap page at all.
     */
    public boolean isInit = false;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two first callers from each constructing an instance.
     */
    public static ShanyanManager getInstance() {
        if (_instance == null) {
            synchronized (ShanyanManager.class) {
                if (_instance == null) {
                    _instance = new ShanyanManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Builds the auth page theme: a dialog with the nav bar, return image and logo hidden, plus a
     * custom top view and bottom view. Resources are resolved by name through ResourceUtil. Any
     * exception here propagates to goAuth's catch, and the page is then never opened.
     */
    private ShanYanUIConfig getUiConfig(final Activity context) {

        Resources resources = context.getResources();
        // Two-step lookup: a string resource holds the drawable's name, which is then resolved to
        // an id. Each build can point at different drawables without a code change.
        Drawable loginButtonBackground = resources.getDrawable(
                ResourceUtil.getDrawableId(context, resources.getString(ResourceUtil.getStringId(context, "oneclick_merit_btn_bg"))));
        Drawable authBackground = resources.getDrawable(
                ResourceUtil.getDrawableId(context, resources.getString(ResourceUtil.getStringId(context, "oneclick_merit_bg"))));
        Drawable checkedImage = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "merit_right_con"));
        Drawable uncheckedImage = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "merit_right_con_gray"));

        View topView = View.inflate(context, ResourceUtil.getLayoutId(context,"merit_shanyan_top"), null);
        // Tapping llkefu opens the FAQ page with the device UUID and the guest label, then reports
        // oneClickGm to the server.
        LinearLayout llkefu = topView.findViewById(ResourceUtil.getId(context, "llkefu"));
        llkefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaqHelper.openbyUrl(context, MeritTool.getUUID(context), "游客", FaqHelper.gmUrl);
                MeritFactory.getInstance().reportToServer(context, "oneClickGm", null);
            }
        });

        //闪验底部自定义布局
        View bottomView = View.inflate(context, ResourceUtil.getLayoutId(context,"merit_shanyan_bottom"), null);
        LinearLayout llLoginPhone = bottomView.findViewById(ResourceUtil.getId(context, "llLoginPhone"));
        // Reports otherLogin and closes the auth page, taking the user out of one-tap login.
        llLoginPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击按钮事件
                MeritFactory.getInstance().reportToServer(context, "otherLogin", null);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });

        // Centers the bottom view horizontally and pins it to the parent's bottom edge. The
        // FrameLayout WRAP_CONTENT constant is inherited from ViewGroup.LayoutParams, so it has
        // the same value RelativeLayout expects.
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomView.setLayoutParams(bottomLayoutParams);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the custom toast passed to the SDK through setPrivacyCustomToast. Its text asks
        // the user to tick the user agreement, the privacy agreement and the operator terms.
        View toastView = inflater.inflate(ResourceUtil.getLayoutId(context, "merit_toast_msg"), null);
        TextView tvMsg = toastView.findViewById(ResourceUtil.getId(context, "tvMsg"));
        tvMsg.setText("请勾选同意《用户协议》《隐私协议》及运营商用户服务条款即可进入游戏");

        Toast toast = new Toast(context);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);

        toast.setDuration(Toast.LENGTH_LONG);
        // Centers the toast with a downward offset of one fifth of the display height. For
        // example, a 1920-pixel-tall display gives an offset of 384 pixels below center.
        toast.setGravity(Gravity.CENTER, 0, size.y / 5);
        toast.setView(toastView);

        // Defaults to 288. The oneclick_merit_btnLoginLen string resource overrides it when it
        // parses as an integer, so "300" gives 300. A missing or non-numeric value is swallowed
        // and leaves 288.
        int loginButtonWidth = 288;
        try {
            loginButtonWidth = Integer.parseInt(context.getString(ResourceUtil.getStringId(context,"oneclick_merit_btnLoginLen")));
        } catch (Exception e){
        }
        // Text sizes are in dp, back press is disabled, and the privacy checkbox starts unchecked.
        // The two app agreement links take their URLs from GameSDKApi when the config is built,
        // and the operator terms are placed last. The top view is added first and the bottom view
        // last, with different flags.
        return new ShanYanUIConfig.Builder()

                .setTextSizeIsdp(true)
                .setBackPressedAvailable(false)
                .setDialogTheme(true, 322, 290, 0, 0, false)
                .setAuthBGImgPath(authBackground)// 设置授权页背景图片
                .setNavText("") // 导航栏标题
                .setAuthNavHidden(true)//导航栏是否隐藏
                .setNavReturnBtnOffsetRightX(25) // 导航栏返回按钮相对导航栏右偏移量
                .setNavReturnBtnWidth(15)
                .setNavReturnBtnHeight(15)
                .setNavReturnImgHidden(true)//导航返回按钮图片是否隐藏
                .addCustomView(topView, false, false, null) // 添加自定义UI界面
                .setLogoHidden(true)
                .setNumFieldOffsetY(80)
                .setNumberBold(true)
                .setNumberSize(25) // 设置中间字体大小
                .setSloganOffsetY(120) // 设置标语相对原始位置的偏移
                .setSloganTextSize(13)
                .setLogBtnOffsetY(145) // 设置登录按钮相对原始位置的偏移
                .setLogBtnWidth(loginButtonWidth)
                .setLogBtnHeight(40)
                .setLogBtnText(context.getResources().getString(ResourceUtil.getStringId(context, "oneclick_merit_btntext")))
                .setLogBtnTextSize(16)
                .setLogBtnImgPath(loginButtonBackground)
                .setPrivacyState(false)
                .setCheckedImgPath(checkedImage)
                .setUncheckedImgPath(uncheckedImage)
                .setCheckBoxWH(15, 15)
                .setPrivacyOffsetX(30)
                .setCheckBoxMargin(0,0,0,0)
                .setcheckBoxOffsetXY(0,5)
                .setPrivacyOffsetBottomY(50)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(false)
                .setAppPrivacyColor(context.getResources().getColor(ResourceUtil.getColorId(context, "c_6f6f6f")),
                                    context.getResources().getColor(ResourceUtil.getColorId(context, "c_eyuyellow")))
                .setPrivacyCustomToast(toast)
                //自定义第一个协议名字和URL地址
                .setAppPrivacyOne("用户协议",GameSDKApi.getProtocolUrl())
                //自定义第二个协议名字和URL地址。
                .setAppPrivacyTwo("隐私政策", GameSDKApi.getPrivacyUrl())
                //设置协议文本
                .setPrivacyText("我已阅读并同意","和","和","","")
                // 添加自定义布局
                .addCustomView(bottomView, true, false, null)
                .build();
    }


    /**
     * Shows the one-tap auth page. reqListener.onRequestCallback is how the caller learns to
     * continue. It fires when isInit is false, when the two-second timer wins, or when the open
     * callback arrives first, whether that open succeeded or failed. Completing the login is
     * handled separately, by the second listener and the server callback. isToast only controls
     * whether an open failure shows its innerDesc. Exceptions and NoClassDefFoundError are logged
     * and swallowed, so a throw before the timer is posted leaves reqListener uncalled.
     */
    public void goAuth(final Activity context, final boolean isToast, final PermissionActivity.RequestListener reqListener) {
        try {
            // Without a successful init, the caller is notified first and any auth page is then
            // closed.
            if (!isInit) {
                if (reqListener != null) {
                    reqListener.onRequestCallback();
                }
                OneKeyLoginManager.getInstance().finishAuthActivity();
                return;
            }

            // Resets loading and checkbox state on every call, so a tick from an earlier session
            // is not carried into this one.
            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
            OneKeyLoginManager.getInstance().setCheckBoxValue(false);

            // getUiConfig runs once per argument, so each config gets its own freshly inflated
            // views and toast.
            OneKeyLoginManager.getInstance().setAuthThemeConfig(getUiConfig(context), getUiConfig(context));
            OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
                @Override
                public void ActionListner(int type, int code, String msg) {
                    Log.i(NetWorkConst.EYUTAG, "type:" + type + " code:" + code + " message:" + msg);
                    // Every action is logged, but only action type 2 with code 1 is reported, as
                    // oneClickPriCheck.
                    if ( type ==2 && code ==1) {
                        MeritFactory.getInstance().reportToServer(context, "oneClickPriCheck", null);
                    }
                }
            });

            // A one-element array lets the anonymous runnable flip a flag that the open listener
            // later reads. Captured locals must be effectively final, which rules out a plain
            // boolean.
            final boolean[] callbacked = {false};

            // 设置请求超时任务,超时会显示其他登录页面
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Log.i(NetWorkConst.EYUTAG, "openLoginAuth 请求超时,显示其他登录页面");
                    callbacked[0] = true;

                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    if (reqListener != null) {
                        reqListener.onRequestCallback();
                    }
                }
            };
            // If openLoginAuth has not called back within 2000 ms, the runnable closes the page
            // and notifies the caller. A callback that arrives at, say, 2500 ms then hits the
            // callbacked check and returns early.
            SdkManager.getInstance().handler.postDelayed(runnable, 2000L);

            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    if (callbacked[0]) {
                        Log.e(NetWorkConst.EYUTAG, "runnable 已经处理回调");
                        return;
                    }
                    Log.i(NetWorkConst.EYUTAG, "获取到openLoginAuth回调 取消runnable");
                    // Removing the pending runnable keeps the timeout path from also closing the
                    // page and calling reqListener a second time.
                    if ( SdkManager.getInstance().handler != null) {
                        SdkManager.getInstance().handler.removeCallbacks(runnable);
                    }

                    // Code 1000 keeps the page open and reports oneClickStart. Any other code
                    // closes the page and, when isToast is set, shows the result's innerDesc
                    // followed by the code in brackets.
                    if (code == 1000) {
                        MeritFactory.getInstance().reportToServer(context, "oneClickStart", null);
                    } else {
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        if (isToast && context != null) {
                            try {
                                // The toast is skipped silently when result is not JSON or has no
                                // innerDesc.
                                JSONObject json = new JSONObject(result);
                                String msg = json.getString("innerDesc");
                                MeritTool.toast(context, msg + "[" + code + "]", false);
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Called in both branches, so the caller hears back once the open attempt
                    // resolves, even when the page is now showing.
                    if (reqListener != null) {
                        reqListener.onRequestCallback();
                    }
                    Log.e(NetWorkConst.EYUTAG, "OpenLoginAuthListener=" + code + "result=" + result);
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, String loginResult) {
                    // a successful result carries the login token, which is not logged
                    Log.e(NetWorkConst.EYUTAG, "getOneKeyLoginStatus i " + code + (code == 1000 ? "" : " s is " + loginResult));
                    // token stays empty if loginResult does not parse; the server request below is still
                    // sent with it.
                    if (code == 1000) {
                        String token = "";
                        try {
                            JSONObject json = new JSONObject(loginResult);
                            token = json.getString("token");
                        } catch (Exception e) {
                        }

                        // Handles the server's reply to the token exchange.
                        MeritApiCallback apiCallback = new MeritApiCallback() {
                            @Override
                            public void EyuApiFailCallBack(Error error) {
                                Log.e(NetWorkConst.EYUTAG, error.toString());
                                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                                int result = 0;

                                JSONObject errorJson = new JSONObject();
                                try {
                                    errorJson = new JSONObject(error.getMessage());
                                    String sErr = errorJson.getString("msg");
                                    result = errorJson.getInt("result");
                                    if (context != null) {
                                        MeritTool.toast(context, sErr + "[" + result + "]", false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (context != null && result == 8021) {
                                    OneKeyLoginManager.getInstance().finishAuthActivity();
                                }

                            }

                            @Override
                            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                                SdkManager.getInstance().send(17002, jsonObject);
                                if (context != null) {
                                    context.finish();
                                }

                                OneKeyLoginManager.getInstance().finishAuthActivity();
                            }
                        };
                        // Sends the one-tap token with type "3", leaving the other credential
                        // fields blank.
                        MeritApiClient.networkWithregLoginByCode(context, "", "", token, "3", "", "", apiCallback);

                    } else if (code == 1011) {
                    } else {
                        if (context != null) {
                            MeritTool.toast(context, "登录失败，请使用其他登录方式" + "[" + code + "]", false);
                        }
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                }
            });
        } catch (Exception e) {
            Log.i(NetWorkConst.EYUTAG, "Exception e " + e.getMessage());
            e.printStackTrace();
            MeritCLog.showLogD("Exception e " + e.getMessage());
        } catch (NoClassDefFoundError e) {
            MeritCLog.showLogD("NoClassDefFoundError e " + e.getMessage());
        }
    }

    /**
     * Reads the app id from the MERIT_SY_APPID string resource. An empty id leaves the SDK
     * uninitialized and isInit false. A missing resource, or a missing login library
     * (NoClassDefFoundError), is caught and also leaves the flag false. Otherwise isInit is raised
     * right away, before the asynchronous callbacks settle it.
     */
    public void init(Context context) {
        try {
            MeritCLog.showLogD(" ShanyanManager init");
            String appId = context.getResources().getString(ResourceUtil.getStringId(context, "MERIT_SY_APPID"));
            if (!TextUtils.isEmpty(appId)) {
                isInit = true;
                OneKeyLoginManager.getInstance().init(context, appId, new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        MeritCLog.showLogD(" getInitStatus " + code + " s is " + result);
                        Log.i(NetWorkConst.EYUTAG, " getInitStatus " + code + " s is " + result);
                        // Only init code 1022 moves on to getPhoneInfo, and isInit stays true only
                        // if that probe also returns 1022.
                        if (code == 1022) {
                            Log.i(NetWorkConst.EYUTAG, " getPhoneInfoStatus start");
                            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                                @Override
                                public void getPhoneInfoStatus(int code, String result) {
                                    MeritCLog.showLogD(" getPhoneInfoStatus " + code + " s is " + result);
                                    Log.i(NetWorkConst.EYUTAG, " getPhoneInfoStatus " + code + " s is " + result);
                                    if (code == 1022) {
                                        ShanyanManager.this.isInit = true;
                                    } else {
                                        ShanyanManager.this.isInit = false;
                                    }
                                    Log.i(NetWorkConst.EYUTAG, " OneKeyLoginManager isInit:" + isInit);
                                }
                            });
                        } else {
                            ShanyanManager.this.isInit = false;
                        }
                    }
                });
            } else {
                isInit = false;
            }
        } catch (Exception | NoClassDefFoundError e) {
            isInit = false;
        }
    }
}
