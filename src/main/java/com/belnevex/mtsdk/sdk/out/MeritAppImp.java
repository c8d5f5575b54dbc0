/*
 * Application-level hook that chains an optional listener, named in manifest meta-data, after its
 * own setup. A single instance is created lazily with double-checked locking.
 * onProxyAttachBaseContext must run first, because it is the only place the chained listener is
 * created. onProxyCreate then reads the ad channel, initializes ads, registers the play-time
 * monitor and, when a game id resource is set, builds the protocol, privacy, sharing-checklist and
 * device page URLs before handing over to the chained listener.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.antiaddiction.PlayTimeMonitor;
import com.belnevex.mtsdk.callbacks.MeritApplicationListener;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.AdsManager;
import com.belnevex.mtsdk.sdk.util.PropUtil;

public class MeritAppImp implements MeritApplicationListener {
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built object.
     */
    public static volatile MeritAppImp applicationImp = null;

    public static MeritAppImp getInstance() {
        if (applicationImp == null) {
            synchronized (MeritAppImp.class) {
                if (applicationImp == null) {
                    applicationImp = new MeritAppImp();
                }
            }
        }
        return applicationImp;
    }

    /**
     * Meta-data key whose value must be the fully qualified name of a MeritApplicationListener
     * with an accessible no-argument constructor, since newInstance requires one.
     */
    public final String PROXY_APPLICATIONNAME = "EyuApplicatinProxyNameSDK";
    public MeritApplicationListener listener;

    @Override
    public void onProxyAttachBaseContext(Context base) {
        try {
            String listenerClassName = ResourceUtil.getMetaData(base, PROXY_APPLICATIONNAME);

            // An empty or missing meta-data value leaves listener null, so no chaining happens.
            if (!TextUtils.isEmpty(listenerClassName))
            {
                Class clazz = Class.forName(listenerClassName);
                listener = (MeritApplicationListener) clazz.newInstance();
            }
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "chained application listener failed: " + e);
        }

        // If the class cannot be loaded, created or cast, the failure is logged and listener
        // stays null. The chained callbacks are then skipped.
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        // Does nothing when no listener was created in onProxyAttachBaseContext.
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onProxyCreate(Application application) {

        Log.e(NetWorkConst.EYUTAG, "准备进入application============>>>>>>>>");

        /** 获取并设置广告渠道 */
        MeritHeader.ReportPlatform =application.getString(ResourceUtil.getStringId(application, "EYU_AD_CHANNEL"));

        AdsManager.applicationInit(application);

        /** 注册防沉迷监听 */
        PlayTimeMonitor.getInstance().register(application);

        // When this resource is empty, no page URL is built here, and MeritImp.init can still
        // build them later from the game id passed to it.
        String gameId = application.getString(ResourceUtil.getStringId(application, "MERIT_LY_GAMEID"));
        if (!TextUtils.isEmpty(gameId))
        {
            String mainCompanyId = String.valueOf(PropUtil.getMainCompany(application));
            String cId = application.getString(ResourceUtil.getStringId(application,"EYU_CID"));
            String pId = application.getString(ResourceUtil.getStringId(application,"EYU_PID"));

            // Each URL is set only while still empty, so a preset value is kept. For example,
            // gameId "100", pId "2", cId "3" and company 1 give SDKAPI_URL +
            // "100/2/3/1/protocol.html". MeritImp.init repeats this with the same empty checks, so
            // whichever runs first decides the URLs.
            if (TextUtils.isEmpty(NetWorkConst.KProtocolURL))
                NetWorkConst.KProtocolURL = NetHostConst.SDKAPI_URL + gameId + "/" + pId + "/" + cId + "/"+mainCompanyId+"/protocol.html";

            if (TextUtils.isEmpty(NetWorkConst.KPrivacyURL))
                NetWorkConst.KPrivacyURL = NetHostConst.SDKAPI_URL + gameId+ "/" + pId + "/" + cId + "/"+mainCompanyId+"/privacy.html";

            if (TextUtils.isEmpty(NetWorkConst.KShareCheckURL))
                NetWorkConst.KShareCheckURL = NetHostConst.SDKAPI_URL + gameId + "/" + pId + "/" + cId + "/"+mainCompanyId+"/sharing_checklist.html";

            if (TextUtils.isEmpty(NetWorkConst.KPersonURL))
                NetWorkConst.KPersonURL = NetHostConst.SDKAPI_URL + gameId + "/" + pId + "/" + cId + "/"+mainCompanyId+"/device.html";
        }

        // The chained listener's onProxyCreate runs after all SDK setup above has finished.
        if (listener != null) {
            listener.onProxyCreate(application);
        }
    }
}
