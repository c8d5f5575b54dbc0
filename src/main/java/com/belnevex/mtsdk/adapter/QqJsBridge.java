/*
 * JavaScript bridge that lets a web page open a QQ chat for a given number; if the chat link
 * cannot be started, it copies the number to the clipboard and tells the user by toast.
 */
package com.belnevex.mtsdk.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.belnevex.mtsdk.MeritTool;

public class QqJsBridge {
    public final Activity activity;

    public QqJsBridge(Activity meritWebJumpActivity) {
        this.activity = meritWebJumpActivity;
    }

    @JavascriptInterface
    public void talk_qq(final String qq) {
        if (qq != null) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to start the chat, such as no app handling the scheme, falls back to
                // copying the number.
                try {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", qq);
                    clipboard.setPrimaryClip(clip);
                    MeritTool.toast(activity, "客服QQ复制成功，请到QQ中搜索添加", false);
                } catch (Exception copyError) {
                    MeritTool.toast(activity, "客服QQ复制失败，请到QQ中自行添加", false);
                }
            }
        } else {
            MeritTool.toast(activity, "QQ格式错误", false);
        }
    }
}
