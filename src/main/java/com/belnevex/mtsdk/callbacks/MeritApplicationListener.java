/*
 * Hooks through which an Application passes its create, attach-base-context and
 * configuration-change events on to a listener.
 */
package com.belnevex.mtsdk.callbacks;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface MeritApplicationListener {
    void onProxyCreate(Application application);
    void onProxyAttachBaseContext(Context context);
    void onProxyConfigurationChanged(Configuration newConfig);
}
