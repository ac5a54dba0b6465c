// Stand-in for the sign-in service's session store: the maker's account library is not in the first commit.
package com.daltedex.dialer.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the session (cookie, secret, user id, login type) in the essential prefs and tells the
 * registered IAccountListeners about account events. The auth token is the
 * "auth_token=" part of the cookie. A session counts as logged in while it holds a secret: a
 * guest cookie from the server comes without one.
 */
public class AccountManager {
    private static final String TAG = "NEW_LOGIN AccountManager";

    static final String KEY_COOKIE = "seattle_tp_cookie";
    static final String KEY_SECRET = "seattle_tp_secret";
    static final String KEY_USER_ID = "account_user_id";
    /** 1 = phone, 2 = WeChat, 0 = none. */
    static final String KEY_LOGIN_TYPE = "account_login_type";

    private static volatile AccountManager sInst;

    private final List<IAccountListener> mListeners = new CopyOnWriteArrayList<>();

    private AccountManager() {
    }

    public static AccountManager getInst() {
        if (sInst == null) {
            synchronized (AccountManager.class) {
                if (sInst == null) {
                    sInst = new AccountManager();
                }
            }
        }
        return sInst;
    }

    void registerListener(IAccountListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void unregisterListener(IAccountListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public String getCookie() {
        return PrefEssentialUtil.getKeyString(KEY_COOKIE, "");
    }

    /** The "auth_token=" value of the stored cookie, or "" without one (the app's own parsing). */
    String getAuthToken() {
        return com.daltedex.module_idiomhero.crosswords.net.ApiService.getAuthToken();
    }

    boolean isLogged() {
        return !TextUtils.isEmpty(getAuthToken())
                && !TextUtils.isEmpty(PrefEssentialUtil.getKeyString(KEY_SECRET, ""));
    }

    /** Stores the session of a successful login and reports a changed token. */
    public void updateSecretInfo(Context context, LoginResponse response, String phone) {
        TLog.i(TAG, "updateSecretInfo by %s login, user: %s", TextUtils.isEmpty(phone) ? "third" : "phone", response.getUserId());
        PrefEssentialUtil.setKey(KEY_SECRET, response.getSecret());
        PrefEssentialUtil.setKey(KEY_USER_ID, response.getUserId());
        updateCookie(response.getCookie());
    }

    public void setLoginType(int type) {
        PrefEssentialUtil.setKey(KEY_LOGIN_TYPE, type);
    }

    /** Replaces the logged-in session by the guest cookie the server gave on logout. */
    public void logout(Context context, String newCookie) {
        PrefEssentialUtil.setKey(KEY_SECRET, "");
        PrefEssentialUtil.setKey(KEY_USER_ID, "");
        PrefEssentialUtil.setKey(KEY_LOGIN_TYPE, 0);
        updateCookie(newCookie);
    }

    /**
     * Stores a cookie; listeners hear of it only when the token in it differs from the stored one.
     */
    void updateCookie(String cookie) {
        String oldToken = getAuthToken();
        PrefEssentialUtil.setKey(KEY_COOKIE, cookie);
        String token = getAuthToken();
        if (!TextUtils.equals(oldToken, token)) {
            TLog.i(TAG, "token changed, empty: %s", TextUtils.isEmpty(token));
            for (IAccountListener listener : mListeners) {
                listener.onTokenUpdate(token);
            }
        }
    }

    public void onLoginVerifySuccess(LoginResponse response) {
        TLog.i(TAG, "onLoginVerifySuccess: %s", response);
        for (IAccountListener listener : mListeners) {
            listener.onLoginVerifySuccess(response);
        }
    }

    public void onLoginVerifyFailed(int resultCode) {
        TLog.w(TAG, "onLoginVerifyFailed: %s", resultCode);
    }

    public void onLoginSuccess(String loginFrom) {
        TLog.i(TAG, "onLoginSuccess from: %s", loginFrom);
        for (IAccountListener listener : mListeners) {
            listener.onLoginSuccess(loginFrom);
        }
    }

    public void onLoginExitByUser(String loginFrom, int errorCode) {
        TLog.i(TAG, "onLoginExitByUser from: %s, code: %s", loginFrom, errorCode);
        for (IAccountListener listener : mListeners) {
            listener.onLoginExitByUser(loginFrom, errorCode);
        }
    }

    public void onLogoutSuccess(boolean isKickOff) {
        TLog.i(TAG, "onLogoutSuccess isKickOff: %s", isKickOff);
        for (IAccountListener listener : mListeners) {
            listener.onLogoutSuccess(isKickOff);
        }
    }

    public void onLogoutFailed(boolean isKickOff) {
        TLog.i(TAG, "onLogoutFailed isKickOff: %s", isKickOff);
        for (IAccountListener listener : mListeners) {
            listener.onLogoutFailed(isKickOff);
        }
    }
}
