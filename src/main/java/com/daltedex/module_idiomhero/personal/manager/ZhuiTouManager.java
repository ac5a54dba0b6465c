/*
 * A process-wide singleton that records the last advertised app the user acted on, and whether its
 * reward is for installing it (type 0) or opening it (type 1). Only the package and time are saved
 * under "zhuitou_" keys, while the type lives in memory. As a result, after a restart a restored
 * package reads as an install reward. zhuiTouAction records, the isNeed checks read, and
 * consumeAction clears.
 */
package com.daltedex.module_idiomhero.personal.manager;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

public class ZhuiTouManager {

    private static ZhuiTouManager sInstance;
    private String mPackName;
    private boolean mIsClickZhuitou;
    private long mLastTime;
    private int mZhuitouType = 0;  // 0:安装；1:打开

    public static ZhuiTouManager getInstance() {
        if (sInstance == null) {
            synchronized (ZhuiTouManager.class) {
                if (sInstance == null) {
                    sInstance = new ZhuiTouManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The type is not read here, so it keeps its initial value of 0.
     */
    private ZhuiTouManager() {
        mPackName = PrefUtil.getKeyString("zhuitou_last_app", "");
        mLastTime = PrefUtil.getKeyLong("zhuitou_last_visit_time", 0);

    }



    /**
     * Saves the description as the package, along with the time, and keeps the media type and
     * click flag in memory only.
     */
    public void zhuiTouAction(IEmbeddedMaterial material) {
        mPackName = material.getDescription();
        mLastTime = System.currentTimeMillis();
        int mediaType = material.getMediaType();
        PrefUtil.setKey("zhuitou_last_visit_time", System.currentTimeMillis());
        PrefUtil.setKey("zhuitou_last_app", material.getDescription());

        TLog.i("ZHUI_GUANG", "pack=" + material.getDescription() + "   time=" + System.currentTimeMillis());
        mZhuitouType = material.getMediaType();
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
     * Empties the package and rewrites both keys, so both checks return false until the next
     * action.
     */
    public void consumeAction() {
        mPackName = "";
        mLastTime = 0;

        mZhuitouType = 0;
        saveValue(mLastTime, mPackName);
    }

    /**
     * Lets a caller reset the flag that zhuiTouAction sets.
     */
    public void setIsClickZhuitou(boolean mIsClickZhuitou) {
        this.mIsClickZhuitou = mIsClickZhuitou;
    }

    private void saveValue(long time, String app) {
        PrefUtil.setKey("zhuitou_last_visit_time", time);
        PrefUtil.setKey("zhuitou_last_app", app);
    }

    public String getPackName() {
        return mPackName;
    }

    public boolean isClickZhuitou() {
        return mIsClickZhuitou;
    }
}
