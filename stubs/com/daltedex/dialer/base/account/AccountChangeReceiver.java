// Stand-in for the sign-in service's account broadcast receiver: the maker's account library is not in the first commit.
package com.daltedex.dialer.base.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.base.tplog.TLog;

/**
 * Receives the explicit "com.daltedex.dialer.base.account.login" / ".logout" broadcasts the login
 * screens and LogoutTask send, so every process of the app hears of an account change. In-process
 * listeners were already told by AccountManager; this logs the change with the state it
 * finds in the shared prefs.
 */
public class AccountChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NEW_LOGIN AccountChangeReceiver";
    static final String ACTION_LOGIN = "com.daltedex.dialer.base.account.login";
    static final String ACTION_LOGOUT = "com.daltedex.dialer.base.account.logout";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_LOGIN.equals(action) || ACTION_LOGOUT.equals(action)) {
            TLog.i(TAG, "%s received, logged: %s", action, AccountUtil.isLogged());
        } else {
            TLog.w(TAG, "unknown action: %s", action);
        }
    }
}
