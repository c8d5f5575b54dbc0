/*
 * Runnable for the relogin activity. If a login is still in progress, it marks a relogin as
 * pending and starts login. Otherwise it reports failure to the login callback, or opens the
 * account login screen when there is no callback, and finishes the activity.
 */
package com.belnevex.mtsdk.adapter;

import android.content.Intent;

import com.belnevex.mtsdk.activity.MeritAccountLoginActivity;
import com.belnevex.mtsdk.activity.MeritReLoginActivity;

public class ReLoginTimeoutTask implements Runnable {
    public final MeritReLoginActivity activity;
    public ReLoginTimeoutTask(MeritReLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loginInProgress) {
            // Once this flag is set, ReLoginClickListener ignores every later click.
            activity.reloginPending = true;
            MeritReLoginActivity.startLogin(activity);
        } else {
            if (activity.loginCallback != null) {
                activity.loginCallback.EyuBoolFailCallBack(true);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, MeritAccountLoginActivity.class);
                activity.startActivity(intent, "back");
                activity.finish();
            }
        }
    }
}
