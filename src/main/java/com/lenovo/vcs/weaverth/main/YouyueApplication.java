package com.lenovo.vcs.weaverth.main;

import android.app.Application;
import android.content.Context;

/**
 * Base application of the app. It keeps the running application so that code without a context of
 * its own (ops, push handlers, helpers) can reach the application context through the static
 * accessors below; they all hand back the same application object.
 */
public class YouyueApplication extends Application {

    /**
     * Null until the process creates the application, so every accessor returns null before then.
     */
    private static YouyueApplication instance;

    public YouyueApplication() {
        // Set when the process creates the application, before any provider or component runs.
        instance = this;
    }

    public static YouyueApplication getInstance() {
        return instance;
    }

    public static Context getYouyueAppContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the same object the constructor already stored, so all five accessors keep
        // returning this application.
        instance = this;
    }
}
