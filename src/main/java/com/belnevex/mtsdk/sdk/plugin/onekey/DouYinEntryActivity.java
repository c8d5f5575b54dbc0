/*
 * Receives the Douyin open-API result intent. onCreate passes the intent to handleIntent with this
 * activity as handler, and the handler methods forward results to the callback that DyLogin.login
 * stored. DyLogin.init and login must have run first, or getInstance() or mCallback is null.
 */
package com.belnevex.mtsdk.sdk.plugin.onekey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.belnevex.mtsdk.requests.NetWorkConst;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    public DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(NetWorkConst.EYUTAG, "DouYinEntryActivity onCreate");
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // If DyLogin was never initialised or login never set a callback, this line throws a
        // NullPointerException before the toast is shown.
        DyLogin.getInstance().mCallback.onErrorIntent(intent);
        Toast.makeText(this, "intent出错啦", Toast.LENGTH_LONG).show();
        this.finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(NetWorkConst.EYUTAG, "DouYinEntryActivity onResp");
        switch (baseResp.getType()) {
            // Only a response of type 2 is forwarded. Other types are dropped and the activity
            // stays open. finish only schedules closing, so the callback still runs afterwards.
            case 2: {
                this.finish();
                DyLogin.getInstance().mCallback.onResp(baseResp);
            }
            break;
        }

    }

}
