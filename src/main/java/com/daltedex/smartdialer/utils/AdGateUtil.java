/*
 * Asks the server whether ads are open for this build's version, channel and app name, and stores
 * the answer in prefs, where isAdOpen reads it. checkState returns at once, so isAdOpen reflects
 * the last successful check, not the call in progress.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.service.AdService;

import rx.schedulers.Schedulers;

/**
 * The global ad switch: the server's module show status for this version and channel, kept in
 * prefs. Ads are open until the server has said otherwise.
 */
public class AdGateUtil {
    private static final String TAG = "AdGateUtil";
    private static final String KEY_AD_GATE_OPEN = "ad_gate_open";

    public static void checkState() {
        android.content.Context context = TPApplication.getAppContext();
        // No observing scheduler is set, so the callbacks also run on the io thread and the pref
        // write stays off the main thread.
        NetHandler.createService(AdService.class)
                .getAdStatus("1", ManifestMetaInfoUtil.getAdGateVersion(context),
                        ChannelCodeUtils.getChannelCode(context), "ad_gate",
                        ManifestMetaInfoUtil.getAdGateAppName(context))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // A failed, unsuccessful or empty reply leaves the stored flag as it was, so a
                    // bad response never closes ads.
                    if (response != null && response.isSuccess() && response.result != null) {
                        PrefUtil.setKey(KEY_AD_GATE_OPEN, response.result.isOpen);
                    }
                }, throwable -> TLog.w(TAG, "ad gate check failed: " + throwable));
    }

    public static boolean isAdOpen() {
        return PrefUtil.getKeyBoolean(KEY_AD_GATE_OPEN, true);
    }
}
