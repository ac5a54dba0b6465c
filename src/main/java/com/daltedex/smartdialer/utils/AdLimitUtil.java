/*
 * Fetches the ad duration config on an io thread. On a successful reply with a result, it saves
 * the config's string form and the fetch time in prefs; failures are only logged and keep the
 * previous values.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.NetHandler;

import rx.schedulers.Schedulers;

/**
 * Keeps the server's ad duration config (SERVER_AD_DURATION, as JSON) and when it was fetched.
 */
public class AdLimitUtil {
    private static final String TAG = "AdLimitUtil";

    public static void fetchAdDuration() {
        NetHandler.getInst().fetchAdDuration()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response != null && response.isSuccess() && response.result != null) {
                        PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, response.result.toString());
                        // Written only together with the config, so it marks the last successful
                        // fetch, not the last attempt.
                        PrefUtil.setKey(PrefKeys.LAST_FETCH_AD_DURATION, System.currentTimeMillis());
                    }
                }, throwable -> TLog.w(TAG, "fetch ad duration failed: " + throwable));
    }
}
