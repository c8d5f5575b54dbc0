/*
 * After permission is granted in the privacy choice activity, it either closes that activity and
 * notifies its static request listener, or opens the main screen, depending on the activity's
 * input type.
 */
package com.belnevex.mtsdk.adapter;

import com.belnevex.mtsdk.activity.PrivacyChooseActivity;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

/**
 * {@link PrivacyChooseActivity} 中权限取得后的回调。
 */
public class PrivacyChooseListener implements PermissionActivity.RequestListener {
    public final PrivacyChooseActivity activity;
    public PrivacyChooseListener(PrivacyChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestCallback() {
        // Only input type 1 takes the finish path; any other value opens main.
        if (PrivacyChooseActivity.getInputType(activity) == 1) {
            activity.finish();
            if (PrivacyChooseActivity.requestListener != null) {
                PrivacyChooseActivity.requestListener.onRequestCallback();
            }
        } else {
            PrivacyChooseActivity.openMain(activity);
        }
    }
}
