/*
 * Hands the application to utilcodex's Utils before the demo's own start-up runs, so every later
 * utilcodex call finds it already set.
 */
package com.belnevex.demo;

import com.blankj.utilcode.util.Utils;

/**
 * The demo's own Application, plus the one step that utilcodex's manifest provider takes on a
 * device before onCreate: handing the app to Utils. Robolectric installs no library providers, and
 * without it a network thread that reaches SPUtils first breaks utilcodex for the whole run.
 */
public class DemoTestApplication extends DemoApplication {
    @Override
    public void onCreate() {
        Utils.init(this);
        super.onCreate();
    }
}
