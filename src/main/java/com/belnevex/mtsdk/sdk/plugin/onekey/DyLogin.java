/*
 * Keeps one process-wide instance that configures the Douyin open-API factory with a client key.
 * login starts a user_info authorization and stores the handler that DouYinEntryActivity calls
 * with the result. init must run before getInstance returns anything but null.
 */
package com.belnevex.mtsdk.sdk.plugin.onekey;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DyLogin {

    /**
     * Set by the first init call only; later calls with a different client key are ignored.
     */
    public static DyLogin mDYLogin;
    public IApiEventHandler mCallback;

    public DyLogin(Context application, String clientKey) {

        DouYinOpenApiFactory.setDebuggable(true);

        DouYinOpenConfig config = new DouYinOpenConfig(clientKey);

        // Configures the factory globally, so every later DouYinOpenApiFactory.create uses this
        // client key.
        DouYinOpenApiFactory.init(config);
    }

    public static void init(Context application, String clientKey) {
        if (mDYLogin == null) {
            mDYLogin = new DyLogin(application, clientKey);
        }
    }

    public static DyLogin getInstance() {
        return mDYLogin;

    }

    public void login(Activity context, IApiEventHandler callback) {
        // Overwritten on each login, so only the most recent handler receives the response.
        mCallback = callback;
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(context);
        Authorization.Request request = new Authorization.Request();
        // Requests the user_info permission scope for the authorization.
        request.scope = "user_info";
        douyinOpenApi.authorize(request);
    }
}
