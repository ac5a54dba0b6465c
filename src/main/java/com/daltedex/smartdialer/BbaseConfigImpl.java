package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.daltedex.business.func.upgrade.UpgradeManagerImpl;
import com.daltedex.business.utils.PrivacyPolicySetting;
import com.daltedex.dialer.base.account.AccountUtil;

/**
 * Sets up the bbase business SDK once the user has agreed to the privacy policy: it starts, learns
 * of the consent, gets the upgrade manager and the current account token.
 */
public class BbaseConfigImpl {

    /**
     * Call only after consent, since this records the consent as given. The SDK is initialised
     * before anything else; an empty token is not passed on.
     */
    public static void initBbase() {
        Context context = TPApplication.getAppContext();
        bbase.init((Application) context);
        PrivacyPolicySetting.INSTANCE.setPrivacyPolicyState(context, true);
        UpgradeManagerImpl.Companion.registerInstance();
        String token = AccountUtil.getAuthToken();
        if (!TextUtils.isEmpty(token)) {
            bbase.setToken(token);
        }
    }
}
