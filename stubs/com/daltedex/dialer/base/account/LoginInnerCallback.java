// Stand-in for the sign-in service's third-party login callback: the maker's account library is not in the first commit.
package com.daltedex.dialer.base.account;

/**
 * Progress of a third-party (WeChat) login as reported by ThirdLoginPresenter.
 */
public interface LoginInnerCallback {
    /** Third-party auth granted, server login starts. UI thread. */
    void onBegin();

    /** The third party gave no authorisation. UI thread. */
    void onThirdNoAuth();

    /** The server answered the login. Worker thread. */
    void onCallBack(LoginResponse response);

    /** The login could not be completed. Any thread. */
    void onFailed();
}
