package com.daltedex.smartdialer.model;

import android.content.Context;

/**
 * Holds the application context for the app's model classes.
 */
public class ModelManager {
    private static Context sContext;

    public static void initialize(Context context) {
        // The application context is kept so no activity is held; the passed context is used when
        // it has none.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Runs once consent is given, in a process that may not have called initialize.
     */
    public static void setupEnvironment(Context context) {
        if (sContext == null) {
            initialize(context);
        }
    }

    /**
     * Null until initialize or setupEnvironment has run.
     */
    public static Context getContext() {
        return sContext;
    }
}
