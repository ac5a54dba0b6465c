/*
 * Receives account lifecycle callbacks and turns them into logging, usage statistics and refreshes
 * of dependent services. Login success and token updates both force the controller to refresh
 * experiment results. A token update also prepares plugins, fetches ad duration, reports the
 * target SDK, and notifies the Ezalter client with the activation type saved under
 * "activate_type". It also pushes the token to bbase when it has changed, while logout and verify
 * callbacks only log.
 */
package com.daltedex.smartdialer.listener;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.account.LoginResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.PluginUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountListener extends IAccountListener {
    private static final String TAG = "LOGIN";

    @Override
    public void onLoginSuccess(String from) {
        TLog.i(TAG, "loginFrom: %s", from);

        StatRecorder.record("path_usage_sequence", "usage_id", "029");

        TLog.i(TAG, "login success, begin cancel old clientid map and build new map");
        Controller.getInst().forceUpdateExperimentResult();

    }

    @Override
    public void onTokenUpdate(String token) {
        TLog.i(TAG, "token updated, empty: %s", TextUtils.isEmpty(token));
        NewTimeLimitManager.getInst().onActivate();
        // Schedules a second experiment refresh 15000 ms later on an IO thread, on top of the
        // immediate refresh made a few lines below.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Controller.getInst().forceUpdateExperimentResult();
            }
        }, 15000L, BackgroundExecutor.ThreadType.IO);
        PluginUtil.prepare();
        Controller.getInst().forceUpdateExperimentResult();
        AdLimitUtil.fetchAdDuration();
        addUsage();
        // Falls back to "new" when no activation type is stored; StartupVerifier.activate writes
        // "new" or "upgrade", and any value other than "new" maps to UPGRADE.
        String activateType = PrefUtil.getKeyString("activate_type", "new");
        EzalterClient.getInstance().triggerTokenUpdate(token, EzalterClient.ActivateRegion.CN, TextUtils.equals(activateType, "new") ? EzalterClient.ActivateType.NEW : EzalterClient.ActivateType.UPGRADE);
        String bbaseToken = bbase.getToken();
        // Skips empty tokens and tokens bbase already holds, so bbase only receives a non-empty
        // token that differs from its current one.
        if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, bbaseToken)) {
            Log.i(TAG, "login or logout suc, update token to bbase");
            bbase.setToken(token);
        }
    }

    @Override
    public void onLoginVerifySuccess(LoginResponse response) {
        TLog.i(TAG, "onLoginVerifySuccess");
    }

    @Override
    public void onLoginExitByUser(String loginFrom, int errorCode) {
        TLog.i(TAG, "loginFrom: %s, resultCode: %s", loginFrom, errorCode);

        StatRecorder.record("path_usage_sequence", "usage_id", "028");

    }

    @Override
    public void onLogoutSuccess(boolean isExpired) {
        TLog.e(TAG, "isKickOff: %s", isExpired);
    }

    @Override
    public void onLogoutFailed(boolean isExpired) {
        TLog.i(TAG, "isKickOff: %s", isExpired);
    }

    /**
     * Records the app's target SDK version as a string, for example "33", plus a fixed control
     * flag of "1", then calls realTimeSend on the recorder.
     */
    private static void addUsage() {
        Map<String, Object> map = new HashMap<>();
        map.put("key_target_api", String.valueOf(TPApplication.getAppContext().getApplicationInfo().targetSdkVersion));
        map.put("key_ots_control", "1");
        StatRecorder.record(StatConst.MATRIX_PATH, map);
        StatRecorder.realTimeSend();
    }

}
