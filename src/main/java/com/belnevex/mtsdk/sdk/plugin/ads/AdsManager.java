/*
 * Routes attribution calls from the game to one channel implementation chosen by
 * MeritHeader.ReportPlatform. When that field is empty it is filled from the EYU_AD_CHANNEL string
 * resource, read through the given context or through GameSDKApi.gameActivity. getInstance builds
 * the implementation once through AdsEmun and ObjFactory and keeps it in mIBaseAds, and every
 * forwarding method does nothing when that lookup yields null. onResume and onPause skip the
 * instance for bytedance_int and call AppLog directly.
 */
package com.belnevex.mtsdk.sdk.plugin.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.ObjFactory;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.channel.MeritGDTApi;
import com.belnevex.mtsdk.sdk.plugin.gm.GmManager;

import java.math.BigDecimal;

import org.json.JSONObject;

public class AdsManager {
    /**
     * Cached channel implementation shared by all methods; once set it is returned whatever
     * channel is passed later.
     */
    public static volatile IBaseAds mIBaseAds;

    public static void init(Context context) {
        // GmManager is initialised before the channel lookup, so it runs even when no
        // implementation can be created.
        GmManager.init();
        if(TextUtils.isEmpty(MeritHeader.ReportPlatform)){
            MeritHeader.ReportPlatform = context.getString(ResourceUtil.getStringId(context, "EYU_AD_CHANNEL"));
            Log.i(NetWorkConst.EYUTAG, "init getInstance ✅====" + MeritHeader.ReportPlatform + "   === " + context.getString(ResourceUtil.getStringId(context, "EYU_AD_CHANNEL")));
        }

        IBaseAds baseAds = getInstance(MeritHeader.ReportPlatform);
        if (baseAds != null) {
            baseAds.init(context);
        }
    }

    public static void setUserUniqueID(String uniqueId) {
        IBaseAds baseAds = getInstance(MeritHeader.ReportPlatform);
        if (baseAds != null) {
            baseAds.setUserUniqueID(uniqueId);
        }
    }

    public static void applicationInit(Application app) {
        IBaseAds baseAds = getInstance(MeritHeader.ReportPlatform);
        if (baseAds != null) {
            baseAds.applicationInit(app);
        }
    }

    public static void register(String method, boolean success) {
        IBaseAds baseAds = getInstance(MeritHeader.ReportPlatform);
        if (baseAds != null) {
            baseAds.register(method, success);
        }
    }

    public static void purchase(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel, String currency, boolean isSuccess, double amount, String orderId) {
        // Channels other than tencent, weixin and baidu take the amount divided by 100
        if (!"tencent_int".equals(MeritHeader.ReportPlatform) && !NetWorkConst.REPORT_TYPE_WEIXIN.equals(MeritHeader.ReportPlatform) && !"baidu_int".equals(MeritHeader.ReportPlatform)) {
            // Example: a reported 648 becomes 6.48 here for bytedance_int, while tencent_int keeps
            // 648 and MeritGDTApi then casts it to the int 648.
            amount = BigDecimal.valueOf(amount).movePointLeft(2).doubleValue();
        }

        System.out.println(amount);
        IBaseAds baseAds = getInstance(MeritHeader.ReportPlatform);
        if (baseAds != null) {
            baseAds.purchase(contentType, contentName, contentId, contentNumber, paymentChannel, currency, isSuccess, amount, orderId);
        }

    }

    public static void onExitApp() {
        IBaseAds baseAds = getInstance(MeritHeader.ReportPlatform);
        if (baseAds != null) {
            baseAds.onExitApp();
        }

    }

    public static void customEvent(Context context, String eventName, JSONObject jsonObject) {
        IBaseAds baseAds = getInstance(MeritHeader.ReportPlatform);
        if (baseAds != null) {
            baseAds.customEvent(context, eventName, jsonObject);
        }

    }

    /**
     * An empty channel is filled from the activity's EYU_AD_CHANNEL resource only when
     * GameSDKApi.gameActivity is set; an empty channel with no cached instance returns null.
     */
    public static IBaseAds getInstance(String channel) {
        if (TextUtils.isEmpty(channel) && GameSDKApi.gameActivity!=null) {
            MeritHeader.ReportPlatform = GameSDKApi.gameActivity.getString(ResourceUtil.getStringId(GameSDKApi.gameActivity, "EYU_AD_CHANNEL"));
            channel = MeritHeader.ReportPlatform;
            Log.i(NetWorkConst.EYUTAG, "AdsManager getInstance ✅====" + MeritHeader.ReportPlatform + "   === " + GameSDKApi.gameActivity.getString(ResourceUtil.getStringId(GameSDKApi.gameActivity, "EYU_AD_CHANNEL")));
        }

        // The channel implementation is created once, by class name
        if (mIBaseAds == null) {
            // A channel with no map entry gives a null class name, so Class.forName throws; that
            // and any creation failure are swallowed, leaving mIBaseAds null so the next call
            // tries again.
            String clsName = AdsEmun.getAllClazz().get(channel);
            try {
                if (!TextUtils.isEmpty(channel)) {
                    mIBaseAds = (IBaseAds) ObjFactory.create(Class.forName(clsName));
                }
            } catch (Exception e) {
            }
        }
        return mIBaseAds;
    }

    public static void onResume(Activity context) {
        if(TextUtils.isEmpty(MeritHeader.ReportPlatform)){
            MeritHeader.ReportPlatform = context.getString(ResourceUtil.getStringId(context, "EYU_AD_CHANNEL"));
        }
        // Both branches compare ReportPlatform to literal keys, so the REPORT_TYPE_WEIXIN channel,
        // though served by MeritGDTApi, takes neither branch.
        if ("bytedance_int".equals(MeritHeader.ReportPlatform)) {
            try {
                // NoClassDefFoundError is caught as well, so resume does nothing if AppLog's
                // classes cannot be loaded at runtime.
                AppLog.onResume(context);
            } catch (Exception | NoClassDefFoundError e) {
            }
        } else if ("tencent_int".equals(MeritHeader.ReportPlatform)) {
            try {
                // isStart turns true only after MeritGDTApi.init has sent its first START_APP, so
                // each later resume repeats that event.
                if(MeritGDTApi.isStart){
                    IBaseAds baseAds = getInstance(MeritHeader.ReportPlatform);
                    if (baseAds != null) {
                        baseAds.customEvent(context,"START_APP",null);
                    }
                }
            } catch (Exception | NoClassDefFoundError e) {
            }
        }
    }

    public static void onPause(Activity context) {
        if(TextUtils.isEmpty(MeritHeader.ReportPlatform)){
            MeritHeader.ReportPlatform = context.getString(ResourceUtil.getStringId(context, "EYU_AD_CHANNEL"));
        }
        if ("bytedance_int".equals(MeritHeader.ReportPlatform)) {
            try {
                AppLog.onPause(context);
            } catch (Exception | NoClassDefFoundError e) {
            }
        }
    }
}
