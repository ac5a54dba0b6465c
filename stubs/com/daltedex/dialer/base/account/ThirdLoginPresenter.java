// Stand-in for the sign-in service's WeChat login: the WeChat OpenSDK is not part of this build.
package com.daltedex.dialer.base.account;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * Third-party login for LoginPreActivity. WeChat is not available here, so a WeChat login ends
 * before any authorisation: the screen hears onThirdNoAuth, re-enables its button and asks for
 * authorisation, and the user can use phone login instead.
 */
public class ThirdLoginPresenter {
    private static final String TAG = "LOGIN";
    private final Activity mActivity;
    private final LoginInnerCallback mCallback;

    public ThirdLoginPresenter(Activity activity, LoginInnerCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void weixinLogin() {
        TLog.i(TAG, "weixinLogin: WeChat is not installed (installed=%s)", AccountUtil.isWeixinInstalled());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mActivity.isFinishing()) {
                    mCallback.onThirdNoAuth();
                }
            }
        });
    }
}
