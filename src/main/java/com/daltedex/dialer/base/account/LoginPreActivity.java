/*
 * Shows the login entry screen and drives the Weixin login flow, with phone login offered through
 * a dialog fragment. A tap disables the Weixin button and hands off to ThirdLoginPresenter, which
 * reports back through mLoginCallback. onBegin starts a 15-second timeout and the progress dialog,
 * and onCallBack runs on a worker thread and stores the account data. Both success and failure end
 * in bindLoginStatus on the UI thread, which cancels the timeout, restores the UI, shows a message
 * for known codes and records timing stats from the timestamps kept in the fields.
 */
package com.daltedex.dialer.base.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class LoginPreActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "LOGIN";
    /**
     * Time of the first back press in the double-press exit check; 0 means no press is pending.
     */
    private long mFirstBackTime;
    private ThirdLoginPresenter mPresenter;
    private KProgressHUD mProgressDialog;
    private View mWeiXinBtn;
    private View mWechatTip;
    private String mLoginFrom;
    /**
     * Read from the "login_title_type" extra and defaults to 1; only the value 5 turns on the
     * double-press exit check.
     */
    private int mTitleType;
    /**
     * Timestamps for the login stats: the button tap, the end of third-party authorization (set in
     * onBegin or onThirdNoAuth) and the arrival of the server answer.
     */
    private long mLoginBtnClickTime;
    private long mThirdAuthTime;
    private long mDaltedexAuthTime;
    /**
     * Created in onBegin and cancelled in bindLoginStatus and onDestroy; the field holds only the
     * latest instance.
     */
    private TimeoutQuitRunnable mTimeoutQuitRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        Intent intent = getIntent();
        mLoginFrom = intent.getStringExtra("login_from");
        mTitleType = intent.getIntExtra("login_title_type", 1);
        setContentView(R.layout.base_login_pre_activity);
        bindView();
        // mLoginCallback is a field initializer, so it already exists when it is passed here.
        mPresenter = new ThirdLoginPresenter(this, mLoginCallback);
        Map<String, Object> statArgs = new HashMap();
        statArgs.put("event", "login_page_show");
        statArgs.put("type", "weixin");
        StatRecorder.record("path_chuangjianghu_homepage", statArgs);
    }

    private void bindView() {
        View logo = this.findViewById(R.id.login_icon_2);
        logo.setOnClickListener(this);
        this.mWeiXinBtn = this.findViewById(R.id.weixin_login_btn);
        this.mWechatTip = this.findViewById(R.id.wechat_login_tip);
        this.mWeiXinBtn.setOnClickListener(this);
        View phoneLoginBtn = this.findViewById(R.id.phone_login_btn);
        phoneLoginBtn.setOnClickListener(this);
        // Weixin login is offered only when the app is installed and the build is not in debug
        // mode; otherwise only phone login is shown and the logo is hidden. 0 and 8 are
        // View.VISIBLE and View.GONE.
        if (this.canShowWeiXin()) {
            this.mWeiXinBtn.setVisibility(0);
            this.mWechatTip.setVisibility(0);
            phoneLoginBtn.setVisibility(8);
            logo.setVisibility(0);
        } else {
            this.mWeiXinBtn.setVisibility(8);
            this.mWechatTip.setVisibility(8);
            phoneLoginBtn.setVisibility(0);
            logo.setVisibility(8);
        }
    }

    private boolean canShowWeiXin() {
        return AccountUtil.isWeixinInstalled() && !BaseUtil.isDebugMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever it returns to the foreground with an account already logged
        // in.
        if (AccountUtil.isLogged()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mTitleType == 5) {
            // Example: a press at t=10000 shows the toast and stores 10000; a second press at
            // 11500 is 1500 ms later, within 2000, so the stamp resets and the screen exits; a
            // press at 12500 would show the toast again instead.
            if(mFirstBackTime == 0 || System.currentTimeMillis() - mFirstBackTime > 2000) {
                ToastUtil.showMessage(this, "再按一次退出应用", Toast.LENGTH_SHORT);
                mFirstBackTime = System.currentTimeMillis();
                return;
            } else {
                mFirstBackTime = 0;
            }
        }
        // Reached directly for any other title type; the exit is recorded and reported to
        // AccountManager as a user exit.
        super.onBackPressed();
        StatRecorder.recordEvent("path_chuangjianghu_homepage", "login_third_page_back_click");
        AccountManager.getInst().onLoginExitByUser(mLoginFrom, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timeout from calling finish after the activity is gone; the runnable exists
        // only once onBegin has run, and any exception here goes to the crash reporter.
        try {
            UiThreadExecutor.removeCallbacks(mTimeoutQuitRunnable);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (id == R.id.weixin_login_btn) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "login_third_page_weixin_click");
            mLoginBtnClickTime = System.currentTimeMillis();
            weixinLogin();
        } else if (id == R.id.login_icon_2 || id == R.id.phone_login_btn){
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "login_third_page_phone_click");
            LoginDialogFragment loginDialogFragment = LoginDialogFragment.newInstance(mLoginFrom);
            // commitAllowingStateLoss adds the dialog even after the activity state has been
            // saved, instead of throwing.
            getSupportFragmentManager().beginTransaction().add(loginDialogFragment, "phone_login").commitAllowingStateLoss();
        }
    }

    private void weixinLogin() {
        // Stays disabled until the flow ends, so a second tap cannot start another authorization;
        // onThirdNoAuth and bindLoginStatus enable it again.
        mWeiXinBtn.setEnabled(false);
        mPresenter.weixinLogin();
    }

    private void showProgressDialog() {
        // The dialog is built once and reused on later attempts, and the user cannot cancel it.
        if (mProgressDialog == null) {
            mProgressDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在登录")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            // Errors from dismissing are logged instead of thrown.
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                Log.i(TAG, "!!!!!!!!!!!!!!!!!dismiss dialog crash " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks from ThirdLoginPresenter; the UiThread and WorkerThread annotations mark which
     * thread each one is expected to run on.
     */
    private LoginInnerCallback mLoginCallback = new LoginInnerCallback() {
        @UiThread
        @Override
        public void onBegin() {
            mThirdAuthTime = System.currentTimeMillis();
            mTimeoutQuitRunnable = new TimeoutQuitRunnable();
            // If no result arrives within 15000 ms, TimeoutQuitRunnable closes the screen.
            UiThreadExecutor.execute(mTimeoutQuitRunnable, 15000);
            showProgressDialog();
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "login_third_page_auth_ok");
        }

        @UiThread
        @Override
        public void onThirdNoAuth() {
            TLog.i(TAG, "onThirdNoAuth in");
            mWeiXinBtn.setEnabled(true);
            ToastUtil.showMessageInCenter(getContext(), "授权后才能进行微信登录");
            // The refusal time is stored as the end of authorization, and third_auth_cost is
            // measured from the button tap.
            mThirdAuthTime = System.currentTimeMillis();
            Map<String, Object> statArgs = new HashMap();
            statArgs.put("event", "login_third_page_no_auth");
            statArgs.put("third_auth_cost", mThirdAuthTime - mLoginBtnClickTime);
            StatRecorder.record("path_chuangjianghu_homepage", statArgs);
        }

        @WorkerThread
        @Override
        public void onCallBack(LoginResponse response) {
            if (NetHandler.canOutputLog()) {
                Log.i(TAG, String.format("weixin login onCallBack: %s", response));
            }
            mDaltedexAuthTime = System.currentTimeMillis();
            // Stored in a field so the UI-thread runnable, or onFailed below, can read it.
            mResultCode = response.getResultCode();
            if (!response.isLoginSuc()) {
                //登录失败
                AccountManager.getInst().onLoginVerifyFailed(mResultCode);
                // onFailed then posts bindLoginStatus with the code stored above.
                onFailed();
                return;
            }

            // login success
            AccountManager.getInst().updateSecretInfo(getApplicationContext(), response, "");
            AccountManager.getInst().setLoginType(2);
            Log.i(TAG, "onLoginVerifySuccess suc, is weixin login, now upload weixin info");
            int resultCode = LoginHelper.uploadThirdInfo
                    ("weixin_user_info", response.getWeixinExt());
            if (resultCode != 0) {
                //统计上传微信授权信息错误
                StatRecorder.recordEvent("path_chuangjianghu_homepage", "upload_third_info_" + resultCode);
            }
            String weixinInfo = response.getWeixinExt();
            Log.i(TAG, weixinInfo);
            LoginHelper.recordWeixinOpenId(weixinInfo);

            AccountManager.getInst().onLoginVerifySuccess(response);
            // The broadcast is explicit, addressed to AccountChangeReceiver, and is sent only
            // after AccountManager has the new login.
            Intent intent = new Intent(LoginPreActivity.this, AccountChangeReceiver.class);
            intent.setAction("com.daltedex.dialer.base.account.login");
            sendBroadcast(intent);
            // bindLoginStatus touches views, so it is posted to the UI thread; there, only code
            // 2000 finishes the screen as a success.
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    bindLoginStatus(mResultCode);
                }
            });
        }

        @Override
        public void onFailed() {
            Log.i(TAG, "weixin login onFailed");
            mDaltedexAuthTime = System.currentTimeMillis();
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // -1 is the field's initial value; while it is still set, 3001 is used, which
                    // shows the server error hint.
                    if (mResultCode != -1)
                        bindLoginStatus(mResultCode);
                    else
                        bindLoginStatus(3001);
                }
            });
        }
    };

    @UiThread
    private void bindLoginStatus(int code) {
        Log.i(TAG, "bindLoginStatus: " + code);
        // Stops the 15-second timeout so it cannot close the screen after a result has been
        // handled.
        UiThreadExecutor.removeCallbacks(mTimeoutQuitRunnable);
        hideProgressDialog();
        mWeiXinBtn.setEnabled(true);
        // Only 2000 counts as success: it notifies AccountManager, sets RESULT_OK and closes. 3001
        // and 10000 show the server error hint, 4101 and 4104 show the expired auth code message,
        // and other codes show nothing.
        switch (code) {
            case 2000:
                AccountManager.getInst().onLoginSuccess(mLoginFrom);
                this.setResult(RESULT_OK);
                finish();
                break;
            case 3001:
                ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
                break;
            case 4101:
                ToastUtil.showMessage(getContext(), R.string.base_personal_center_authcode_expired);
                break;
            case 4104:
                ToastUtil.showMessage(getContext(), R.string.base_personal_center_authcode_expired);
                break;
            case 10000:
                ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
                break;
            default:
                break;
        }
        Map<String, Object> statArgs = new HashMap();
        if (code == 2000) {
            statArgs.put("event", "third_login_suc");
        } else {
            statArgs.put("event", "third_login_failed");
            statArgs.put("code", code);
        }
        // Example: a tap at 1000, onBegin at 3000, the server answer at 5000 and this line at 5200
        // give all_cost 4200, third_auth_cost 2000, daltedex_auth_cost 2000 and init_cost 200.
        statArgs.put("all_cost", System.currentTimeMillis() - mLoginBtnClickTime);
        statArgs.put("third_auth_cost", mThirdAuthTime - mLoginBtnClickTime);
        statArgs.put("daltedex_auth_cost", mDaltedexAuthTime - mThirdAuthTime);
        statArgs.put("init_cost", System.currentTimeMillis() - mDaltedexAuthTime);
        statArgs.put("login_type", "weixin");
        Log.i(TAG, String.valueOf(statArgs));
        StatRecorder.record("path_chuangjianghu_homepage", statArgs);
    }

    /**
     * Holds the latest server result code; it stays -1 until a response has been received.
     */
    private int mResultCode = -1;

    private Context getContext() {
        return this;
    }

    /**
     * Posted with a 15000 ms delay in onBegin; when it runs, it shows the server error hint and
     * closes the screen without a login result.
     */
    class TimeoutQuitRunnable implements Runnable {

        @Override
        public void run() {
            Log.i(TAG, "weixin login timeout");
            ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
            finish();
        }
    }

}
