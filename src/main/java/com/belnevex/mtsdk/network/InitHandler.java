/*
 * Handles the SDK init reply. On failure it hides the loading view, then either reissues the
 * request through MeritApiClient.networkWithInit while a shared retry counter lasts, or reports an
 * Error that carries a JSON failure object. On a result of 1 it copies server switches into
 * MeritHeader static flags, SdkManager fields and SPUtils preferences, and turns one-click
 * registration off on a simulator. It then either reports success and sets isInitStatus, or, when
 * com.belnevex.rhsdk.MeritTapUtil is loadable, passes the version config and response to
 * MeritTapImp.update with a TapUpdateCallback. Any other result is reported as failure with the
 * raw response.
 */
package com.belnevex.mtsdk.network;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.ObjFactory;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.out.MeritTapImp;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitHandler extends JsonResponseHandler {

    public final Activity activity;
    /**
     * When false, the first failure is reported at once and the shared retry counter is left
     * untouched.
     */
    public final boolean retryOnFailure;
    public final MeritApiCallback callback;

    public InitHandler(Activity activity, boolean retryOnFailure, MeritApiCallback callback) {
        this.activity = activity;
        this.retryOnFailure = retryOnFailure;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, String error_msg) {
        // The loading view is hidden on every failure, including failures that lead to a retry.
        MeritTool.hideLoading(activity);

        JSONObject jsonObject = new JSONObject();
        if (retryOnFailure) {
            // retries is the same array as MeritApiClient.initRetriesLeft, so the decrement persists
            // between attempts. Starting from 3, the first three failures retry (3→2→1→0) and the
            // fourth (0→-1) fails.
            int[] retries = MeritApiClient.initRetriesLeft;
            retries[0] = retries[0] - 1;
            if (retries[0] >= 0) {
                Log.i(NetWorkConst.EYUTAG, "GameSDK_INIT断网重连还剩" + MeritApiClient.initRetriesLeft[0] + "次");
                // Reissues the request with the same callback and retry flag; the caller hears
                // nothing about this failed attempt.
                MeritApiClient.networkWithInit(activity, callback, retryOnFailure);
            } else {
                // Once the counter goes below zero the caller gets a single Error. The counter is
                // not reset here.
                try {
                    String networkFailuremsg = "初始化重试网络连接错误";
                    int networkFailurecode = 11028;
                    jsonObject.put("result", networkFailurecode);
                    jsonObject.put("msg", networkFailuremsg);
                    jsonObject.put("error", error_msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Error error = new Error(jsonObject.toString());
                callback.EyuApiFailCallBack(error);
            }
        } else {

            String networkFailuremsg = "初始化网络连接错误";
            int networkFailurecode = 11028;

            try {
                jsonObject.put("result", networkFailurecode);
                jsonObject.put("msg", networkFailuremsg);
                jsonObject.put("error", error_msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Error error = new Error(jsonObject.toString());
            callback.EyuApiFailCallBack(error);
        }

    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        MeritTool.hideLoading(activity);
        Logger.i("networkWithInit" + response.toString());
        // Defaults to 0, so a missing or non-integer result is treated as a failure and reported
        // with the raw response.
        int result = 0;
        try {
            result = response.getInt("result");//返回成功失败状态0失败  1成功
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result == 1) {
            //接口返回成功，继续保存数据
            JSONObject data = new JSONObject();

            String version_config = "";

            try {
                data = response.getJSONObject("data");
                // Each flag is set only when its key is present and non-null; otherwise the
                // earlier static value stays. Any integer other than 1 means false, so 2 gives
                // false.
                if (ParserJsonUtils.hasAndNotNull(data,"LoginBindStatus")) {
                    MeritHeader.LoginBindStatus = data.getInt("LoginBindStatus") == 1 ? true : false; //返回登录绑定状态
                }

                if (ParserJsonUtils.hasAndNotNull(data,"isForceRealName")) {
                    MeritHeader.isForceRealName = data.getInt("isForceRealName") == 1 ? true : false; //返回实名绑定状态
                }
                if (ParserJsonUtils.hasAndNotNull(data,"indulgeStatus")) {
                    MeritHeader.indulgeStatus = data.getInt("indulgeStatus") == 1 ? true : false;//返回防沉迷开关
                }

                if (ParserJsonUtils.hasAndNotNull(data,"after_login_notice")) {

                    String after_login_notice = data.getString("after_login_notice");
                    // An empty string and the literal "[]" both clear the notice, as does a
                    // missing key below. A pass that gets this far therefore always overwrites an
                    // earlier notice.
                    if (!"[]".equals(after_login_notice) && !TextUtils.isEmpty(after_login_notice)) {
                        SdkManager.getInstance().afterLoginNotice = after_login_notice;//登录后公告
                    } else {
                        SdkManager.getInstance().afterLoginNotice = "";
                    }

                } else {
                    SdkManager.getInstance().afterLoginNotice = "";
                }


                String realNameReward = "";
                if(ParserJsonUtils.hasAndNotNull(data,"realNameReward")){
                    realNameReward = data.getString("realNameReward");
                }

                String shareURL = "";
                if(ParserJsonUtils.hasAndNotNull(data,"share_page")){
                    shareURL = data.getString("share_page");
                }

                // Both preferences are written on every pass, with an empty string when the key is
                // absent, so values from an earlier init are cleared.
                SPUtils.getInstance().put(NetWorkConst.KEY_SHARE_PAGE,shareURL);
                SPUtils.getInstance().put(NetWorkConst.KEY_REALNAME_REWARD,realNameReward);

                if (ParserJsonUtils.hasAndNotNull(data,"game_float_status")) {
                    SdkManager.getInstance().gameFloatStatus = data.getString("game_float_status");//浮标开关
                }

                // Unlike the other switches, one-click status falls back to false when the key is
                // missing instead of keeping its old value.
                boolean one_click_status = false;
                if (ParserJsonUtils.hasAndNotNull(data,"one_click_status")) {
                    one_click_status = data.getBoolean("one_click_status");   //一键注册
                }
                SdkManager.getInstance().oneClickStatus = one_click_status;

                if (ParserJsonUtils.hasAndNotNull(data,"loginSets")) {
                    SPUtils.getInstance().put(NetWorkConst.KEY_LOGINSET, data.getString("loginSets"));//登陆类型配置
                }

                if (ParserJsonUtils.hasAndNotNull(data,"version_config")) {
                    version_config   = data.getString("version_config");  //版本配置
                }

            } catch (JSONException e) {
                // Fields read before the throw are already saved. Later ones, including
                // the one-click switch, keep their earlier values.
                e.printStackTrace();
            }

            // -1 is returned when no simulator flag was ever stored, and it leaves one-click
            // status as parsed. This check runs even after a JSON error above.
            int isSimulator = SPUtils.getInstance().getInt(NetWorkConst.KEY_SIMULATOR,-1);

            // 模拟器上关闭一键注册
            if(isSimulator==1){
                SdkManager.getInstance().oneClickStatus = false;
            }

            // Without that class there is no update step. Success is reported before isInitStatus
            // is set to true.
            if (!ObjFactory.isHaveClass("com.belnevex.rhsdk.MeritTapUtil")) {
                callback.EyuApiSuccessCallBack(response);
                MeritHeader.isInitStatus = true;
                return;
            }

            // On this path the handler and the original response go to TapUpdateCallback, and
            // isInitStatus is not set here.
            TapUpdateCallback updateCallback = new TapUpdateCallback(this,response);
            MeritTapImp.update(activity,version_config,updateCallback);


        } else {
            // The whole response becomes the Error message, so the server's own result and msg
            // reach the caller.
            Error error = new Error(response.toString());
            callback.EyuApiFailCallBack(error);
        }

    }
}
