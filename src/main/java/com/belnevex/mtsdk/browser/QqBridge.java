package com.belnevex.mtsdk.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.belnevex.mtsdk.FAQ.MeritFaqActivity;
import com.belnevex.mtsdk.MeritTool;

/**
 * JS object "kf_center" of the FAQ page; the same behaviour as adapter.QqJsBridge.
 */
public class QqBridge {
    public final MeritFaqActivity activity;

    public QqBridge(MeritFaqActivity meritFaqActivity) {
        this.activity = meritFaqActivity;
    }

    @JavascriptInterface
    public void talk_qq(final String qq) {
        // Without a QQ app the number is copied to the clipboard instead.
        if (qq != null) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", qq);
                    clipboard.setPrimaryClip(clip);
                    MeritTool.toast(activity, "客服QQ复制成功，请到QQ中搜索添加", false);
                } catch (Exception e1) {
                    MeritTool.toast(activity, "客服QQ复制失败，请到QQ中自行添加", false);
                }
            }
        } else {
            MeritTool.toast(activity, "QQ格式错误", false);
        }
    }
}
