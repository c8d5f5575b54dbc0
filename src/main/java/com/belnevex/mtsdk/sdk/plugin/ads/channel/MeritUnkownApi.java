/*
 * Handles platforms that need no attribution reporting. Every IBaseAds method only writes a log
 * line tagged with MeritHeader.ReportPlatform, except applicationInit, which does nothing.
 */
package com.belnevex.mtsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.belnevex.mtsdk.MeritHeader;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.plugin.ads.IBaseAds;

import org.json.JSONObject;

/**
 * 无需上报的平台，只打印日志
 */
public class MeritUnkownApi implements IBaseAds {
    @Override
    public void applicationInit(Application application) {

    }

    @Override
    public void init(Context context) {
        // ReportPlatform is read at each call, so the logged name follows the static field's
        // current value.
        Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform+" init 无需上报");

    }

    @Override
    public void setUserUniqueID(String uniqueID) {
        Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform+" setUserUniqueID 无需上报");

    }

    @Override
    public void onLaunchApp() {
        Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform+" onLaunchApp 无需上报");
    }

    @Override
    public void onExitApp() {
        Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform+" onExitApp 无需上报");
    }

    @Override
    public void purchase(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel, String currency, boolean isSuccess, double amount, String orderId) {
        Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform+" purchase 无需上报");
    }

    @Override
    public void register(String type, boolean isSuccess) {
        Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform+" register 无需上报");
    }

    @Override
    public void customEvent(Context context, String event, JSONObject eventObject) {
        // This is the only method that logs one of its arguments, the event name; eventObject is
        // ignored.
        Log.i(NetWorkConst.EYUTAG, "✅====" + MeritHeader.ReportPlatform+" customEvent "+event);
    }

}
