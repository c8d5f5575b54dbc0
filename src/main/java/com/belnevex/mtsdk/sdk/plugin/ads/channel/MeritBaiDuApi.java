/*
 * Sends attribution events to the BaiduAction library for the baidu_int channel. applicationInit
 * starts the library with an app id and secret read from string resources, while init sets the
 * clip flag, a permission result, the OAID and the privacy status. Custom events, registration and
 * purchases become logAction calls. Every method that touches the library catches both Exception
 * and NoClassDefFoundError and only logs them, so failures never reach AdsManager.
 */
package com.belnevex.mtsdk.sdk.plugin.ads.channel;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.IBaseAds;

import org.json.JSONObject;

public class MeritBaiDuApi implements IBaseAds {

    @Override
    public void init(Context context) {

        try{
            // init enables clip and applicationInit disables it, so the value left is that of
            // whichever of the two ran last.
            BaiduAction.enableClip(true);
            // Passes a granted result for READ_PHONE_STATE without showing any permission dialog.
            BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
            BaiduAction.setOaid(MeritHeader.oaid);

            BaiduAction.setPrivacyStatus(1);
            Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform + "Baidu_Init success " );
        }catch (Exception e){
            // NoClassDefFoundError needs its own catch because it is an Error, not an Exception,
            // and is thrown when BaiduAction's classes cannot be loaded.
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_init失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_init失败" + e.getMessage());
        }
    }

    @Override
    public void setUserUniqueID(String uniqueID) {

        try{

            Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform + "--设置UID" + uniqueID);
        }catch (Exception e){
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_setUserUniqueID失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_setUserUniqueID失败" + e.getMessage());
        }

    }

    @Override
    public void applicationInit(Application app) {
        try{
            // A non-numeric EYU_BAIDU_APPID makes Long.parseLong throw NumberFormatException,
            // which is logged and stops BaiduAction.init from running.
            String appId = app.getString(ResourceUtil.getStringId(app, "EYU_BAIDU_APPID"));
            String appSec = app.getString(ResourceUtil.getStringId(app, "EYU_BAIDU_SEC"));
            BaiduAction.setPrintLog(true);
            // The library takes the app id as a long, hence the parse of the resource string
            // above.
            BaiduAction.init(app,Long.parseLong(appId),appSec);
            BaiduAction.setActivateInterval(app,7);
            BaiduAction.enableClip(false);
            Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform + "Baidu_applicationInit appID= "+appId );
        }catch (Exception e){
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_applicationInit失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_applicationInit失败" + e.getMessage());
        }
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
            // eventName and jsonObject are passed through unchanged; unlike MeritGDTApi there is
            // no special handling of role events.
            BaiduAction.logAction(eventName,jsonObject);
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
            // AdsManager does not scale amounts for baidu_int, so the value arrives undivided; the
            // cast truncates toward zero, e.g. 648.0 becomes 648 and 6.99 becomes 6.
            int intAmount = (int) amount;
            JSONObject jsonObject = new JSONObject();
            // Only the amount goes into this event; the content, currency, order and success
            // arguments are not part of it.
            jsonObject.put("purchase_money",intAmount);
            BaiduAction.logAction("PURCHASE",jsonObject);
            Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform + "_purchase成功" +intAmount);
        }catch (Exception e){
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_purchase失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_purchase失败" + e.getMessage());
        }
    }

    @Override
    public void register(String method, boolean success) {
        try{
            // method and success are not passed on; each call logs the same REGISTER action.
            BaiduAction.logAction("REGISTER");
            Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform + "_register成功");

        }catch (Exception e){
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_register失败" +  e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + MeritHeader.ReportPlatform + "_register失败" +  e.getMessage());
        }
    }
}
