/*
 * Creates the app-open ad manager once per process at application start and keeps it in a static
 * field.
 */
package com.ixrino.randomcall;

import android.app.Application;

public class RandomCallApplication extends Application {
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
