/*
 * Forwards the app's lifecycle callbacks to the MeritAppImp singleton, but only in the main
 * process, which it finds by matching the current process name to the package name. onCreate
 * starts GmManager in every process and passes true or false to say whether this is the main one.
 * Since isMain looks up the process each time, every callback makes a fresh ActivityManager query.
 * getResources also caps the font scale so text never renders larger than the default size.
 */
package com.belnevex.mtsdk.requests;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.belnevex.mtsdk.sdk.out.MeritAppImp;
import com.belnevex.mtsdk.sdk.plugin.gm.GmManager;

/**
 * 用于适配和代理application启动的回调。
 */
public class MeritApplication extends Application {

    /**
     * Finds the running-process entry whose pid matches this process and returns its name. It
     * returns "" when no entry matches, when the name is empty, or when any exception occurs, such
     * as a null process list, which the empty catch swallows.
     */
    private String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return TextUtils.isEmpty(appProcess.processName) ? "" : appProcess.processName;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    private boolean isMain() {
        try {
            // The process named exactly after the package is main; processes declared with
            // android:process get other names and return false. An unknown name ("") counts as
            // main, as an exception below does, so the proxy callbacks still run.
            String name = getCurProcessName(this);
            if (name.isEmpty() || name.equals(getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the proxy gets the base context first; other
        // processes get only the super call.
        if(isMain()) {
            MeritAppImp.getInstance().onProxyAttachBaseContext(base);
        }
    }
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // For example, a system fontScale of 1.3 is set to 1.0 and pushed back through
            // updateConfiguration, while 0.85 is left alone. The shared Configuration is changed
            // in place, so later readers see the capped value.
            if (configuration != null && configuration.fontScale > 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(isMain()) {
            MeritAppImp.getInstance().onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(isMain()) {
            // The second getCurProcessName call runs the process lookup again only to build the
            // log text.
            Log.i(NetWorkConst.EYUTAG, "MeritApplication main onCreate " + getCurProcessName(this));
            // GmManager is initialised before onProxyCreate, so the proxy runs after it in the
            // main process.
            GmManager.applicationInit(this, true);
            MeritAppImp.getInstance().onProxyCreate(this);
        } else {
            Log.i(NetWorkConst.EYUTAG, "MeritApplication not main onCreate " + getCurProcessName(this));
            GmManager.applicationInit(this, false);
        }
    }

}
