/*
 * A process-wide singleton that tracks the last advertised app the user acted on, and whether its
 * reward is for installing it (type 0) or opening it (type 1). The package, time and type are
 * mirrored to preferences under "zhuiguang_" keys and reloaded on first use. zhuiguangAction
 * records a new app, the isNeed checks read it, and consumeAction clears it. The click flag stays
 * in memory and can be reset through its setter.
 */
package com.daltedex.module_idiomhero.personal.manager;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

public class ZhuiGuangManager {

    private static ZhuiGuangManager sInstance;
    private String mPackName;
    private boolean mIsClickZhuitou;
    private long mLastTime;
    private int mZhuitouType = 0;  // 0:安装；1:打开

    public static ZhuiGuangManager getInstance() {
        // Double-checked lazy creation, so the preferences are read once per process.
        if (sInstance == null) {
            synchronized (ZhuiGuangManager.class) {
                if (sInstance == null) {
                    sInstance = new ZhuiGuangManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The package, time and type are reloaded from prefs.
     */
    private ZhuiGuangManager() {
        mPackName = PrefUtil.getKeyString("zhuiguang_last_app", "");
        mLastTime = PrefUtil.getKeyLong("zhuiguang_last_visit_time", 0);
        mZhuitouType = (int) PrefUtil.getKeyLong("zhuiguang_last_type", 0);

    }



    /**
     * Saves the description as the package, along with the time and media type, and sets the
     * in-memory click flag. A media type other than 0 or 1 makes both checks false.
     */
    public void zhuiguangAction(IEmbeddedMaterial material) {
        mPackName = material.getDescription();
        mLastTime = System.currentTimeMillis();
        int mediaType = material.getMediaType();
        PrefUtil.setKey("zhuiguang_last_visit_time", System.currentTimeMillis());
        PrefUtil.setKey("zhuiguang_last_app", material.getDescription());

        TLog.i("ZHUI_GUANG", "pack=" + material.getDescription() + "   time=" + System.currentTimeMillis());
        mZhuitouType = material.getMediaType();
        PrefUtil.setKey("zhuiguang_last_type", (long) mZhuitouType);
        mIsClickZhuitou = true;
    }

    /**
     * False for an empty or null package; otherwise true only for type 0.
     */
    public boolean isNeedInstallReward() {
        if (TextUtils.isEmpty(mPackName)) {
            return false;
        }
        if (mZhuitouType == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * False for an empty or null package; otherwise true only for type 1.
     */
    public boolean isNeedOpenReward() {
        if (TextUtils.isEmpty(mPackName)) {
            return false;
        }
        if (mZhuitouType == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Zeroes the type in memory and rewrites only the time and package keys. Since the saved
     * package is now empty, both checks stay false after a restart.
     */
    public void consumeAction() {
        TLog.i("qu_progress_dialog", "consumeAction");
        mPackName = "";
        mLastTime = 0;

        mZhuitouType = 0;
        saveValue(mLastTime, mPackName);
    }

    /**
     * Lets a caller clear the flag once the click has been handled.
     */
    public void setmIsClickZhuitou(boolean mIsClickZhuitou) {
        this.mIsClickZhuitou = mIsClickZhuitou;
    }

    private void saveValue(long time, String app) {
        PrefUtil.setKey("zhuiguang_last_visit_time", time);
        PrefUtil.setKey("zhuiguang_last_app", app);
    }

    public String getPackName() {
        return mPackName;
    }

    public boolean isClickZhuitou() {
        return mIsClickZhuitou;
    }
}
