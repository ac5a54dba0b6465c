/*
 * Detects at startup whether the app is freshly installed or upgraded by comparing the version
 * code stored under "apk_version" with the current one. A first run or a changed version records
 * device info, stores the install type and starts Activator.freshActivate on a separate thread. It
 * then saves the new version, so each branch runs once per version. Every call stamps the start
 * time.
 */
package com.daltedex.smartdialer.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.tools.Activator;
import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;

public class StartupVerifier {
    private static final String TAG = "StartupVerifier";

    private static final String USERDATA_FILE = "com.daltedex.smartdialer.userdata";

    public static final String INSTALL_TYPE = "install_type";
    public static final int INSTALL_TYPE_NEW = 1;
    public static final int INSTALL_TYPE_UPGRADE = 2;

    public static int VOIP_ERROR_STRATEGY_VERSION = 2;

    public static void init(Context context) {
        TLog.d(TAG, "init");

        // An empty stored version means no earlier run saved one, which is treated as a new
        // install.
        final String oldVersion = PrefEssentialUtil.getKeyString("apk_version", "");
        final String newVersion = String.valueOf(TPApplication.getCurVersionCode());

        TLog.d(TAG, "oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        if (TextUtils.isEmpty(oldVersion)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("base_build_type", 1);
            data.put("base_manufacture", Build.MANUFACTURER);
            data.put("base_model", Build.MODEL);
            StatRecorder.record("path_base_info", data);

            onInstall(context);
            // Saved after onInstall so the next launch finds a matching version and takes neither
            // branch.
            PrefEssentialUtil.setKey("apk_version", newVersion);
        } else if (!oldVersion.equals(newVersion)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("base_build_type", 2);
            data.put("base_manufacture", Build.MANUFACTURER);
            data.put("base_model", Build.MODEL);
            StatRecorder.record("path_base_info", data);

            onUpgrade(context, Integer.parseInt(oldVersion), Integer.parseInt(newVersion));
            PrefEssentialUtil.setKey("apk_version", newVersion);
        }
        PrefUtil.setKey("app_install_update_start_time", System.currentTimeMillis());
    }

    private static void onInstall(Context context) {
        TLog.d(TAG, "onInstall");
        PrefUtil.setKey(StartupVerifier.INSTALL_TYPE, INSTALL_TYPE_NEW);
        PrefUtil.setKey("first_time_to_install", System.currentTimeMillis());
        activate("new");
    }

    private static void onUpgrade(Context context, int oldVersion, int newVersion) {
        TLog.d(TAG, "onUpgrade");
        PrefUtil.setKey(StartupVerifier.INSTALL_TYPE, INSTALL_TYPE_UPGRADE);
        PrefEssentialUtil.setKey("apk_last_version", oldVersion);
        activate("upgrade");
    }

    /**
     * Persists the type that AccountListener.onTokenUpdate reads later, then runs freshActivate on
     * a new thread named ActivateThread so init returns without waiting for it.
     */
    private static void activate(String installType) {
        PrefUtil.setKey("activate_type", installType);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activator.freshActivate();
            }
        }, "ActivateThread").start();
    }
}
