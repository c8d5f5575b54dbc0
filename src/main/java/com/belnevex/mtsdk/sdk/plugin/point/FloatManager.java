/*
 * Holds one process-wide FloatView behind a lazily created, double-checked singleton. init builds
 * the view for an activity on the first call and shows it. onDestory tears it down and clears the
 * reference, so the next init builds a fresh one. Both methods are synchronized and swallow any
 * exception.
 */
package com.belnevex.mtsdk.sdk.plugin.point;

import android.app.Activity;

public class FloatManager {

    public static volatile FloatManager instance;

    public static FloatManager getInstance() {
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager();
                }
            }
        }

        return instance;
    }

    //添加float视图
    public FloatView floatView;

    public FloatManager() {
    }

    //初始化浮点登录界面
    public synchronized void init(Activity activity) {
        try {
            if (floatView == null) {
                floatView = new FloatView(activity);
            }
            floatView.show();
        } catch (Exception e) {
        }
    }

    //释放登录界面
    public synchronized void onDestory() {
        try {
            if (floatView != null) {
                floatView.destroy();
                floatView = null;
            }
        } catch (Exception e) {
        }
    }
}
