/*
 * Sends game events to the ByteDance AppLog and BDConvert libraries through the IBaseAds
 * interface. init reads the app id from a string resource and builds an AppLog InitConfig. It then
 * registers the OAID observer, initializes BDConvert with the AppLog instance, and finally
 * initializes AppLog. The observer writes the OAID into the static MeritHeader.oaid, which
 * MeritKuaiShouApi's proxy returns, so that proxy sees a value only after the observer fires. The
 * event methods forward to AppLog or GameReportHelper, with purchase and register also reporting
 * to MeritTool; failures, including missing classes, are only logged.
 */
package com.belnevex.mtsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.IBaseAds;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import org.json.JSONObject;

public class MeritToutiaoApi implements IBaseAds {

    /**
     * Static, so callers can register the observer without an instance of this class.
     */
    public static void SetAppLogOAIDListener() {
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                // 获取到oaid后保存起来
                Log.e(NetWorkConst.EYUTAG, "oaid " + oaid.id);
                // Overwrites the shared field on every callback. The Kwai OAID proxy reads this
                // field lazily at each call.
                MeritHeader.oaid=oaid.id;
            }
        });

    }

    @Override
    public void customEvent(Context context, String eventName, JSONObject eventInfo) {
        try {
            // eventInfo is passed through unchanged. The success line is logged only if AppLog
            // returns without throwing.
            AppLog.onEventV3(eventName, eventInfo);
            Log.i(NetWorkConst.EYUTAG, "✅====头条--customEvent成功 " + eventName);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_customEvent失败" + e.getMessage());
        } catch (NoClassDefFoundError error) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_customEvent失败" + error.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        // This lookup sits outside the try, so any exception it throws propagates to the caller
        // instead of being logged.
        String appId = context.getString(ResourceUtil.getStringId(context, "EYU_TOUTIAO_APPID"));
        try {
            final InitConfig config = new InitConfig(appId, "toutiaochannel");
            config.setUriConfig(0);//数据上报的服务区域
            // Log output is switched on only when MeritCLog.isDebug() is true; otherwise the
            // config keeps its default.
            if (MeritCLog.isDebug()) {
                config.setLogEnable(true);
            }
            config.setEnablePlay(true);
            config.setAutoTrackEnabled(true);// 开启全埋点
            // 设置加密和压缩
            AppLog.setEncryptAndCompress(true);
            //头条的oaid获取方式
            SetAppLogOAIDListener();

            // BDConvert is bound to the AppLog instance before AppLog.init receives the config.
            // The OAID observer and the encryption setting are also in place by then.
            BDConvert.getInstance().init(context, AppLog.getInstance());
            AppLog.init(context, config);
            Log.i(NetWorkConst.EYUTAG, "✅====头条--初始化 "+appId);
                MeritTool.report(GameSDKApi.gameActivity,"bytedance_int",null);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_init失败" + e.getMessage());
            e.printStackTrace();
        } catch (NoClassDefFoundError error) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_init失败" + error.getMessage());
        }
    }

    @Override
    public void applicationInit(Application application) {

    }

    @Override
    public void setUserUniqueID(String uniqueID) {
        try {
            AppLog.setUserUniqueID(uniqueID);
            Log.i(NetWorkConst.EYUTAG, "✅====头条--设置UID" + uniqueID);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_toutiaoSetUniquID失败" + e.getMessage());
        } catch (NoClassDefFoundError error) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_toutiaoSetUniquID失败" + error.getMessage());
        }
    }

    @Override
    public void onLaunchApp() {

    }

    @Override
    public void onExitApp() {

    }

    @Override
    public void purchase(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel, String currency, boolean isSuccess, double amount, String orderId) {
        try {
            // Truncates toward zero: 6.99 becomes 6 and 0.5 becomes 0. Both GameReportHelper and
            // the currencyAmount field receive this integer.
            int intAmount = new Double(amount).intValue();
            // Arguments are forwarded in their original order, with isSuccess passed as given. A
            // payment with isSuccess false is therefore still reported here and to MeritTool.
            GameReportHelper.onEventPurchase(contentType, contentName, contentId, contentNumber, paymentChannel, currency, isSuccess, intAmount);
            Log.i(NetWorkConst.EYUTAG, "✅====头条--purchase成功" + intAmount);
            ArrayMap<String, String> tiktokPayReportParams = new ArrayMap<>();
            tiktokPayReportParams.put("orderId", orderId);
            tiktokPayReportParams.put("currencyAmount", String.valueOf(intAmount));
            MeritTool.report(GameSDKApi.gameActivity, "bytedance_int_purchase", tiktokPayReportParams);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_purchase失败" + e.getMessage());
        } catch (NoClassDefFoundError error) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_purchase失败" + error.getMessage());
        }
    }

    @Override
    public void register(String type, boolean isSuccess) {
        try {
            // Unlike in the Kwai channel, type and isSuccess reach the library. The MeritTool
            // report is sent regardless of isSuccess.
            GameReportHelper.onEventRegister(type, isSuccess);
            Log.i(NetWorkConst.EYUTAG, "✅====头条--register成功");
            MeritTool.report(GameSDKApi.gameActivity,"bytedance_int_register",null);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_register失败" + e.getMessage());
        } catch (NoClassDefFoundError error) {
            Log.e(NetWorkConst.EYUTAG, "❌====头条_register失败" + error.getMessage());
        }
    }
}
