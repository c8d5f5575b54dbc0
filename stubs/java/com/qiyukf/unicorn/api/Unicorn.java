// Stand-in for the Qiyu customer-service SDK (not served by any registry): keeps the config and the chat user, opens a plain chat page.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

/**
 * Ready (isInit) once both config and initSdk have run, in either order. Results of logout and
 * setUserInfo are posted to the main looper, as the real library answers on the UI thread.
 */
public final class Unicorn {

    private static final String TAG = "Unicorn";

    private static volatile boolean sdkInited;
    private static volatile boolean configured;
    private static volatile String appKey;
    /** The options given to config, read by the chat page. */
    public static volatile YSFOptions options;
    private static volatile YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static void initSdk() {
        sdkInited = true;
    }

    /**
     * This stub ignores the context and the image loader and always returns true, unlike the SDK,
     * which sets itself up with them.
     */
    public static boolean config(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        configured = true;
        return true;
    }

    public static boolean isInit() {
        return sdkInited && configured;
    }

    /**
     * Logs the request with the current chat user and starts the chat page.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        YSFUserInfo user = userInfo;
        Log.i(TAG, "openServiceActivity title=" + title + " uri=" + source.uri + " appKey=" + appKey
                + " userId=" + (user == null ? null : user.userId));
        Intent intent = new Intent(context, ServiceMessageActivity.class).putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void logout(final RequestCallback<Void> callback) {
        userInfo = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    public static boolean setUserInfo(YSFUserInfo info, final RequestCallback<Void> callback) {
        userInfo = info;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    /**
     * A plain chat page: the title bar above an empty message area.
     */
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup titleBar) {
        // This stub ignores the title and the source, whereas the SDK builds its chat page from
        // them.
        ServiceMessageFragment page = new ServiceMessageFragment();
        page.titleBar = titleBar;
        return page;
    }
}
