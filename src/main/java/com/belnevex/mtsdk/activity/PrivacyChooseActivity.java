/*
 * Gates a flow behind a privacy prompt. When the value stored under
 * NetWorkConst.kEYU_USER_READPRIVACY is empty and no PrivacyDialog is showing, a PrivacyDialog is
 * shown, either directly over a caller's activity or over this activity, which
 * requestPrivacyChoose starts with input type 1. Otherwise the listener is called at once, unless
 * a dialog is already showing. The static requestListener keeps the latest listener from
 * requestPrivacyChoose, while this activity hands its own dialog a PrivacyChooseListener wrapping
 * itself.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.belnevex.mtsdk.adapter.PermissionApiCallback;
import com.belnevex.mtsdk.adapter.PrivacyChooseListener;
import com.belnevex.mtsdk.dialog.PrivacyDialog;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

/**
 * 隐私授权选择页面。
 */
public class PrivacyChooseActivity extends Activity {

    /**
     * 输入类型
     */
    private static final String KEY_INPUT_TYPE = "KEY_INPUT_TYPE";

    /**
     * 输入类型
     */
    public int inputType;

    /**
     * Shared by all instances; each requestPrivacyChoose call replaces it, even with null.
     */
    public static PermissionActivity.RequestListener requestListener;

    public static int getInputType(PrivacyChooseActivity activity) {
        return activity.inputType;
    }

    /**
     * 返回隐私权限选择回调
     * @param activity  {@link Activity}
     */
    public static void requestPrivacyDialog(Activity activity, PermissionActivity.RequestListener listener) {
        // With a dialog already showing, neither branch does anything, so the listener is not
        // called now.
        if (SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY).equals("") && !PrivacyDialog.showing) {
            PrivacyDialog dialog = new PrivacyDialog(activity);
            // The dialog reports its result through PermissionApiCallback, which wraps the given
            // listener.
            dialog.setApiCallback(new PermissionApiCallback(listener));
            dialog.show();
        } else {
            if (!PrivacyDialog.showing) {
                if (null != listener) {
                    listener.onRequestCallback();
                }
            }
        }
    }

    /**
     * 返回隐私权限选择回调
     * @param context  {@link Context}
     */
    public static void requestPrivacyChoose(Context context, PermissionActivity.RequestListener listener){
        requestListener = listener;
        if (SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY).equals("") && !PrivacyDialog.showing) {
            Intent chooseIntent = new Intent(context, PrivacyChooseActivity.class);
            // Read back in onCreate; without this extra inputType stays 0.
            chooseIntent.putExtra(KEY_INPUT_TYPE, 1);
            // Needed because the context passed in may not be an Activity.
            chooseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooseIntent);
        } else {
            // As in requestPrivacyDialog, a showing dialog is left to answer; when it is this
            // page's, its consent reaches the latest requestListener through PrivacyChooseListener.
            if (requestListener != null && !PrivacyDialog.showing) {
                requestListener.onRequestCallback();
            }
        }
    }

    /**
     * Static entry point to launchMainActivity, usable from outside the class.
     */
    public static void openMain(PrivacyChooseActivity activity) {
        activity.launchMainActivity();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 removes the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getWindow() && null != getWindow().getDecorView()) {
            // Color 0 is transparent.
            getWindow().getDecorView().setBackgroundColor(0);
        }
        // 获取传递过来的输入类型
        Intent intent = getIntent();
        if (null != intent) {
            inputType = intent.getIntExtra(KEY_INPUT_TYPE, 0);
        }
        // This activity's own dialog, so its result reaches PrivacyChooseListener rather than
        // requestListener directly.
        requestPrivacyDialog(this, new PrivacyChooseListener(this));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public final void launchMainActivity() {
        try {
            Intent videoIntent;
            // The target class is looked up by name at runtime; if it is absent, the exception is
            // swallowed and this activity stays open.
            videoIntent = new Intent(this, Class.forName("demo.MainActivity"));
            videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(videoIntent);
            overridePendingTransition(0, 0);
            finish();
        } catch (Exception e) {
        }
    }
}
