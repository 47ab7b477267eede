/*
 * Stores the application context in a static field during onCreate, so static helpers such as
 * DeviceCompat can reach resources and the package manager; getAppContext returns null until then.
 */
package com.mivorio.dev466877.app1026234;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps its context for code that has none of its own (providers,
 * static helpers).
 */
public class MivorioApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
