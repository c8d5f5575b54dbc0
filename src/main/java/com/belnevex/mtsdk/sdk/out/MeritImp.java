/*
 * Front end of the SDK that picks a backend once at construction and forwards every IMerit call to
 * it. init, login and Pay are posted to the given activity's UI thread. init first fills global
 * state in MeritHeader, GameSDKApi and NetWorkConst, so the backend sees it when called. Lifecycle
 * callbacks also drive ads, the floating control, the play-time monitor and two timers around the
 * forwarded call.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.antiaddiction.AntiAddictionManager;
import com.belnevex.mtsdk.antiaddiction.PlayTimeMonitor;
import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.callbacks.MeritBoolCallback;
import com.belnevex.mtsdk.core.base.ObjFactory;
import com.belnevex.mtsdk.network.GameKeyConfig;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.common.TempData;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.plugin.point.FloatManager;
import com.belnevex.mtsdk.sdk.util.CheckOrderTimer;
import com.belnevex.mtsdk.sdk.util.PropUtil;
import com.belnevex.mtsdk.sdk.util.StableForegroundTimer;

import java.util.Map;

import org.json.JSONObject;

public class MeritImp implements IMerit {

    /**
     * Set only in the constructor; later methods still check it for null because its value comes
     * from getInstance calls whose code is not shown here.
     */
    public IMerit eyuImpNow;

    /**
     * If either class name is present at runtime, MeritRhManager is used; otherwise MeritPtImp is.
     */
    public MeritImp() {
        //判断是否存在融合sdk 或者 原版sdk
        if (ObjFactory.isHaveClass("com.eyugamesdk.eyudomesticsdk.sdk.out.EyuRhImp")
                || ObjFactory.isHaveClass("com.belnevex.rhsdk.MeritRhImp") )
            eyuImpNow = MeritRhManager.getInstance();
        else
            eyuImpNow = MeritPtImp.getInstance();
    }

    @Override
    public void applicationInit(final Activity application) { }

    @Override
    public void init(final Activity activity, MeritApiCallback apiCallback, final String gameId
            , final String gameCode, final String platform) {
        // With a null activity nothing runs, the backend is not initialized, and apiCallback is
        // never called.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Default key configuration is applied only when no sign key is set yet, so a
                    // key configured earlier is kept.
                    if (TextUtils.isEmpty(NetWorkConst.KSignKey))
                        GameKeyConfig.setDefaulyConfig(gameCode);

                    Utils.init(activity.getApplication());
                    MeritTool.showGameSDKTAG(activity);

                    // These globals must be set before the URL block, which reads
                    // MeritHeader.gameId, and before the backend call below.
                    MeritHeader.gameCode = gameCode;
                    MeritHeader.gameId = gameId;
                    MeritHeader.platform = platform;
                    GameSDKApi.gameActivity = activity;

                    /** 生成协议、隐私等页面地址 */
                    if (!TextUtils.isEmpty(MeritHeader.gameId))
                    {
                        String mainCompanyId = String.valueOf(PropUtil.getMainCompany(activity));
                        String cId = activity.getString(ResourceUtil.getStringId(activity,"EYU_CID"));
                        String pId = activity.getString(ResourceUtil.getStringId(activity,"EYU_PID"));

                        // Same building as in MeritAppImp.onProxyCreate; because of the empty
                        // checks, URLs already built there are not replaced even if the game ids
                        // differ.
                        if (TextUtils.isEmpty(NetWorkConst.KProtocolURL))
                            NetWorkConst.KProtocolURL = NetHostConst.SDKAPI_URL + MeritHeader.gameId + "/" + pId + "/" + cId + "/"+mainCompanyId+"/protocol.html";

                        if (TextUtils.isEmpty(NetWorkConst.KPrivacyURL))
                            NetWorkConst.KPrivacyURL = NetHostConst.SDKAPI_URL + MeritHeader.gameId+ "/" + pId + "/" + cId + "/"+mainCompanyId+"/privacy.html";

                        if (TextUtils.isEmpty(NetWorkConst.KShareCheckURL))
                            NetWorkConst.KShareCheckURL = NetHostConst.SDKAPI_URL + MeritHeader.gameId + "/" + pId + "/" + cId + "/"+mainCompanyId+"/sharing_checklist.html";

                        if (TextUtils.isEmpty(NetWorkConst.KPersonURL))
                            NetWorkConst.KPersonURL = NetHostConst.SDKAPI_URL + MeritHeader.gameId + "/" + pId + "/" + cId + "/"+mainCompanyId+"/device.html";
                    }

                    // Forwarded last, so the backend runs with the globals and URLs already in
                    // place.
                    eyuImpNow.init(activity, apiCallback, gameId, gameCode, platform);
                }
            });
        }
    }

    @Override
    public void login(final Activity activity, final MeritApiCallback apiCallback, boolean registerEnable, boolean isLandscape) {

        /** 保存登录回调 */
        GameSDKApi.loginApiCallback = apiCallback;

        // The callback is stored even when activity is null, although login is then not forwarded.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Any open anti-addiction dialog is closed before the backend shows its login.
                    AntiAddictionManager.getInstance().dismiss();

                    eyuImpNow.login(activity, apiCallback, registerEnable, isLandscape);
                }
            });
        }
    }


    /**
     * Not forwarded to the backend; login results reach the game through the callback passed to
     * login.
     */
    @Override
    public void loginResult(JSONObject returnObj) { }

    @Override
    public void Pay(final Activity activity, final MeritApiCallback apiCallback) {

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    eyuImpNow.Pay(activity, apiCallback);
                }
            });
        }
    }

    @Override
    public void payResult(JSONObject returnObj) { }

    @Override
    public void exit(Activity activity, MeritBoolCallback apiCallback) {
        // Unlike init, login and Pay, this is not posted to the UI thread and runs on the caller's
        // thread.
        if (null != eyuImpNow) {
            eyuImpNow.exit(activity, apiCallback);
        }
    }

    @Override
    public void logout(Activity activity, String extraData) {
        if (null != eyuImpNow) {
            eyuImpNow.logout(activity, extraData);
        }
    }

    @Override
    public void swithUser(final MeritApiCallback apiCallback) {
        if (null != eyuImpNow) {
            eyuImpNow.swithUser(apiCallback);
        }
    }

    @Override
    public String getChannelId() {
        if (null != eyuImpNow) {
            return eyuImpNow.getChannelId();
        }
        // Fallback used only when no backend is set.
        return TempData.CHANNEL_ID;
    }

    @Override
    public boolean hadChannelQuitUI() {
        if (null != eyuImpNow) {
            return eyuImpNow.hadChannelQuitUI();
        }

        return false;
    }

    @Override
    public void reportToServer(final Activity activity, final String eventName, final Map eventData) {

        // Events with a null or empty name are dropped; eventData is passed on unchecked, null
        // included.
        if (null != eyuImpNow && !TextUtils.isEmpty(eventName)) {
            eyuImpNow.reportToServer(activity, eventName,eventData);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (null != eyuImpNow) {
            eyuImpNow.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (null != eyuImpNow) {
            eyuImpNow.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (null != eyuImpNow) {
            eyuImpNow.onCreate(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (null != eyuImpNow) {
            eyuImpNow.onStop(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (null != eyuImpNow) {
            eyuImpNow.onResume(activity);
        }

        // Ads are resumed even when there is no backend, and always after the backend's onResume.
        AdsManager.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if (null != eyuImpNow) {

            eyuImpNow.onRestart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (null != eyuImpNow) {
            eyuImpNow.onPause(activity);
        }

        // Ads are paused after the backend's onPause, with or without a backend.
        AdsManager.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

        // The floating control, ads and play-time monitor are shut down before the backend's
        // onDestroy, and the two timers after it.
        FloatManager.getInstance().onDestory();

        AdsManager.onExitApp();

        PlayTimeMonitor.getInstance().stopMonitor();

        if (null != eyuImpNow) {
            eyuImpNow.onDestroy(activity);
        }

        CheckOrderTimer.getInstance().onDestroy();
        StableForegroundTimer.getInstance().onDestroy();
    }

    @Override
    public void onPermissionResponsee(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        if (null != eyuImpNow) {
            eyuImpNow.onPermissionResponsee(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void startWelcomeAnim(Activity activity) {
        if (null != eyuImpNow) {
            eyuImpNow.startWelcomeAnim(activity);
        }
    }
}
