// Stand-in for the maker's business SDK application base (BBase daemon): the Application that TPApplication extends.
package com.daltedex.business.base;

import android.app.Application;
import android.util.Log;

public abstract class BBaseDaemonApplication extends Application {

    /** The package id the SDK runs under (the host's application id). */
    public abstract String getApplicationId();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("BBaseDaemonApplication", "started for " + getApplicationId() + " in " + getPackageName());
    }
}
