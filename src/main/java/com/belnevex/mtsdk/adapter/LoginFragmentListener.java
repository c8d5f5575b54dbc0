/*
 * Permission request listener for the account login activity: when the request callback fires, it
 * builds a new SeleteLoginFragment and adds it to the activity.
 */
package com.belnevex.mtsdk.adapter;

import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.sdk.module.fragment.login.SeleteLoginFragment;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

/**
 * 请求完成后在 {@link MeritAccountLoginActivity} 中显示登录方式选择界面
 */
public class LoginFragmentListener implements PermissionActivity.RequestListener {
    public final MeritAccountLoginActivity activity;
    public LoginFragmentListener(MeritAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestCallback() {
            SeleteLoginFragment saveLocalFragment = new SeleteLoginFragment();
            // The contentFrame container id is looked up by name through ResourceUtil on every
            // callback.
            activity.addFragmentToActivity(activity.getSupportFragmentManager(),
                    saveLocalFragment, ResourceUtil.getId(activity, "contentFrame"));
    }
}
