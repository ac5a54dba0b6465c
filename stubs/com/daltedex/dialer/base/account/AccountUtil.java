// Stand-in for the sign-in service's facade (AccountUtil): the maker's account library is not in the first commit.
package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;

/**
 * Static entry to the account: session state from AccountManager, the login screen, logout
 * and listener registration.
 */
public class AccountUtil {
    private static final String TAG = "NEW_LOGIN AccountUtil";

    /** The auth token of the stored cookie ("" when there is none). */
    public static String getAuthToken() {
        return AccountManager.getInst().getAuthToken();
    }

    public static boolean isLogged() {
        return AccountManager.getInst().isLogged();
    }

    /**
     * The WeChat OpenSDK is not part of this build, so WeChat always counts as not installed and
     * the login screen offers phone login.
     */
    public static boolean isWeixinInstalled() {
        return false;
    }

    public static void login(Context context, String loginFrom) {
        login(context, loginFrom, 1);
    }

    /** Opens LoginPreActivity; titleType 5 makes its back key a double-press exit. */
    public static void login(Context context, String loginFrom, int titleType) {
        TLog.i(TAG, "login from: %s, titleType: %s", loginFrom, titleType);
        Intent intent = new Intent(context, LoginPreActivity.class);
        intent.putExtra("login_from", loginFrom);
        intent.putExtra("login_title_type", titleType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void logout(Context context, boolean isKickOff) {
        new LogoutTask(context, isKickOff).execute();
    }

    public static void registerListener(IAccountListener listener) {
        AccountManager.getInst().registerListener(listener);
    }

    public static void unregisterListener(IAccountListener listener) {
        AccountManager.getInst().unregisterListener(listener);
    }

    /**
     * Blocking: asks the server whether it still knows the stored cookie and keeps the cookie it
     * answers with. A replaced cookie while logged in means the session was ended on the server,
     * which is reported as a kick-off logout. Returns false when the server gave no usable answer.
     */
    public static boolean validateCookie() {
        final AccountManager manager = AccountManager.getInst();
        String cookie = manager.getCookie();
        String checked = LoginHelper.validateCookie(cookie);
        if (checked == null) {
            TLog.w(TAG, "validateCookie failed");
            return false;
        }
        if (!TextUtils.equals(cookie, checked)) {
            if (manager.isLogged()) {
                TLog.w(TAG, "validateCookie: session ended by the server");
                manager.logout(BaseUtil.getAppContext(), checked);
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        manager.onLogoutSuccess(true);
                    }
                });
            } else {
                manager.updateCookie(checked);
            }
        }
        return true;
    }
}
