/*
 * Receives the Douyin authorization result. On success it sends the returned auth code to
 * MeritApiClient.networkWithregLoginByCode under channel "DYAPP", with a DouyinLoginCallback built
 * from this handler. On failure it toasts the error code and message. Both branches skip all work
 * when the fragment has no activity.
 */
package com.belnevex.mtsdk.listener;

import android.content.Intent;
import android.util.Log;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.network.MeritApiClient;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;

public class DouyinAuthHandler implements IApiEventHandler {
    public final SeleteLoginFragment fragment;

    public DouyinAuthHandler(SeleteLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Error intents and requests are ignored; only responses drive the login.
     */
    @Override
    public void onErrorIntent(Intent intent) {

    }

    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The cast assumes every response delivered here is an authorization response.
        Authorization.Response resp = (Authorization.Response) baseResp;
        if (baseResp.isSuccess()) {
            Log.i(NetWorkConst.EYUTAG, "" + resp.authCode);
            DouyinLoginCallback callback = new DouyinLoginCallback(this);
            if (fragment.getActivity() != null) {
                MeritApiClient.networkWithregLoginByCode(fragment.getActivity(), "", resp.authCode, "", "DYAPP", "", "",callback);
                MeritTool.toast(fragment.getActivity(), "授权成功", false);
            }

        } else {
            if (fragment.getActivity() != null) {
                // With errorCode 5 and errorMsg "x" the text reads "授权失败 5 x ".
                MeritTool.toast(fragment.getActivity(), String.format("授权失败 %s %s ", String.valueOf(baseResp.errorCode), resp.errorMsg), false);
            }
        }
    }
}
