/*
 * Sends the four encrypted requests of the account and payment flow: init, login, payment init and
 * payment order. Each request posts two form fields: ts holds the current time in milliseconds and
 * d holds the payload encrypted with that same ts. The response goes to a handler class that
 * reports to the MeritRhNetWorkCallBack set through setCallBack. RhInitHandler retries failed
 * inits using the static retryCount, and a successful payment init leads RhPayInitHandler to call
 * rhPayOrder, so the two payment calls run in that order.
 */
package com.belnevex.mtsdk.rh;

import android.app.Activity;
import android.util.ArrayMap;

import com.belnevex.mtsdk.callbacks.MeritRhNetWorkCallBack;
import com.belnevex.mtsdk.core.base.bean.MeritBaseRequestBean;
import com.belnevex.mtsdk.core.base.bean.RhPayInitBean;
import com.belnevex.mtsdk.core.base.bean.RhPayOrderBean;
import com.belnevex.mtsdk.core.base.util.GsonUtil;
import com.belnevex.mtsdk.crypto.CryptoUtil;
import com.belnevex.mtsdk.network.HttpEventListenerFactory;
import com.belnevex.mtsdk.requests.NetHostConst;
import com.tsy.sdk.myokhttp.MyOkHttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RhApi {
    /**
     * Handlers read it through getCallBack only when a response arrives, so it can be set or
     * replaced after a request is enqueued.
     */
    public MeritRhNetWorkCallBack callBack;
    /**
     * Static, so init failures from every RhApi instance count against the same budget;
     * RhInitHandler spends it.
     */
    public static int retryCount = 3;


    public static MeritRhNetWorkCallBack getCallBack(RhApi rhApi) {
        return rhApi.callBack;
    }

    // Returns the count before decrementing
    public static int decrementRetryCount() {
        // Post-decrement: with retryCount at 3 this returns 3 and leaves 2.
        return retryCount--;
    }

    public void setCallBack(MeritRhNetWorkCallBack callBack) {
        this.callBack = callBack;
    }


    public void rhInit(final Activity activity, MeritBaseRequestBean requestBean) {
        // Only init builds its own client, with 20-second connect, read and write timeouts and the
        // shared HTTP event listener; the other calls use a default MyOkHttp.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .eventListenerFactory(HttpEventListenerFactory.FACTORY).connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        MyOkHttp myOkHttp = new MyOkHttp(okHttpClient);
        // The same timestamp string is sent in clear and used as the encryption input, so both
        // fields of one request must come from this one value.
        String ts = System.currentTimeMillis() + "";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ts", ts);
        params.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(requestBean), ts));
        myOkHttp.post().url(NetHostConst.SDKAPI_URL + "init")
                .params(params)
                .tag("rhinit")
                .enqueue(new RhInitHandler(this, activity, requestBean));

    }

    /**
     * data is already a string and is encrypted as given, unlike the other calls, which first
     * serialize a bean to JSON.
     */
    public void rhLogin(Activity activity, String data) {
        MyOkHttp myOkHttp = new MyOkHttp();

        String ts = System.currentTimeMillis() + "";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ts", ts);
        params.put("d", CryptoUtil.encryptTS(data, ts));
        myOkHttp.post().url(NetHostConst.USER_URL + "user/login")
                .params(params)
                .tag("rhlogin")
                .enqueue(new RhLoginHandler(this, activity));
    }

    public void rhPayInit(Activity activity, RhPayInitBean bean) {
        MyOkHttp myOkHttp = new MyOkHttp();

        String ts = System.currentTimeMillis() + "";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ts", ts);
        params.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(bean), ts));
        myOkHttp.post().url(NetHostConst.PAY_URL + "pay/init")
                .params(params)
                .tag("rhlogin")
                .enqueue(new RhPayInitHandler(this, activity));

    }


    /**
     * Called by RhPayInitHandler after a successful payment init; its result goes to payResult.
     */
    public void rhPayOrder(Activity activity, RhPayOrderBean bean) {
        MyOkHttp myOkHttp = new MyOkHttp();

        String ts = System.currentTimeMillis() + "";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ts", ts);
        params.put("d", CryptoUtil.encryptTS(GsonUtil.toJson(bean), ts));
        myOkHttp.post().url(NetHostConst.PAY_URL + "pay/order")
                .params(params)
                .tag("payorder")
                .enqueue(new RhPayOrderHandler(this));

    }

}
