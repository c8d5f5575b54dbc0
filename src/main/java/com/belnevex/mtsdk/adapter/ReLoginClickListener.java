/*
 * Click handler that acts only while a login is in progress and no relogin is pending: it clears
 * the activity's handler queue and posts the login runnable at once.
 */
package com.belnevex.mtsdk.adapter;

import android.view.View;

import com.belnevex.mtsdk.activity.MeritReLoginActivity;

public class ReLoginClickListener implements View.OnClickListener {
    public final MeritReLoginActivity activity;
    public ReLoginClickListener(MeritReLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loginInProgress && !activity.reloginPending) {
            activity.loginInProgress = false;
            // Passing null removes every queued callback and message on that handler before the
            // login runnable is posted.
            MeritReLoginActivity.getHandler(activity).removeCallbacksAndMessages(null);
            MeritReLoginActivity.getHandler(activity).post(MeritReLoginActivity.getLoginRunnable(activity));
        }
    }
}
