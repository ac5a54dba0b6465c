/*
 * Keeps one shared instance that prefetches reward video ads for each tu value and remembers when
 * each prefetch last succeeded. preLoadAd first checks the timestamp map through
 * isTimeValidForPreload, then builds a new RewardAdPresenter and records the time only when the
 * fetch succeeds; a failure records a stat event instead. isPreloadTu lets callers ask whether a
 * recent prefetched ad exists for a listed tu. consumePreload zeroes that timestamp and starts the
 * next prefetch at once.
 */
package com.daltedex.module_idiomhero.crosswords.preload;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IFetchAdListener;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPreloadManager {
    private RewardAdPresenter rewardAdPresenter;
    /**
     * Maps each tu to the millis of its last successful prefetch. Whichever method touches it
     * first creates it, and an entry of 0 marks a consumed prefetch.
     */
    private HashMap<Integer, Long> mPreLoadTimeMap;

    private static AdPreloadManager sInstance;

    private AdPreloadManager() {
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static AdPreloadManager getInstance() {
        if (sInstance == null) {
            synchronized (AdPreloadManager.class) {
                if (sInstance == null) {
                    sInstance = new AdPreloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only tu values in this array count as preloaded in isPreloadTu.
     */
    public static Integer[] PRELOAD_AD_TUS = {AdConstants.TU_ZG_TEST};

    /**
     * 预加载的逻辑: 激励视频
     */
    public void preLoadAd(final int tu) {
        TLog.i("preload_ad", "preLoadAd:" + tu);
        // Skips the fetch while a success newer than the interval is still on record.
        if (!isTimeValidForPreload(tu)) {
            return;
        }
        // Each call replaces the presenter kept from the previous call. Only the show event
        // records anything; the other callbacks do nothing.
        rewardAdPresenter = new RewardAdPresenter(BaseUtil.getAppContext(), tu, new IRewardPopListener() {
            @Override
            public void onAdShow() {
                Map<String, Object> data = new HashMap<>();
                data.put("event", "ad_show");
                data.put("tu", tu);
                StatRecorder.record("path_preload_ad", data);
            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onReward() {

            }
        });
        rewardAdPresenter.prefetchTu(tu, new IFetchAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {
                TLog.i("preload_ad", "preLoadAd success:" + tu);
                long currentTime = System.currentTimeMillis();
                if (mPreLoadTimeMap == null) {
                    mPreLoadTimeMap = new HashMap<>();
                }
                // Stamping only on success leaves a failed tu eligible, so it can be retried at
                // once.
                mPreLoadTimeMap.put(tu, currentTime);
            }

            @Override
            public void onFetchAdFailed() {
                TLog.i("preload_ad", "preLoadAd fail:" + tu);
                Map<String, Object> data = new HashMap<>();
                data.put("event", "preload_fail");
                data.put("tu", tu);
                StatRecorder.record("path_preload_ad", data);
                //第一个点击广告失败，预加载第二个
                if (tu == AdConstants.TU_AD_CLICK_FIRST) {
                    TLog.i("preload_ad", "preLoadAd fail preload:302");
                    // Falls back to the second click tu, which passes through the same interval
                    // check before fetching.
                    preLoadAd(AdConstants.TU_AD_CLICK_SECOND);
                }
            }
        });
    }

    private boolean isTimeValidForPreload(int tu) {
        if (mPreLoadTimeMap == null) {
            mPreLoadTimeMap = new HashMap<>();
        }
        // A missing key yields 0, so the difference is the whole current epoch time and the check
        // passes. Example: a success 40 minutes ago gives 2,400,000 ms, below 3,300,000, so the
        // method returns false.
        long lastPreloadTime = mPreLoadTimeMap.containsKey(tu) ? (long) mPreLoadTimeMap.get(tu) : 0;
        return System.currentTimeMillis() - lastPreloadTime > 3300_000; // 55分钟
    }

    public boolean isPreloadTu(int tu) {
        List<Integer> preloadTuList = getPreloadTuList();
        if (!preloadTuList.contains(tu)) {
            return false;
        }
        // True only when the tu is listed and a success was stamped within the interval, meaning a
        // fetched ad should still be waiting.
        return !isTimeValidForPreload(tu);
    }

    public void consumePreload(int tu) {
        if (mPreLoadTimeMap == null) {
            mPreLoadTimeMap = new HashMap<>();
        }
        // Writing 0 makes isTimeValidForPreload pass, so the preLoadAd call below always fetches
        // again, and isPreloadTu reports false until that fetch succeeds.
        mPreLoadTimeMap.put(tu, 0L);
        TLog.i("preload_ad", "consumePreload preLoadAd");
        preLoadAd( tu);
    }

    public List<Integer> getPreloadTuList() {
        // Arrays.asList gives a fixed-size view backed by the static array, so callers cannot add
        // or remove entries through it.
        return Arrays.asList(PRELOAD_AD_TUS);
    }

}
