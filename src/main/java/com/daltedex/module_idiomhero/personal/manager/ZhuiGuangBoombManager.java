/*
 * A process-wide singleton that remembers which advertised app the user last acted on, and whether
 * the pending reward is for installing it (type 0) or opening it (type 1). The state is held in
 * fields mirrored to preferences under "zhuiguang_boomb_" keys, so a pending reward survives a
 * restart. zhuiguangAction records a new app, the two isNeed checks read that record, and
 * consumeAction clears it.
 */
package com.daltedex.module_idiomhero.personal.manager;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

public class ZhuiGuangBoombManager {

    private static ZhuiGuangBoombManager sInstance;
    private String mPackName;
    private boolean mIsClickZhuitou;
    private long mLastTime;
    private int mZhuitouType = 0;  // 0:安装；1:打开

    /**
     * Double-checked lazy creation; the first call reads the saved state from preferences.
     */
    public static ZhuiGuangBoombManager getInstance() {
        if (sInstance == null) {
            synchronized (ZhuiGuangBoombManager.class) {
                if (sInstance == null) {
                    sInstance = new ZhuiGuangBoombManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Type is restored from prefs along with the saved app, so a pending reward keeps its kind
     * across a restart.
     */
    private ZhuiGuangBoombManager() {
        mPackName = PrefUtil.getKeyString("zhuiguang_boomb_last_app", "");
        mLastTime = PrefUtil.getKeyLong("zhuiguang_boomb_last_visit_time", 0);
        mZhuitouType = (int) PrefUtil.getKeyLong("zhuiguang_boomb_last_type", 0L);
    }



    /**
     * Stores the material's description as the package, the current time, the given type value
     * under the coins key, and the material's media type as the reward kind. A media type other
     * than 0 or 1 makes both reward checks return false.
     */
    public void zhuiguangAction(IEmbeddedMaterial material, int type) {
        mPackName = material.getDescription();
        mLastTime = System.currentTimeMillis();
        int mediaType = material.getMediaType();
        PrefUtil.setKey("zhuiguang_boomb_last_visit_time", System.currentTimeMillis());
        PrefUtil.setKey("zhuiguang_boomb_last_app", material.getDescription());
        PrefUtil.setKey("zhui_guang_boomb_coins_num", type);

        TLog.i("ZHUI_GUANG_BOOMB", "pack=" + material.getDescription() + "   time=" + System.currentTimeMillis());
        mZhuitouType = material.getMediaType();
        PrefUtil.setKey("zhuiguang_boomb_last_type", (long) mZhuitouType);
        mIsClickZhuitou = true;
    }

    /**
     * True only when a package is recorded and the type is 0; an empty or null package gives
     * false.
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
     * Resets the fields and all four preference keys, so both checks return false until the next
     * action.
     */
    public void consumeAction() {
        mPackName = "";
        mLastTime = 0;

        mZhuitouType = 0;
        saveValue(mLastTime, mPackName);
    }

    private void saveValue(long time, String app) {
        PrefUtil.setKey("zhuiguang_boomb_last_visit_time", time);
        PrefUtil.setKey("zhuiguang_boomb_last_app", app);
        PrefUtil.setKey("zhui_guang_boomb_coins_num", 0);
        PrefUtil.setKey("zhuiguang_boomb_last_type", 0L);
    }

    public String getPackName() {
        return mPackName;
    }

    /**
     * Set only by zhuiguangAction and never saved, so it reads false after a restart.
     */
    public boolean isClickZhuitou() {
        return mIsClickZhuitou;
    }
}
