/*
 * Reports game activation, registration and payment events to the Kwai TurboAgent library through
 * the IBaseAds interface. init reads the app id, name and channel from string resources,
 * configures TurboAgent with an OAID supplier, and then calls onLaunchApp to record activation.
 * Each SDK call is wrapped so that failures are only logged, including classes that are missing at
 * runtime. register and purchase also send the event to MeritTool.report with the game activity.
 * The OAID comes from the shared static MeritHeader.oaid, which the observer in MeritToutiaoApi
 * fills in.
 */
package com.belnevex.mtsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.IBaseAds;

import org.json.JSONObject;

public class MeritKuaiShouApi implements IBaseAds {

    @Override
    public void init(Context context) {
        try {
            // Any exception thrown by these name-based lookups is caught below. That skips
            // TurboAgent.init, but control still reaches onLaunchApp.
            String appId = context.getString(ResourceUtil.getStringId(context, "EYU_KUAISHOU_APPID"));
            String appName = context.getString(ResourceUtil.getStringId(context, "EYU_KUAISHOU_APPName"));
            String appChannel = context.getString(ResourceUtil.getStringId(context, "EYU_KUAISHOU_CHANNEL"));
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel(appChannel)
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            Log.i(NetWorkConst.EYUTAG, "✅====快手---getOAID "+ MeritHeader.oaid);
                            return MeritHeader.oaid;
                        }
                    })
                    .setEnableDebug(true)
                    .build();
            TurboAgent.init(turboConfig);

            Log.i(NetWorkConst.EYUTAG, String.format("✅====快手---初始化AppID/%s AppName/%s channel/%s/",appId, appName, appChannel));
            MeritTool.report(GameSDKApi.gameActivity,"kuaishou_int",null);

        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====快手_初始化失败" + e.getMessage());
        } catch (NoClassDefFoundError error) {
            Log.e(NetWorkConst.EYUTAG, "❌====快手_初始化失败" + error.getMessage());
        }
        // This call sits outside the try, so activation is attempted even when configuration
        // failed. onLaunchApp has its own catches.
        onLaunchApp();
    }

    @Override
    public void applicationInit(Application application) {

    }

    @Override
    public void setUserUniqueID(String uniqueID) {
        Log.i(NetWorkConst.EYUTAG, "✅====快手--设置UID"+uniqueID);

    }

    @Override
    public void customEvent(Context context, String eventName, JSONObject eventInfo) {

    }

    @Override
    public void onLaunchApp() {
        try {
            TurboAgent.onAppActive();
            Log.e(NetWorkConst.EYUTAG, "✅====快手_onLaunchApp");
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====快手_onLaunchApp失败" + e.getMessage());
        } catch (NoClassDefFoundError error) {
            Log.e(NetWorkConst.EYUTAG, "❌====快手_onLaunchApp失败" + error.getMessage());
        }
    }

    @Override
    public void onExitApp() {

    }

    @Override
    public void purchase(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel, String currency, boolean isSuccess, double amount, String orderId) {
        try {
            // The full double is passed on and reported as text. For example, an amount of 6.0
            // becomes "6.0" under currencyAmount, with no integer truncation as in
            // MeritToutiaoApi.
            TurboAgent.onPay(amount);
            ArrayMap<String, String> kwaiPayReportParams = new ArrayMap<>();
            kwaiPayReportParams.put("orderId", orderId);
            kwaiPayReportParams.put("currencyAmount",String.valueOf(amount));
            MeritTool.report(GameSDKApi.gameActivity, "kuaishou_int_purchase", kwaiPayReportParams);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "✅====快手_purchase"+amount);
        } catch (Throwable e) {
            Log.e(NetWorkConst.EYUTAG, "❌====快手_purchase失败" + e.getMessage());
        }
    }

    @Override
    public void register(String type, boolean isSuccess) {
        try {
            // Neither type nor isSuccess is used, so every call records a registration.
            TurboAgent.onRegister();
            Log.i(NetWorkConst.EYUTAG, "✅====快手---register成功");
            MeritTool.report(GameSDKApi.gameActivity,"kuaishou_int_register",null);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====快手_register失败" + e.getMessage());
        } catch (NoClassDefFoundError error) {
            Log.e(NetWorkConst.EYUTAG, "❌====快手_register失败" + error.getMessage());
        }
    }
}
