/*
 * Sends attribution events to GDTAction and ActionUtils for the tencent_int and REPORT_TYPE_WEIXIN
 * channels, and also calls MeritTool.report for start, registration and purchase. init starts the
 * library with credentials from string resources, logs START_APP and then sets isStart, which
 * AdsManager.onResume reads to resend START_APP on each resume. customEvent turns the role_login,
 * role_create and role_level_up names into dedicated ActionUtils calls and passes any other name
 * to GDTAction.logAction. Failures, NoClassDefFoundError included, are logged and not rethrown.
 */
package com.belnevex.mtsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.belnevex.mtsdk.GameSDKApi;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.antiaddiction.SdkManager;
import com.belnevex.mtsdk.core.base.util.ParserJsonUtils;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.IBaseAds;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

public class MeritGDTApi implements IBaseAds {
    /**
     * Static and volatile, it is read by AdsManager.onResume without going through the instance;
     * it stays false if init throws before reaching it.
     */
    public static volatile boolean isStart = false;

    @Override
    public void init(Context context) {
        try{
            String appId = context.getString(ResourceUtil.getStringId(context, "EYU_GDT_APPID"));
            String appSec = context.getString(ResourceUtil.getStringId(context, "EYU_GDT_SEC"));
            GDTAction.init(context,appId,appSec);
            GDTAction.start();
            Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform + "_广点通applicationInit appID="+appId);

            // customEvent catches its own failures, so a failed START_APP still lets isStart
            // become true, while a throw from GDTAction.init or start skips both.
            customEvent(context,"START_APP",null);
            isStart = true;
            // Uses GameSDKApi.gameActivity, not the context passed in.
            MeritTool.report(GameSDKApi.gameActivity, "tencent_int",null);
        }catch (Exception e){
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_Init失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_Init失败" + e.getMessage());
        }
    }

    @Override
    public void setUserUniqueID(String uniqueID) {

        try{
            GDTAction.setUserUniqueId(uniqueID);
            Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform + "--设置UID" + uniqueID);
        }catch (Exception e){
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_setUserUniqueID失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_setUserUniqueID失败" + e.getMessage());
        }

    }

    @Override
    public void applicationInit(Application app) {
    }

    @Override
    public void onLaunchApp() {

    }

    @Override
    public void onExitApp() {

    }

    @Override
    public void customEvent(Context context, String eventName, JSONObject jsonObject) {
        try {
            if ("role_login".equals(eventName)) {
                ActionUtils.onLogin("role_login", true);
            } else if ("role_create".equals(eventName)) {
                // The role name from SdkManager wins; nickName in the event JSON is only a
                // fallback, and an empty string is sent when neither is set.
                String roleName = SdkManager.getInstance().roleName;

                if (TextUtils.isEmpty(roleName)) {
                    if (ParserJsonUtils.hasAndNotNull(jsonObject,"nickName")) {
                        roleName = jsonObject.getString("nickName");
                    } else {
                        roleName = "";
                    }
                }
                ActionUtils.onCreateRole(roleName);
            } else if ("role_level_up".equals(eventName)) {
                // Level defaults to 0, and the inner try means an unreadable roleLv still reports
                // level 0 instead of aborting the event.
                int roleLv = 0;

                try {
                    if (ParserJsonUtils.hasAndNotNull(jsonObject,"roleLv")) {
                        roleLv = jsonObject.getInt("roleLv");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ActionUtils.onUpdateLevel(roleLv);
            } else if(jsonObject == null){
                GDTAction.logAction(eventName);
            }else{
                GDTAction.logAction(eventName,jsonObject);
            }
            Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform + "--设置customEvent " + eventName);
        }catch (Exception e){
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_customEvent失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_customEvent失败" + e.getMessage());
        }
    }

    @Override
    public void purchase(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel, String currency, boolean isSuccess, double amount, String orderId) {
        try{
            // AdsManager passes tencent_int and REPORT_TYPE_WEIXIN amounts undivided and the cast
            // truncates, e.g. 648.0 becomes 648; that same int goes to ActionUtils and into
            // currencyAmount.
            int intAmount = (int) amount;
            ActionUtils.onPurchase(contentType,contentName,contentId,contentNumber,paymentChannel,currency,intAmount,isSuccess);
            Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform + "_purchase成功" +intAmount);

            ArrayMap<String, String> purchaseMap = new ArrayMap<>();
            purchaseMap.put("orderId", orderId);
            purchaseMap.put("currencyAmount", String.valueOf(intAmount));
            // This report runs only if ActionUtils.onPurchase returned normally; a throw there
            // skips it.
            MeritTool.report(GameSDKApi.gameActivity, "tencent_int_purchase",purchaseMap);
        }catch (Exception e){
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_purchase失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_purchase失败" + e.getMessage());
        }
    }

    @Override
    public void register(String method, boolean success) {
        try{
            ActionUtils.onRegister(method, success);
            Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform + "_register成功");

            // Likewise called only after ActionUtils.onRegister returns, and without the method or
            // success values.
            MeritTool.report(GameSDKApi.gameActivity, "tencent_int_register",null);
        }catch (Exception e){
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_register失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_register失败" + e.getMessage());
        }
    }
}
