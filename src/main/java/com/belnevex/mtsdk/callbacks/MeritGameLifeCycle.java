/*
 * Receives an Activity's lifecycle events, along with an application-init hook, new intents and
 * activity results, each paired with the Activity it concerns.
 */
package com.belnevex.mtsdk.callbacks;

import android.app.Activity;
import android.content.Intent;

public interface MeritGameLifeCycle {

    void applicationInit(Activity activity);

    void onCreate(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);
}
