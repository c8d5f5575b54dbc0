/*
 * Opens a URL when run, either in the SDK's own web activity or in an external browser picked from
 * a chooser. The external path does nothing if no app can handle the URL, and it swallows any
 * exception. Being a Runnable, it can be posted to a handler or UI thread.
 */
package com.belnevex.mtsdk.callbackhelpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belnevex.mtsdk.activity.MeritWebJumpActivity;

/**
 * 打开 URL 的 Runnable。
 */
public final class UrlOpener implements Runnable {

    public final boolean useInternalWeb;
    public final Activity activity;
    public final String url;

    public UrlOpener(boolean useInternalWeb, Activity activity, String url) {
        this.useInternalWeb = useInternalWeb;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (useInternalWeb) {
            Intent intent = new Intent(activity, MeritWebJumpActivity.class);
            // The web activity reads the address from the "url" extra.
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                // Without this check startActivity would throw when no installed app handles the
                // link; here the call silently does nothing.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }
            } catch (Exception ignored) {
            }
        }
    }
}
