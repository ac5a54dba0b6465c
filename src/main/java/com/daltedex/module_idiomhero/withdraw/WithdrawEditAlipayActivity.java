/*
 * Collects and submits the payout account details (account, real name, ID number, phone) for
 * either Alipay or WeChat withdrawals. The pay type is decided once from the launching intent: a
 * non-empty WeChat openid extra selects WeChat, and anything else selects Alipay. Fields are
 * prefilled from locally saved info of the same type, falling back to the other type's saved info.
 * On submit the input is validated into mInfo, a 15-second timeout is armed, and the encrypted
 * info is uploaded; after a 2-second delay the server's stored withdraw info is re-queried and
 * compared. Only a matching answer saves the info locally and returns it as RESULT_OK, and
 * finish() tears down the timeout and progress dialog on every exit.
 */
package com.daltedex.module_idiomhero.withdraw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.withdraw.WithdrawConstant;
import com.daltedex.module_idiomhero.withdraw.model.AlipayInfo;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawInfoModel;
import com.game.baseutil.webview.WebViewLauncher;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawEditAlipayActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Result-intent key under which the confirmed AlipayInfo is returned to the caller.
     */
    public static final String EXTRA_INFO = "extra_zhifubao_info";
    /**
     * Input extra; when it is non-empty the screen switches to WeChat mode and this openid becomes
     * the account value.
     */
    public static final String EXTRA_WEIXIN_OPENID = "extra_weixin_openid";
    /**
     * Optional input extra whose text replaces the default hint and is shown in red.
     */
    public static final String EXTRA_HINT_CONTENT = "xtra_hint_content";

    private static final String TAG = "withdraw";

    private EditText mAlipayEdit;
    private EditText mNameEdit;
    private EditText mShenfenzhengEdit;
    private EditText mPhoneEdit;

    private View mSubmit;
    /**
     * Holds the last input that passed validation; it is nulled on failed validation, sent by
     * uploadInfo, compared in reQueryInfo and returned as the result extra.
     */
    private AlipayInfo mInfo;

    /**
     * Assigned only in bindView and read by uploadInfo, reQueryInfo and record.
     */
    private int mPayType; // 1，微信；2，支付宝

    private KProgressHUD mProgressDialog;
    /**
     * Kept so finish() can remove the pending timeout callback.
     */
    private TimeoutQuitRunnable mRunnable;

    private String mWeixinOpenid;

    /**
     * These preference keys hold the last server-confirmed info per pay type; they are written
     * only after the re-query matches.
     */
    public static final String KEY_LOCAL_ALIPAY_INFO = "key_local_alipay_info_user_edit";
    public static final String KEY_LOCAL_WEIPAY_INFO = "key_local_weipay_info_user_edit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this, true);
        setContentView(R.layout.withdraw_hero_edit_alipay_activity);
        // bindView must run before record, because record reads mPayType, which bindView sets.
        bindView();
        record("edit_alipay_page_show");
    }

    private void bindView() {
        Intent intent = getIntent();

        mPayType = WithdrawConstant.TYPE_ALIPAY;
        if (intent != null) {
            mWeixinOpenid = intent.getStringExtra(WithdrawEditAlipayActivity.EXTRA_WEIXIN_OPENID);
            if (!TextUtils.isEmpty(mWeixinOpenid)) {
                mPayType = WithdrawConstant.TYPE_WEIPAY;
            }
        }

        TextView mHintView = findViewById(R.id.hint);

        findViewById(R.id.func_bar_back).setOnClickListener(this);
        TextView mTitle = findViewById(R.id.func_bar_title);
        mTitle.setText("填写收款信息");

        mAlipayEdit = findViewById(R.id.alipay_input);
        mNameEdit = findViewById(R.id.name_input);
        mShenfenzhengEdit = findViewById(R.id.shenfenzheng_input);
        mPhoneEdit = findViewById(R.id.phone_input);

        mAlipayEdit.addTextChangedListener(mTextWatcher);
        mNameEdit.addTextChangedListener(mTextWatcher);
        mShenfenzhengEdit.addTextChangedListener(mTextWatcher);
        mPhoneEdit.addTextChangedListener(mTextWatcher);

        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);

        if (mPayType == WithdrawConstant.TYPE_ALIPAY) { // 支付宝
            AlipayInfo info = loadAlipayInfoFromLocal();

            // Falls back to saved WeChat info for name, ID and phone, but blanks its account field
            // so a WeChat value is not shown as an Alipay account.
            if (info == null || !info.isValid()) {
                // 加载本地是否有微信提现数据
                info = loadWeipayInfoFromLocal();
                if (info != null) {
                    info.alipayName = "";
                }
            }

            // When no saved info supplied an account, a separately stored Alipay account
            // preference is used instead.
            if (info != null && TextUtils.isEmpty(info.alipayName)) {
                String alipayName = PrefUtil.getKeyString("key_withdraw_alipay_name", "");
                if(!TextUtils.isEmpty(alipayName)) {
                    info.alipayName = alipayName;
                }
            }

            bindData(info);

        } else { // 微信
            // 加载本地是否有微信提现数据
            AlipayInfo info = loadWeipayInfoFromLocal();
            if (info == null || !info.isValid()) {
                // 加载本地是否有支付宝提现数据
                info = loadAlipayInfoFromLocal();
                if (info != null) {
                    info.alipayName = mWeixinOpenid;
                }
            }

            bindData(info);
            // The account row is hidden, yet the account field is still forced to the openid
            // below, so validation and upload see that value even though the user cannot edit it.
            findViewById(R.id.account_container).setVisibility(View.GONE);

            mAlipayEdit.setText(mWeixinOpenid, TextView.BufferType.EDITABLE);
            ((TextView)findViewById(R.id.bottom_hint_tv)).setText(R.string.withdraw_weipay_bottom_hint_content);

            mNameEdit.setHint("请输入微信账号对应的姓名");
            mShenfenzhengEdit.setHint("请输入微信账号对应的身份证号");

            mHintView.setText("请确认微信账户已实名认证，且年满16周岁，否则将影响提现到账");
        }

        // Runs after both branches so a supplied hint overrides either default hint text, and it
        // logs its own stat event.
        if (intent != null) {
            String hintText = intent.getStringExtra(EXTRA_HINT_CONTENT);
            if (!TextUtils.isEmpty(hintText)) {
                mHintView.setText(hintText);
                mHintView.setTextColor(Color.parseColor("#FF3901"));

                record("edit_alipay_page_last_failed_show");
            }
        }
    }

    /**
     * A null info leaves every field as laid out; the account field is only overwritten when the
     * stored account is non-empty.
     */
    private void bindData(AlipayInfo info) {
        if (info == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.alipayName)) {
            mAlipayEdit.setText(info.alipayName, TextView.BufferType.EDITABLE);
        }
        mNameEdit.setText(info.name, TextView.BufferType.EDITABLE);
        mShenfenzhengEdit.setText(info.shenfenzheng, TextView.BufferType.EDITABLE);
        mPhoneEdit.setText(info.phone, TextView.BufferType.EDITABLE);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Validates the current field text through AlipayInfo.getErrorInputMsg, where an empty string
     * means valid. For example, a non-empty message is toasted, mInfo is cleared and false is
     * returned.
     */
    private boolean checkEditStatusOk() {
        AlipayInfo info = AlipayInfo.generate(mAlipayEdit.getText().toString(), mNameEdit.getText().toString(), mShenfenzhengEdit.getText().toString(), mPhoneEdit.getText().toString());
        TLog.i(TAG, "checkEditStatus: %s", info);

        String errorMsg = info.getErrorInputMsg();
        if (!TextUtils.equals(errorMsg, "")) {
            ToastUtil.showMessageInCenter(getContext(), errorMsg);
            mInfo = null;
            return false;
        }

        mInfo = info;
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        record("edit_alipay_page_back_click");
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard applies to every button here, including back.
        if (ClickUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.func_bar_back) {
            onBackPressed();
        } else if (id == R.id.submit) {
            // Validation comes first, so the submit event is only recorded for input that passed.
            if (!checkEditStatusOk()) return;

            record("submit_alipay_info");
            if (mInfo == null) {
                ToastUtil.showMessageInCenter(getContext(), "请输入正确格式的信息");
                return;
            }

            // Armed before the upload starts: unless finish() runs within 15000 ms, the runnable
            // toasts an error and closes the screen.
            mRunnable = new TimeoutQuitRunnable();
            UiThreadExecutor.execute(mRunnable, 15 * 1000);

            showProgressDialog();
            uploadInfo();
        } else if (id == R.id.tv_rule) {
            WebViewLauncher.openUrl("http://www.app-host.example/earn_caller_video/policy.html");
        }
    }

    /**
     * The payType label is set on mInfo itself, so it is also part of the returned result. The
     * object returned by encrypt(1) is what gets sent, while later comparisons use mInfo.
     */
    private void uploadInfo() {
        if (mPayType == WithdrawConstant.TYPE_ALIPAY) { // 支付宝
            mInfo.payType = "alipay";
        } else { // 微信
            mInfo.payType = "weipay";
        }

        AlipayInfo sendInfo = mInfo.encrypt(1);
        WithdrawService service = NetHandler.createService(WithdrawService.class);
        // The request is subscribed on the BackgroundExecutor scheduler and delivered on the main
        // thread, so the toasts and finish() in the callbacks run on the UI thread.
        service.uploadZhifubaoInfo(AccountUtil.getAuthToken(), 1, sendInfo)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The screen stays open here, and the progress dialog remains until the
                        // armed timeout closes it.
                        TLog.e(TAG, "uploadInfo onError: %s", e.getMessage());
                        ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResponse result) {
                        // A null response or any result code other than 2000 closes the screen
                        // through finish(), which also cancels the timeout.
                        if (result == null || result.resultCode != 2000) {
                            ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
                            finish();
                            return;
                        }

                        // The re-query is posted on the UI thread 2000 ms after a successful
                        // upload.
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                reQueryInfo();
                            }
                        }, 2000);
                    }
                });
    }

    /**
     * Confirms the upload by fetching the stored withdraw info and comparing its account with what
     * was submitted. onCompleted finishes the activity whatever onNext decided, so a mismatch
     * closes the screen without a result having been set.
     */
    private void reQueryInfo() {
        WithdrawService service = NetHandler.createService(WithdrawService.class);
        service.getWithdrawInfo(AccountUtil.getAuthToken(), 16)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawInfoModel>>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error code 001 means the request itself failed; finish() is not called
                        // here, and the armed timeout still applies.
                        if (mPayType == WithdrawConstant.TYPE_ALIPAY) { // 支付宝
                            ToastUtil.showMessageInCenter(getContext(), "绑定支付宝账号出错，请退出当前页面再试一次，code:001");
                        } else { // 微信
                            ToastUtil.showMessageInCenter(getContext(), "绑定微信账号出错，请退出当前页面再试一次，code:001");
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawInfoModel> result) {
                        // Error code 003 covers a null response, a code other than 2000, or a
                        // missing payload.
                        if (result == null || result.resultCode != 2000 || result.result == null) {
                            if (mPayType == WithdrawConstant.TYPE_ALIPAY) { // 支付宝
                                ToastUtil.showMessageInCenter(getContext(), "绑定支付宝账号出错，请退出当前页面再试一次，code:003");
                            } else { // 微信
                                ToastUtil.showMessageInCenter(getContext(), "绑定微信账号出错，请退出当前页面再试一次，code:003");
                            }
                            return;
                        }

                        if (mPayType == WithdrawConstant.TYPE_ALIPAY) { // 支付宝
                            // Error code 002 means the server's stored Alipay account differs from
                            // the submitted one.
                            if (!TextUtils.equals(result.result.alipayName, mInfo.alipayName)) {
                                ToastUtil.showMessageInCenter(getContext(), "绑定支付宝账号出错，请退出当前页面再试一次，code:002");
                                return;
                            }

                            // The local copy is saved only after the server confirms a match, so
                            // the next visit prefills confirmed data.
                            saveAlipayInfoToLocal(mInfo);

                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_INFO, mInfo);
                            setResult(RESULT_OK, intent);

                        } else { // 微信
                            // The returned WeChat account must equal both the submitted account
                            // and the intent openid. Because bindView forced the account field to
                            // the openid, the two normally agree unless the server differs.
                            if (!TextUtils.equals(result.result.weipayName, mInfo.alipayName) || !TextUtils.equals(result.result.weipayName, mWeixinOpenid)) {
                                ToastUtil.showMessageInCenter(getContext(), "绑定微信账号出错，请退出当前页面再试一次，code:002");
                                return;
                            }

                            saveWeipayInfoToLocal(mInfo);

                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_INFO, mInfo);
                            setResult(RESULT_OK, intent);
                        }
                    }
                });
    }

    /**
     * If generateLocalStorageContent yields an empty string, nothing is written and the earlier
     * saved value remains.
     */
    private void saveAlipayInfoToLocal(AlipayInfo info) {
        TLog.i(TAG, String.valueOf(info));
        String content = info.generateLocalStorageContent();
        if (!TextUtils.isEmpty(content)) {
            PrefUtil.setKey(KEY_LOCAL_ALIPAY_INFO, content);
        }
    }

    private AlipayInfo loadAlipayInfoFromLocal() {
        // A null default is passed when nothing is stored; callers in bindView handle a null
        // result.
        return AlipayInfo.parseLocalStorage(PrefUtil.getKeyString(KEY_LOCAL_ALIPAY_INFO, null));
    }

    private void saveWeipayInfoToLocal(AlipayInfo info) {
        TLog.i(TAG, String.valueOf(info));
        String content = info.generateLocalStorageContent();
        if (!TextUtils.isEmpty(content)) {
            PrefUtil.setKey(KEY_LOCAL_WEIPAY_INFO, content);
        }
    }

    private AlipayInfo loadWeipayInfoFromLocal() {
        return AlipayInfo.parseLocalStorage(PrefUtil.getKeyString(KEY_LOCAL_WEIPAY_INFO, null));
    }

    /**
     * Every exit path here, including back, timeout, the failed upload response and re-query
     * completion, runs through this override. That way the pending timeout is removed and the
     * progress dialog is dismissed.
     */
    @Override
    public void finish() {
        super.finish();
        if (mRunnable != null) {
            UiThreadExecutor.removeCallbacks(mRunnable);
        }
        hideProgressDialog();
    }

    private void showProgressDialog() {
        // The HUD is built lazily once and reused; it is not cancellable, so the user cannot
        // dismiss it while binding.
        if (mProgressDialog == null) {
            mProgressDialog = KProgressHUD.create(this).
                    setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).
                    setLabel("正在绑定...").
                    setCancellable(false).
                    setAnimationSpeed(2).setDimAmount(0.5f);
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            // The dismiss call is guarded so that an exception is logged and swallowed rather than
            // breaking finish().
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                Log.i("withdraw", "!!!!!!!!!!!!!!!!!dismiss dialog crash " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the UI thread 15000 ms after submit unless it is removed in finish().
     */
    class TimeoutQuitRunnable implements Runnable {
        @Override
        public void run() {
            TLog.i(TAG, "upload alipayName info timeout");
            ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
            finish();
        }
    }

    private void record(String event) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        // Each stat event is tagged with the current pay method string under the key pay_mothod.
        map.put("pay_mothod", mPayType == WithdrawConstant.TYPE_ALIPAY ? WithdrawConstant.TYPE_ALIPAY_STR : WithdrawConstant.TYPE_WEIPATY_STR);
        StatRecorder.record("path_chuangjianghu_money", map);
    }

    /**
     * Gives the anonymous subscriber callbacks a plain reference to this activity for showing
     * toasts.
     */
    private Context getContext() {
        return this;
    }
}
