// Stand-in for the sign-in service's logout answer: the maker's account library is not in the first commit.
package com.daltedex.dialer.base.account;

/**
 * Answer of the server's logout call: the result code and the new guest cookie that replaces the
 * logged-in one.
 */
public class LogoutResult {
    private final int mResultCode;
    private final String mCookie;

    LogoutResult(int resultCode, String cookie) {
        mResultCode = resultCode;
        mCookie = cookie;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getCookie() {
        return mCookie;
    }

    @Override
    public String toString() {
        return "LogoutResult{resultCode=" + mResultCode + ", hasCookie=" + (mCookie != null && !mCookie.isEmpty()) + "}";
    }
}
