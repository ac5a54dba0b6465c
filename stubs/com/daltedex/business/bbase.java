// Stand-in for the maker's bbase SDK entry (com.daltedex.business.bbase): the SDK is not in the repo; this one keeps the token, the ad manager and the usage log locally.
package com.daltedex.business;

import android.app.Application;
import android.util.Log;

import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.func.upgrade.UpgradeManager;
import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.Map;

/**
 * Static entry of the SDK. init(Application) must run first (app() and the ads need the
 * application); the token is kept through PrefUtil.
 */
public final class bbase {
    private static final String TAG = "bbase";
    private static final String KEY_TOKEN = "bbase_token";

    private static volatile Application sApp;
    private static final CarrackManager sCarrack = new CarrackManager();
    private static final Usage sUsage = new Usage();

    private bbase() {
    }

    public static void init(Application app) {
        sApp = app;
        Log.i(TAG, "init " + app.getPackageName());
    }

    public static Application app() {
        return sApp;
    }

    public static CarrackManager carrack() {
        return sCarrack;
    }

    public static Usage usage() {
        return sUsage;
    }

    public static String getToken() {
        return PrefUtil.getKeyString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        PrefUtil.setKey(KEY_TOKEN, token);
        Log.i(TAG, "token set");
    }

    /** Extension points the app plugs its own managers into. */
    public static final class Ext {
        private Ext() {
        }

        /** Registers the app's upgrade manager and initialises it. */
        public static void setUpgradeManager(UpgradeManager manager) {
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
