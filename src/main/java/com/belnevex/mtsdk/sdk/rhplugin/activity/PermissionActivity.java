/*
 * Runs a one-time runtime request for READ_PHONE_STATE and reports back through a static listener.
 * requestPermission stores the listener, then either starts this activity with operation 1 or,
 * outside API 23 to 28, calls the listener at once. onCreate asks only for permissions not yet
 * granted. If none are missing, it goes through onActivityResult instead. Each path calls the
 * listener and then finish, which clears it, so one request gives at most one callback. The
 * callback carries no grant result.
 */
package com.belnevex.mtsdk.sdk.rhplugin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belnevex.mtsdk.activity.MeritBaseSupportActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PermissionActivity
        extends MeritBaseSupportActivity {

    private static final String KEY_INPUT_OPERATION = "KEY_INPUT_OPERATION";

    public static final String[] requiredPermissions = new String[]{
            android.Manifest.permission.READ_PHONE_STATE};

    /**
     * 回调
     */
    public static RequestListener requestListener;

    public static void requestPermission(Context context,
                                         RequestListener listener) {

        requestListener = listener;

        // The range M to P is inclusive, so API 23 to 28 shows the request. API 22 or 29 skips the
        // activity and calls the listener directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra(KEY_INPUT_OPERATION, 1);
            // The caller may pass a non-Activity context, and starting an activity from one needs
            // a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestListener != null) {
            requestListener.onRequestCallback();
        }
    }

    /**
     * 获取权限列表中没有授权的项
     */
    public final ArrayList getDeniedPermissions(Activity activity, String[] requestPerms) {
        ArrayList deniedPermissions = new ArrayList();
        for (String requestPerm : requestPerms) {
            // checkSelfPermission exists only from API 23, which is the lowest level
            // requestPermission starts this activity on.
            if (activity.checkSelfPermission(requestPerm) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requestPerm);
            }
        }
        return deniedPermissions;
    }


    @Override
    public void finish() {
        // Every path calls the listener before finish, so clearing it here stops a stale listener
        // from firing on a later launch.
        requestListener = null;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if (requestListener != null) {
            requestListener.onRequestCallback();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);

        // A launch without the extra reads 0. That makes no request and only sets the layout.
        int operation = getIntent().getIntExtra(KEY_INPUT_OPERATION, 0);

        // 请求权限
        if (operation == 1) {
            // 没有设置回调，直接结束
            if (requestListener == null) {
                finish();
                return;
            }

            // 请求未授权的权限
            ArrayList denied = getDeniedPermissions(this, requiredPermissions);
            if (denied.isEmpty() == false) {
                String[] newPermission = (String[]) denied.toArray(new String[denied.size()]);
                requestPermissions(newPermission, 1);
            } else {
                // The arguments are ignored. This only reuses the notify-then-finish path when
                // every permission is already granted.
                onActivityResult(0, 0, new Intent());
            }
        }
        setContentView(ResourceUtil.getLayoutId(this, "merit_activity_auth_tip"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //if user clicks back key,just return
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Swallowing back keeps the user from leaving without the listener firing. Only a
            // permission result or onActivityResult ends the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getDeniedPermissions(this, permissions).isEmpty();
        if (requestListener != null) {
            requestListener.onRequestCallback();
        }
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }


    /**
     * The callback has no arguments, so a receiver must check the permission state itself.
     */
    public interface RequestListener {
        void onRequestCallback();
    }
}
