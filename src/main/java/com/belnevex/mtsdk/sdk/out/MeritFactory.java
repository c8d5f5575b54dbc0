/*
 * Hands out one shared IMerit, a MeritImp, created on first request under the class lock, while
 * create() builds a fresh one on each call without storing it.
 */
package com.belnevex.mtsdk.sdk.out;

import android.app.Activity;

public class MeritFactory {

    public static volatile IMerit starpyImpl = null;

    public static IMerit create() {
        return new MeritImp();
    }

    public static IMerit getInstance() {
        synchronized (MeritFactory.class) {
            if (starpyImpl == null) {
                starpyImpl = MeritFactory.create();
            }
            return starpyImpl;
        }
    }

    public void showLoading(Activity activity, boolean cancelable) {
    }
}
