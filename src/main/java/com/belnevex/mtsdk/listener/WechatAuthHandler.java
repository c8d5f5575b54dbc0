/*
 * Receives the WeChat authorization result. On ERR_OK it sends the returned code to
 * MeritApiClient.networkWithregLoginByCode under channel "WXAPP", with a WechatLoginCallback built
 * from this handler, and toasts success. Otherwise it toasts the error code and text. Nothing
 * happens when the fragment has no activity, and requests are ignored.
 */
package com.belnevex.mtsdk.listener;

import android.util.Log;

import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WechatAuthHandler implements IWXAPIEventHandler {
    public final SeleteLoginFragment fragment;

    public WechatAuthHandler(SeleteLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The cast assumes every response here is a SendAuth response.
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = resp.code;
            Log.i(NetWorkConst.EYUTAG, "" + resp.code);
            WechatLoginCallback callback = new WechatLoginCallback(this);
            if (fragment.getActivity() != null) {
                MeritApiClient.networkWithregLoginByCode(fragment.getActivity(), "", code, "", "WXAPP", "", "",callback);
                MeritTool.toast(fragment.getActivity(), "授权成功", false);
            }

        } else {
            if (fragment.getActivity() != null) {
                // With errCode 3 and errStr "x" the text reads "授权失败 3 x ".
                MeritTool.toast(fragment.getActivity(), String.format("授权失败 %s %s ", String.valueOf(resp.errCode), resp.errStr), false);
            }
        }
    }
}
