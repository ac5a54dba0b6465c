// Stand-in for the maker's bbase SDK entry (com.daltedex.business.bbase): the SDK is not in the repo; this one keeps the token, the ad manager and the usage log locally.
package com.daltedex.business;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.func.upgrade.UpgradeManager;

import java.util.Map;

/**
 * Static entry of the SDK. init(Application) must run first (app(), the stored token and the ads
 * need the application); the token is kept in SharedPreferences.
 */
public final class bbase {
    private static final String TAG = "bbase";
    private static final String PREF_NAME = "bbase";
    private static final String KEY_TOKEN = "token";

    private static volatile Application sApp;
    private static volatile String sToken;
    private static final CarrackManager sCarrack = new CarrackManager();
    private static final Usage sUsage = new Usage();

    private bbase() {
    }

    public static void init(Application app) {
        sApp = app;
        Log.i(TAG, "init " + app.getPackageName());
    }

    public static Application app() {
        if (sApp == null) {
            throw new IllegalStateException("bbase.init(Application) was not called");
        }
        return sApp;
    }

    public static CarrackManager carrack() {
        return sCarrack;
    }

    public static Usage usage() {
        return sUsage;
    }

    public static String getToken() {
        if (sToken == null && sApp != null) {
            sToken = prefs().getString(KEY_TOKEN, "");
        }
        return sToken == null ? "" : sToken;
    }

    public static void setToken(String token) {
        sToken = token;
        if (sApp != null) {
            prefs().edit().putString(KEY_TOKEN, token).apply();
        }
        Log.i(TAG, "token set, empty: " + (token == null || token.isEmpty()));
    }

    private static SharedPreferences prefs() {
        return sApp.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Extension points the app plugs its own managers into. */
    public static final class Ext {
        private static volatile UpgradeManager sUpgradeManager;

        private Ext() {
        }

        /** Registers the app's upgrade manager and initialises it. */
        public static void setUpgradeManager(UpgradeManager manager) {
            sUpgradeManager = manager;
            manager.init();
            Log.i(TAG, "upgrade manager: " + manager.getClass().getName());
        }
    }

    /** Ad events (shown, clicked, closed) per ad slot; written to the log. */
    public static final class Usage {

        Usage() {
        }

        public void recordADShown(int tu, String guid, Map<String, Object> extra) {
            record("shown", tu, guid, extra);
        }

        public void recordADClick(int tu, String guid, Map<String, Object> extra) {
            record("click", tu, guid, extra);
        }

        public void recordADClose(int tu, String guid, Map<String, Object> extra) {
            record("close", tu, guid, extra);
        }

        private void record(String event, int tu, String guid, Map<String, Object> extra) {
            Log.i(TAG, "ad " + event + " tu=" + tu + (guid == null ? "" : " guid=" + guid)
                    + (extra == null ? "" : " " + extra));
        }
    }
}
