/*
 * Application class whose onCreate only runs JWApplication's own startup.
 */
package com.belnevex.demo;

import com.fenreren.domesticsdk.requests.JWApplication;

public class DemoApplication extends JWApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
