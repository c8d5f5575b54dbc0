/*
 * Holds one IWXAPI registered with an app id and runs a WeChat authorization. doLogin stores the
 * caller's handler, then either reports failure at once or sends a SendAuth request. The response
 * returns through WXEntryActivity, which calls onResp to deliver it. init must run before
 * getInstance returns non-null, and later init calls are ignored even with a different id.
 */
package com.belnevex.mtsdk.sdk.plugin.onekey;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXLogin {

    public static WXLogin mWXLogin = null;

    public IWXAPI mWXApi;

    public IWXAPIEventHandler mCallback;

    public IWXAPI getWXApi(){ return mWXApi;}

    public WXLogin(Context context, String id){
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(id);
    }

    public static void init(Context context, String id){
        if(mWXLogin == null){
            mWXLogin = new WXLogin(context, id);
        }
    }

    public static WXLogin getInstance(){
        return mWXLogin;
    }

    private boolean check(){
        if(!mWXApi.isWXAppInstalled()){

            return false;
        } else if (mWXApi.getWXAppSupportAPI() < 570425345){
            // installed WeChat is below the minimum supported API level
            return false;
        } else{
            return true;
        }
    }

    /**
     * callback must not be null: the failure path calls it directly. When check fails, a synthetic
     * response with errCode -1 is delivered synchronously and no request is sent.
     */
    public void doLogin(IWXAPIEventHandler callback)
    {
        this.mCallback = callback;

        if (!check()) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = -1;
            resp.errStr = "没有安装微信或不支持微信登录，请使用其他方式登录";
            this.mCallback.onResp(resp);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        mWXApi.sendReq(req);
    }

    /**
     * Clears the callback after delivering, so a second response for the same request is dropped.
     */
    public void onResp(BaseResp resp){
        if (this.mCallback == null) {
            return;
        }

        this.mCallback.onResp(resp);
        this.mCallback = null;
    }
}
