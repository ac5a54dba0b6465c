// Stand-in for the sign-in service's listener type: the maker's account library is not in the first commit.
package com.daltedex.dialer.base.account;

/**
 * Account events sent by AccountManager. A class with empty defaults, so a listener
 * overrides only the events it cares about.
 */
public abstract class IAccountListener {

    /** The login screen finished with a successful login started from loginFrom. */
    public void onLoginSuccess(String loginFrom) {
    }

    /** The auth token inside the stored cookie changed (login, logout, or a replaced cookie). */
    public void onTokenUpdate(String token) {
    }

    /** The server accepted the credentials; called on the worker thread that asked. */
    public void onLoginVerifySuccess(LoginResponse response) {
    }

    /** The user left the login screen without logging in. */
    public void onLoginExitByUser(String loginFrom, int errorCode) {
    }

    public void onLogoutSuccess(boolean isKickOff) {
    }

    public void onLogoutFailed(boolean isKickOff) {
    }
}
