/*
 * Stores itself in a static field in onCreate, and getInstance and getContext read that field.
 */
package com.bralerix.plugin.manager;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps the one instance so that code without a Context of its own can reach
 * the application context.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Called before Application.onCreate, while instance is still null, this throws
        // NullPointerException.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
