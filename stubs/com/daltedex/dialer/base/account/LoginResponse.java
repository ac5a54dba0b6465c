// Stand-in for the sign-in service's login answer: the maker's account library is not in the first commit.
package com.daltedex.dialer.base.account;

import android.text.TextUtils;

/**
 * Answer of the server's login call (see LoginHelper). The cookie carries the auth token
 * as "auth_token=...".
 */
public class LoginResponse {
    private final int mResultCode;
    private final String mCookie;
    private final String mSecret;
    private final String mUserId;
    private final String mWeixinExt;

    LoginResponse(int resultCode, String cookie, String secret, String userId, String weixinExt) {
        mResultCode = resultCode;
        mCookie = cookie;
        mSecret = secret;
        mUserId = userId;
        mWeixinExt = weixinExt;
    }

    /** A response for a call that never got an answer. */
    static LoginResponse failed(int resultCode) {
        return new LoginResponse(resultCode, "", "", "", "");
    }

    public int getResultCode() {
        return mResultCode;
    }

    /** 2000 alone is not enough: without a cookie there is no session to keep. */
    public boolean isLoginSuc() {
        return mResultCode == 2000 && !TextUtils.isEmpty(mCookie);
    }

    public String getCookie() {
        return mCookie;
    }

    public String getSecret() {
        return mSecret;
    }

    public String getUserId() {
        return mUserId;
    }

    /** JSON with the WeChat user info of a WeChat login; empty for a phone login. */
    public String getWeixinExt() {
        return mWeixinExt;
    }

    @Override
    public String toString() {
        // The cookie and secret are credentials: only whether they are present is printed.
        return "LoginResponse{resultCode=" + mResultCode
                + ", hasCookie=" + !TextUtils.isEmpty(mCookie)
                + ", hasSecret=" + !TextUtils.isEmpty(mSecret)
                + ", userId=" + mUserId + "}";
    }
}
