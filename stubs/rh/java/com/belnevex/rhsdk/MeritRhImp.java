// Stand-in for com.belnevex.rhsdk.MeritRhImp, the fused-channel (RH) implementation a channel
// package ships next to the SDK (outside code that can't be had). It lives in stubs/rh/java, which
// only the Maven profile -Prh compiles: its presence on the class path switches the SDK into RH
// mode (MeritImp, MeritRhManager). The channel side is plain: init succeeds; login signs the
// player in to the channel and hands over the channel's login request (an RhLoginBean with
// login_type "channel"); pay answers unpaid (the player leaves the channel's pay page) unless a
// test says otherwise. payBefore() is looked up by reflection (MeritRhManager.payBefore).
package com.belnevex.rhsdk;

import android.app.Activity;
import android.content.Intent;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.bean.RhLoginBean;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.core.base.util.MeritResultUtil;
import com.belnevex.mtsdk.sdk.out.IMerit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeritRhImp implements IMerit {

    /**
     * TEST SEAM, set only by tests (reset it afterwards). When non-null the channel login fails and
     * hands this text over as the error (the SDK reads it as JSON, e.g.
     * {"result":-2,"msg":"渠道登录失败"}). null (the default) signs the player in.
     */
    public static volatile String testLoginError;

    /**
     * TEST SEAM, set only by tests (reset it afterwards). true makes the channel's pay page end
     * paid; false (the default) ends it cancelled, unpaid.
     */
    public static volatile boolean testPayPaid;

    /** The channel's signed-in player. */
    public static final String CHANNEL_USER = "rhplayer";

    private String orderId = "";

    @Override
    public void init(Activity activity, MeritApiCallback apiCallback, String gameId, String gameCode, String platform) {
        apiCallback.EyuApiSuccessCallBack(MeritResultUtil.eyuRhJson(1, "渠道初始化成功"));
    }

    @Override
    public void login(Activity activity, MeritApiCallback apiCallback, boolean registerEnable, boolean isLandscape) {
        if (testLoginError != null) {
            apiCallback.EyuApiFailCallBack(new Error(testLoginError));
            return;
        }
        RhLoginBean bean = new RhLoginBean().create(activity);
        bean.data.login_type = "channel";
        bean.data.login_params.put("channel", ResourceUtil.getMetaData(activity, "EyuApplicatinChannel"));
        bean.data.login_params.put("open_id", CHANNEL_USER);
        bean.data.login_params.put("token", "rh" + Long.toHexString(System.nanoTime()));
        try {
            apiCallback.EyuApiSuccessCallBack(new JSONObject(GsonUtil.toJson(bean)));
        } catch (JSONException e) {
            apiCallback.EyuApiFailCallBack(new Error(MeritResultUtil.eyuRhJson(0, "渠道登录失败").toString()));
        }
    }

    /** The server's order (pay/order) arrives here before Pay. */
    @Override
    public void payResult(JSONObject returnObj) {
        JSONObject data = returnObj.optJSONObject("data");
        orderId = data == null ? "" : data.optString("order_id");
    }

    @Override
    public void Pay(Activity activity, MeritApiCallback apiCallback) {
        if (testPayPaid) {
            JSONObject paid = MeritResultUtil.eyuRhJson(1, "支付成功");
            try {
                paid.put("order_id", orderId);
            } catch (JSONException e) {
                // cannot happen for a string value
            }
            apiCallback.EyuApiSuccessCallBack(paid);
        } else {
            apiCallback.EyuApiFailCallBack(MeritResultUtil.eyuPayError(0, "支付取消", "payCancel", orderId));
        }
    }

    /** Extra order fields the channel adds (read only for the channels yyb and huawei). */
    public HashMap payBefore() {
        return new HashMap();
    }

    @Override
    public void loginResult(JSONObject returnObj) {
    }

    @Override
    public void reportToServer(Activity activity, String eventName, Map data) {
    }

    @Override
    public void exit(Activity activity, MeritBoolCallback apiCallback) {
        apiCallback.EyuBoolSuccessCallBack(true);
    }

    @Override
    public void logout(Activity activity, String extraData) {
    }

    @Override
    public void swithUser(MeritApiCallback apiCallback) {
    }

    @Override
    public String getChannelId() {
        return "rh";
    }

    @Override
    public boolean hadChannelQuitUI() {
        return false;
    }

    @Override
    public void onPermissionResponsee(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void startWelcomeAnim(Activity activity) {
    }

    @Override
    public void applicationInit(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }
}
