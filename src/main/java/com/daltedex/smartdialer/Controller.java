/*
 * Reads and refreshes server-driven values kept in prefs. `forceUpdateExperimentResult` fetches
 * the matrix config on an IO thread and writes each entry under the prefix, then records when it
 * did so. `getResult` and the static helpers read those entries back synchronously. Until the
 * first fetch succeeds, every read returns the default.
 */
package com.daltedex.smartdialer;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.service.ConfigService;
import com.google.gson.JsonElement;

import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Server-driven switches and experiment values. The matrix config from the server is kept in
 * prefs as touchlife_controller_experiment_&lt;key&gt;, which the game also reads directly.
 */
public class Controller {
    private static final String TAG = "Controller";
    private static final String PREF_PREFIX = "touchlife_controller_experiment_";
    private static volatile Controller sInst;

    /**
     * Double-checked locking. The volatile field ensures another thread never sees a half-built
     * instance.
     */
    public static Controller getInst() {
        if (sInst == null) {
            synchronized (Controller.class) {
                if (sInst == null) {
                    sInst = new Controller();
                }
            }
        }
        return sInst;
    }

    /**
     * `path` is the config key without the prefix. A missing entry yields the empty default.
     */
    public String getResult(String path) {
        return PrefUtil.getKeyString(PREF_PREFIX + path, "");
    }

    public void forceUpdateExperimentResult() {
        NetHandler.createService(ConfigService.class)
                .queryMatrixConfig(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // On a null, failed or empty response, the values already stored are left
                    // untouched, and so is the update time.
                    if (response == null || !response.isSuccess() || response.result == null) {
                        TLog.w(TAG, "matrix config not updated: " + response);
                        return;
                    }
                    // Entries are only added or overwritten. Keys the server stops sending keep
                    // their last stored value.
                    for (Map.Entry<String, JsonElement> entry : response.result.entrySet()) {
                        JsonElement value = entry.getValue();
                        // A primitive is stored unquoted: the JSON string "abc" is stored as abc,
                        // and the number 3 as "3". An object or array is stored as its JSON text,
                        // such as {"a":1}.
                        PrefUtil.setKey(PREF_PREFIX + entry.getKey(),
                                value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                    // This is written only after all entries are stored.
                    PrefUtil.setKey(PrefKeys.LAST_UP_EXPERIMENT_RESULT_TIME, System.currentTimeMillis());
                }, throwable -> TLog.w(TAG, "matrix config failed: " + throwable));
    }

    // The code names no setting for this interval: the module's own default.
    public static int getFullScreenAdInterval() {
        return 3;
    }

    public static String getCallerControllerValue(String key) {
        return getInst().getResult(key);
    }

    /**
     * A switch the server has not sent is on; "0" or "false" turns it off.
     */
    public static boolean canShow(String path) {
        String value = getInst().getResult(path);
        // For example, "FALSE" turns the switch off, because the case is ignored. "1" and "off"
        // both leave it on.
        return !("0".equals(value) || "false".equalsIgnoreCase(value));
    }
}
