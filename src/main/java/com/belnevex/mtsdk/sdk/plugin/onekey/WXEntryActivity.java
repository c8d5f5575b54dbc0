/*
 * Receives results from WeChat's OpenSDK and hands them to WXLogin. On creation and on each new
 * intent, it passes the intent to the shared WXLogin's IWXAPI, with itself as the event handler.
 * If WXLogin was never initialized, onCreate simply finishes.
 */
package com.belnevex.mtsdk.sdk.plugin.onekey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belnevex.mtsdk.requests.NetWorkConst;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WXLogin.getInstance() != null) {
            WXLogin.getInstance().getWXApi().handleIntent(getIntent(), this);
        } else {
            finish();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent returns the latest delivery rather than the one
        // that created the activity.
        setIntent(intent);
        if (WXLogin.getInstance() != null) {
            WXLogin.getInstance().getWXApi().handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only SendAuth responses are cast and forwarded, after which the activity finishes. Other
        // response types do neither.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

            if (WXLogin.getInstance() != null) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // the authorization code is a credential and is not logged
                Log.e(NetWorkConst.EYUTAG, "onResp=" + authResp.errCode);
                WXLogin.getInstance().onResp(resp);
                finish();
            }
        }
    }
}
