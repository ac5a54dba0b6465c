/*
 * Shows a non-cancelable phone-number login dialog in which the user types a mobile number, asks
 * for a verification code and submits both to log in. Text watchers and focus listeners keep the
 * clear/check icon and the get-code button in step with LoginHelper.isChineseMobile. A 60-second
 * LoginCountDownTimer holds the button disabled after each request, and a connectivity receiver
 * re-enables it when the network comes back. Every click passes through LoginViewClickListener to
 * ClickTraceAspect before reaching handleClick. login runs the auth call as an Rx chain,
 * bindLoginStatus reacts to its result code, and onFinish releases the subscription, receiver and
 * timer on dismissal or success.
 */
package com.daltedex.dialer.base.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.C2CLoading;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.dialer.base.ui.TypefaceManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class LoginDialogFragment extends BaseDialogFragment {
    private static final String TAG = "LOGIN";

    /**
     * Used only by PhoneNumberWatcher: the error hint appears only once input is longer than this
     * and still fails the mobile check, so a number still being typed is not flagged.
     */
    private static final int PHONE_NUMBER_LENGTH = 11;
    /**
     * isAuthCode accepts exactly this many characters, and AuthCodeWatcher flags input longer than
     * it.
     */
    private static final int AUTH_CODE_LENGTH = 4;
    /**
     * Written by the background step of login and read by the subscriber in both onNext and
     * onError. If authLogin throws before assigning it, bindLoginStatus sees the code from the
     * previous attempt, or 0 at first, which falls to the default branch.
     */
    private int mResultCode = 0;
    private NetworkListener mNetworkListener = new NetworkListener();
    /**
     * Key-value record of the user's steps; put overwrites, so each key keeps only its latest
     * value, e.g. typing "138" then "1380" leaves input_phone = "1380".
     */
    private Map<String, Object> mBehaviourBuilder = new HashMap<>();
    private int mAutoGetAuthCode;
    private int mModPhoneCount;

    EditText mPhoneNumber;
    EditText mAuthCode;
    TextView mPhoneAction;
    TextView mGetAuthCode;
    private String mLastPhoneNum;
    /**
     * Cleared and set to null by onFinish; login recreates it when null.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * One listener instance serves every clickable view, and handleClick dispatches by view id.
     */
    private View.OnClickListener mLoginViewOnClickListener = new LoginViewClickListener(this);
    private View mConfirm;
    /**
     * Null until the first code request, and each request replaces it with a new 60 s timer. The
     * recurring test "mTimer == null || mTimer.isFinished()" means no countdown is running, and it
     * gates every re-enabling of the get-code button.
     */
    private LoginCountDownTimer mTimer;
    private View mLoginView;
    private String mLoginFrom;

    /**
     * Stores loginFrom in the arguments so it survives fragment recreation. onCreate reads it back
     * without a null check, so the fragment must be created through this factory; bindLoginStatus
     * later passes the value to AccountManager.onLoginSuccess.
     */
    public static LoginDialogFragment newInstance(String loginFrom) {
        LoginDialogFragment f = new LoginDialogFragment();
        Bundle b = new Bundle();
        b.putString("login_from", loginFrom);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginFrom = getArguments().getString("login_from");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hideTitle();
        initLoginView();
        initLoginViewInputField();
        setCancelable(false);
        return mLoginView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here so a returning connection can re-enable the get-code button. A
        // registration failure is swallowed, and onFinish unregisters.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            getActivity().registerReceiver(mNetworkListener, iFilter);
        } catch (Exception e) {
        }

        mModPhoneCount = 0;
        mAutoGetAuthCode = 0;

        Map<String, Object> params = new HashMap<>();
        params.put("event", "phone_login_dialog_show");
        StatRecorder.record("path_chuangjianghu_homepage", params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal path, including the close button, ends in the same cleanup.
        onFinish();
    }

    /**
     * The null checks make a second call harmless. On success, bindLoginStatus calls this and then
     * finishes the activity, which dismisses the dialog and calls it again; that call finds the
     * subscription and timer already null, and the repeated unregisterReceiver exception is
     * caught.
     */
    private void onFinish() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }

        if (mNetworkListener != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(mNetworkListener);
            } catch (Exception e) {
            }
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void initLoginView() {
        // login and bindLoginStatus cast this view to RelativeLayout to attach the loading
        // overlay, so the layout root must be a RelativeLayout.
        mLoginView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_phone_login, null);
        mPhoneAction = (TextView) mLoginView.findViewById(R.id.delete_phone);
        mPhoneAction.setVisibility(View.INVISIBLE);
        mPhoneAction.setOnClickListener(mLoginViewOnClickListener);

        mConfirm = mLoginView.findViewById(R.id.confirm);
        mConfirm.setOnClickListener(mLoginViewOnClickListener);
        mGetAuthCode = (TextView) mLoginView.findViewById(R.id.action);
        mGetAuthCode.setOnClickListener(mLoginViewOnClickListener);
        // Stays disabled until PhoneNumberWatcher or NetworkListener sees a number that passes the
        // mobile check.
        mGetAuthCode.setEnabled(false);

        mLoginView.findViewById(R.id.close).setOnClickListener(mLoginViewOnClickListener);
    }

    private void initLoginViewInputField() {
        mPhoneNumber = (EditText) mLoginView.findViewById(R.id.phone_input);
        mPhoneNumber.setTypeface(TypefaceManager.getInstance().getHanTypeface());
        mPhoneNumber.setIncludeFontPadding(false);

        mAuthCode = (EditText) mLoginView.findViewById(R.id.authcode_input);
        mAuthCode.setTypeface(TypefaceManager.getInstance().getHanTypeface());
        mAuthCode.setIncludeFontPadding(false);

        // On gaining focus, a non-empty field shows the "r" glyph as a clickable clear button
        // (handled as delete_phone). On losing focus, an invalid non-empty number raises the error
        // hint and keeps the clear button, a valid one shows the non-clickable "d" glyph, and an
        // empty field hides the icon.
        mPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String phoneNum = mPhoneNumber.getText().toString();
                if (hasFocus) {
                    if (TextUtils.isEmpty(phoneNum)) {
                        mPhoneAction.setClickable(false);
                        mPhoneAction.setVisibility(View.INVISIBLE);
                    } else {
                        mPhoneAction.setTypeface(TouchPalTypeface.ICON3);
                        mPhoneAction.setText("r");
                        mPhoneAction.setClickable(true);
                        mPhoneAction.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!LoginHelper.isChineseMobile(phoneNum) && !TextUtils.isEmpty(phoneNum)) {
                        showPhoneNumberErrorHint();
                        mPhoneAction.setTypeface(TouchPalTypeface.ICON3);
                        mPhoneAction.setText("r");
                        mPhoneAction.setClickable(true);
                    } else {
                        showHints(getString(R.string.base_personal_center_voip_login_hint, AppUtils.getApplicationName()), false);
                        if (LoginHelper.isChineseMobile(phoneNum)) {
                            mPhoneAction.setTypeface(TouchPalTypeface.ICON2);
                            mPhoneAction.setText("d");
                            mPhoneAction.setClickable(false);
                            mPhoneAction.setVisibility(View.VISIBLE);
                        }

                        if (TextUtils.isEmpty(phoneNum)) {
                            mPhoneAction.setClickable(false);
                            mPhoneAction.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
        mPhoneNumber.addTextChangedListener(new PhoneNumberWatcher());

        // A non-empty code of the wrong length raises the error hint whether focus is gained or
        // lost. The normal hint is restored only on losing focus with a code that is valid or
        // empty.
        mAuthCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String authCode = mAuthCode.getText().toString();
                if (hasFocus) {
                    if (!isAuthCode(authCode) && !TextUtils.isEmpty(authCode)) {
                        showHints(getString(R.string.base_personal_center_try_authcode_again), true);
                    }
                } else {
                    if (!isAuthCode(authCode) && !TextUtils.isEmpty(authCode)) {
                        showHints(getString(R.string.base_personal_center_try_authcode_again), true);
                    } else {
                        showHints(getString(R.string.base_personal_center_voip_login_hint, AppUtils.getApplicationName()), false);
                    }
                }
            }
        });
        mAuthCode.addTextChangedListener(new AuthCodeWatcher());

        mAuthCode.setOnClickListener(mLoginViewOnClickListener);
    }

    /**
     * Cancels any running countdown and puts the button back to its initial label, enabled and
     * selected.
     */
    private void resetGetAuthCode() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mGetAuthCode.setText(R.string.base_personal_center_get_auth_code);
        mGetAuthCode.setPressed(false);
        mGetAuthCode.setSelected(true);
        mGetAuthCode.setEnabled(true);
    }

    private boolean isAuthCode(String text) {
        // Examples: "1234" passes, while "123", "12345" and "" fail.
        return !TextUtils.isEmpty(text) && (text.length() == AUTH_CODE_LENGTH);
    }

    /**
     * The phone is checked first, so when both inputs are wrong only the phone toast is shown.
     * Returns true only when both checks pass.
     */
    final boolean checkAuthCodeValid(String phoneNum, String authCode) {
        if (!LoginHelper.isChineseMobile(phoneNum)) {
            ToastUtil.showMessage(getContext(), getString(R.string.base_personal_center_try_phone_again));
            return false;
        }
        if (!isAuthCode(authCode)) {
            ToastUtil.showMessage(getContext(), getString(R.string.base_personal_center_try_authcode_again));
            return false;
        }

        return true;
    }

    /**
     * When offline it shows a toast, records get_authcode=false and starts no timer. Because
     * handleClick already disabled the button, it stays disabled until the number is edited or
     * NetworkListener sees connectivity return.
     */
    final void sendValidateByMsg() {
        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtil.showMessage(getContext(), R.string.base_network_unavailable);
            appendBehavioralSequence("get_authcode", false);
            return;
        }
        showHints(getString(R.string.base_personal_center_message), false);
        // 60000 ms total with 1000 ms ticks, so onTick counts the label down by seconds and
        // onFinish re-enables the button.
        mTimer = new LoginCountDownTimer(60000, 1000);
        mTimer.start();

        StatRecorder.recordEvent("path_tech", "new_login_call_sms_validate_code");
        // The timer is started before the result is known, so the button stays locked for the full
        // 60 s even if the request fails.
        asyncSendRequestValidateCode(mPhoneNumber.getText().toString(),ValidateRequestType.SMS, new IRequestValidate() {
            @Override
            public void onResponse(int result) {
                appendBehavioralSequence("get_authcode_result", result);
                // 4102: the number is not supported for login
                if (result == 4102 && getContext() != null) {
                    showHints(getString(R.string.base_personal_center_phone_not_support), true);
                }
            }
        });
        // Recorded as soon as the request is dispatched; the server's code arrives later under
        // get_authcode_result.
        appendBehavioralSequence("get_authcode", true);
    }

    /**
     * Same flow as the SMS request but with the VOICE type and no stat event. It also stores the
     * send time under voice_validation_timestamp.
     */
    private void sendValidateByVoice() {
        if (!LoginHelper.isNetworkAvailable()) {
            ToastUtil.showMessage(getContext(), R.string.base_network_unavailable);
            appendBehavioralSequence("get_voice_authcode", false);
            return;
        }

        showHints(getString(R.string.base_personal_center_voice), false);
        mTimer = new LoginCountDownTimer(60000, 1000);
        mTimer.start();

        asyncSendRequestValidateCode(mPhoneNumber.getText().toString(),ValidateRequestType.VOICE, new IRequestValidate() {
            @Override
            public void onResponse(int result) {
                appendBehavioralSequence("get_voice_authcode_result", result);
            }
        });
        appendBehavioralSequence("get_voice_authcode", true);
        PrefUtil.setKey("voice_validation_timestamp", System.currentTimeMillis());
    }

    /**
     * Colors the whole text with the error or normal tip color, then hands it to the
     * SpannableString overload below.
     */
    private void showHints(CharSequence text, boolean isError) {
        SpannableString spanString = new SpannableString(text);
        int fcColor =
            getResources().getColor(
                isError ? R.color.login_error_tips_textcolor : R.color.login_tips_textcolor);
        ForegroundColorSpan span = new ForegroundColorSpan(fcColor);
        spanString.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        showHints(spanString, isError);
    }

    private void showHints(SpannableString text, boolean isError) {
        // Intentionally does nothing: this dialog shows no hint text.
    }

    private void showPhoneNumberErrorHint() {
        showHints(getString(R.string.base_personal_center_try_phone_again), true);
    }

    /**
     * Overwrites any earlier value under the same key.
     */
    final void appendBehavioralSequence(String key, Object value) {
        mBehaviourBuilder.put(key, value);
    }

    /**
     * Returns at once if the fragment is detached. The first map runs on the main thread and locks
     * the UI: confirm is disabled, get-code selection is cleared if no countdown is running, and
     * the loading overlay is shown. The second map, observed on BackgroundExecutor.postui(), calls
     * authLogin and updates AccountManager. The result is then observed on the main thread and
     * handed to bindLoginStatus.
     */
    final void login(String phoneNum, final String authCode) {
        if (getActivity() == null) {
            return;
        }

        // onFinish nulls the container, so it is recreated here before adding.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }

        TLog.i(TAG, "login : phone=[%s]", phoneNum);
        mCompositeSubscription.add(
                Observable.just(phoneNum)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<String, String>() {
                            @Override
                            public String call(String value) {
                                mConfirm.setEnabled(false);
                                // The button is touched only when no countdown is running, so a
                                // running countdown keeps its label and disabled state.
                                if (mTimer == null || mTimer.isFinished()) {
                                    mGetAuthCode.setPressed(false);
                                    mGetAuthCode.setSelected(false);
                                }
                                C2CLoading.showLoadingInView(getContext(), ((RelativeLayout) mLoginView));
                                return value;
                            }
                        })
                        .observeOn(BackgroundExecutor.postui())
                        .map(new Func1<String, Integer>() {
                            @Override
                            public Integer call(String value) {
                                // On success the order is: store credentials, set login type 1,
                                // notify AccountManager, then broadcast the login action to
                                // AccountChangeReceiver while still attached.
                                LoginResponse response = LoginHelper.authLogin(value, authCode);
                                mResultCode = response.getResultCode();
                                TLog.i(TAG, "login : resultCode=[%d]", mResultCode);

                                if (response.isLoginSuc()) {
                                    AccountManager.getInst().updateSecretInfo(getContext().getApplicationContext(), response, value);
                                    AccountManager.getInst().setLoginType(1);
                                    AccountManager.getInst().onLoginVerifySuccess(response);
                                    Intent intent = new Intent(getContext(), AccountChangeReceiver.class);
                                    intent.setAction("com.daltedex.dialer.base.account.login");
                                    if (getActivity() != null) {
                                        getActivity().sendBroadcast(intent);
                                    }
                                } else {
                                    AccountManager.getInst().onLoginVerifyFailed(mResultCode);
                                }
                                return mResultCode;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Integer>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors also go through bindLoginStatus so the overlay is removed
                                // and confirm is re-enabled, not left locked.
                                bindLoginStatus(mResultCode);
                                TLog.printStackTrace(e);
                            }

                            @Override
                            public void onNext(Integer result) {
                                bindLoginStatus(mResultCode);
                            }
                        })
        );
    }

    /**
     * Undoes the UI lock applied by login, records the code under "result" and reacts to it.
     */
    private void bindLoginStatus(int resultCode) {
        TLog.i(TAG, "bindLoginStatus : code=[%d]", resultCode);
        C2CLoading.dismissLoadingView((RelativeLayout)mLoginView);
        mConfirm.setEnabled(true);
        // Restores the selection that login cleared, again only when no countdown is running.
        if (mTimer == null || mTimer.isFinished()) {
            mGetAuthCode.setPressed(false);
            mGetAuthCode.setSelected(true);
        }

        appendBehavioralSequence("result", resultCode);

        switch (resultCode) {
            // 2000 is the success branch: it records the stat, notifies AccountManager with
            // mLoginFrom, cleans up and finishes the host activity, which also closes the dialog.
            case 2000:
                StatRecorder.recordEvent("path_chuangjianghu_homepage", "login_suc");
                AccountManager.getInst().onLoginSuccess(mLoginFrom);
                onFinish();
                if (getActivity() != null) {
                    getActivity().finish();
                }

                break;
            case 10000:
                ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
                break;
            case 4101:
                ToastUtil.showMessage(getContext(), getString(R.string.base_personal_center_authcode_expired));
                break;
            case 4104:
                ToastUtil.showMessage(getContext(), getString(R.string.base_personal_center_try_authcode_again));
                break;
            // Any other code shows no message; confirm is already re-enabled so the user can
            // retry.
            default:
                break;
        }
    }

    /**
     * getType supplies the string sent to LoginHelper.requestVerifyCode and compared against "sms"
     * in the request task.
     */
    private enum ValidateRequestType {
        SMS("sms"), VOICE("call");

        private final String type;

        ValidateRequestType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Runs the request on an AsyncTask whose arguments are the phone and the type string. It
     * validates the cookie and requests a code; for any result other than 2000 it waits 1 s,
     * validates the cookie again, and retries once only if that succeeds. At most two requests are
     * made, and onPostExecute delivers the final code on the UI thread. Stats for the SMS steps
     * are recorded only when type is "sms".
     */
    public void asyncSendRequestValidateCode(final String phoneNum,final ValidateRequestType requestType, final IRequestValidate requestValidate) {
        new AsyncTask<String, Void, Integer>() {
            @Override
            protected Integer doInBackground(String... strings) {
                final String phone = strings[0];
                final String type = strings[1];

                Map<String, Object> params = new HashMap<>();
                params.put("event", "ValidateCode_send_before");
                params.put("cookie", PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""));
                params.put("type", type);
                StatRecorder.record("path_tech", params);
                // The return value is ignored here; only the second validation after a failure
                // decides whether to retry.
                AccountUtil.validateCookie();
                int result = LoginHelper.requestVerifyCode(phone, type);
                if (type.equals("sms")) {
                    Map<String, Object> params2 = new HashMap<>();
                    params2.put("event", "new_login_sms_validate_code_step_2");
                    params2.put("result", result);
                    StatRecorder.record("path_tech", params2);
                }
                if (result != 2000) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                    // Timing starts after the sleep, so the recorded cost covers only the second
                    // cookie validation.
                    long validateCookieStart = System.currentTimeMillis();
                    if (AccountUtil.validateCookie()) {
                        result = LoginHelper.requestVerifyCode(phone, type);
                        Map<String, Object> params3 = new HashMap<>();
                        params3.put("event", "ValidateCode_try_validateCookie_again_suc");
                        params3.put("cookie", PrefEssentialUtil.getKeyString("seattle_tp_cookie", ""));
                        params3.put("type", type);
                        params3.put("result", result);
                        StatRecorder.record("path_tech", params3);
                    } else {
                        long validateCookieCost = System.currentTimeMillis() - validateCookieStart;
                        Map<String, Object> params4 = new HashMap<>();
                        params4.put("event", "ValidateCode_try_validateCookie_again_failed");
                        params4.put("cost", validateCookieCost);
                        StatRecorder.record("path_tech", params4);

                    }
                }
                if (type.equals("sms")) {
                    Map<String, Object> params5 = new HashMap<>();
                    params5.put("event", "new_login_call_validate_code_step_3");
                    params5.put("result", result);
                    StatRecorder.record("path_tech", params5);
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                // A null callback is allowed, and then the result is dropped.
                if (requestValidate != null) {
                    requestValidate.onResponse(integer);
                }
            }
        }.execute(phoneNum, requestType.getType());

    }

    interface IRequestValidate {
        void onResponse(int code);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getContext() is non-null at onResume and is captured by the delayed runnable.
        forceOpenSoftKeyboard(getContext());
    }

    public void forceOpenSoftKeyboard(final Context ctx) {
        // Posted with a 100 ms delay. toggleSoftInput flips the current keyboard state rather than
        // forcing it open, and failures are only printed.
        UiThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, 100);
    }

    /**
     * Static nested class holding its fragment in owner, so handleClick can reach the fragment's
     * fields and methods.
     */
    static class LoginViewClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickStaticPart = null;

        static {
            // Builds the join-point static part once, when the class loads.
            initJoinPoints();
        }

        final LoginDialogFragment owner;

        LoginViewClickListener(LoginDialogFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(final View view) {
            // The click is not handled directly. The listener, view and join point are packed into
            // a closure and passed to ClickTraceAspect.aroundClick, and handleClick runs when the
            // aspect runs that closure.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new LoginViewClickListenerClosure(state).linkClosureAndJoinPoint(69648));
        }

        /**
         * ClickUtils.isFastClick drops rapid repeated taps before any branch runs. Views with
         * other ids, such as the auth-code field, fall through without effect.
         */
        static final void handleClick(LoginViewClickListener listener, View view, JoinPoint joinPoint) {
            if (ClickUtils.isFastClick())
                return;

            int id = view.getId();
            if (id == R.id.delete_phone) {
                // Clearing the text fires PhoneNumberWatcher, which also disables the get-code
                // button.
                listener.owner.mPhoneNumber.getText().clear();
                listener.owner.mPhoneNumber.requestFocus();
                listener.owner.showHints(listener.owner.getString(R.string.base_personal_center_voip_login_hint, AppUtils.getApplicationName()), false);
                listener.owner.mPhoneAction.setClickable(false);
                listener.owner.mPhoneAction.setVisibility(View.INVISIBLE);
            } else if (id == R.id.action) {
                StatRecorder.recordEvent("path_chuangjianghu_homepage", "send_auth_code_click");
                listener.owner.mAuthCode.requestFocus();
                listener.owner.mAuthCode.setHint(R.string.base_personal_center_auth_code_hint);
                listener.owner.mGetAuthCode.setPressed(false);
                listener.owner.mGetAuthCode.setSelected(false);
                // The button is disabled before sending so a second tap cannot start another
                // request while this one is set up.
                listener.owner.mGetAuthCode.setEnabled(false);
                listener.owner.sendValidateByMsg();
            } else if (id == R.id.error_hint) {
                Intent intent = new Intent(listener.owner.getContext(), LoginMessageHint.class);
                intent.putExtra("hint_type", 0);
                listener.owner.startActivity(intent);
            } else if (id == R.id.confirm) {
                StatRecorder.recordEvent("path_chuangjianghu_homepage", "phone_login_confirm_click");
                String phoneNum = listener.owner.mPhoneNumber.getText().toString();
                String authCode = listener.owner.mAuthCode.getText().toString();
                if (listener.owner.checkAuthCodeValid(phoneNum, authCode)) {
                    listener.owner.login(phoneNum, authCode);
                    // Recorded only after local validation passes, and after the login has been
                    // queued.
                    listener.owner.appendBehavioralSequence("submit", 1);
                }
            } else if (id == R.id.close) {
                StatRecorder.recordEvent("path_chuangjianghu_homepage", "phone_login_dialog_close_click");
                // Dismissal runs onFinish through onDismiss, but unlike the success branch it
                // leaves the host activity open.
                listener.owner.dismissAllowingStateLoss();
            }
        }

        /**
         * Describes the onClick method signature for the tracer's join point. Called once from the
         * static initializer.
         */
        private static void initJoinPoints() {
            Factory factory = new Factory("LoginDialogFragment.java", LoginViewClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.dialer.base.account.LoginDialogFragment$3",
                            "android.view.View", "v", "", "void"), 353);
        }
    }

    /**
     * An inner class, so it reads the fragment's timer and views directly. It re-enables the
     * button only when the network is available, no countdown is running and the number passes the
     * mobile check.
     */
    public class NetworkListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && LoginHelper.isNetworkAvailable()) {
                if (mTimer == null || mTimer.isFinished()) {
                    if (LoginHelper.isChineseMobile(mPhoneNumber.getText().toString())) {
                        mGetAuthCode.setPressed(false);
                        mGetAuthCode.setSelected(true);
                        mGetAuthCode.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Only afterTextChanged does work; it updates the hint, the icon and the get-code button, and
     * records the number on every edit.
     */
    private class PhoneNumberWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneNum = s.toString();
            String authCode = mAuthCode.getText().toString();
            // Examples: 10 non-matching characters keep the normal hint because the user may still
            // be typing, while 12 non-matching characters raise the error.
            if (phoneNum.length() > PHONE_NUMBER_LENGTH && !LoginHelper.isChineseMobile(phoneNum)) {
                showPhoneNumberErrorHint();
            } else {
                showHints(getString(R.string.base_personal_center_voip_login_hint, AppUtils.getApplicationName()), false);
            }

            if (LoginHelper.isChineseMobile(phoneNum)) {
                // During a countdown the button is left disabled; the timer's onFinish enables it.
                if (mTimer == null || mTimer.isFinished()) {
                    mGetAuthCode.setPressed(false);
                    mGetAuthCode.setSelected(true);
                    mGetAuthCode.setEnabled(true);
                }
                //if successfully edited with a phone number, cache the last completed valid number
                mLastPhoneNum = phoneNum;
                mPhoneAction.setText("d");
                mPhoneAction.setClickable(false);
                mPhoneAction.setTypeface(TouchPalTypeface.ICON2);
            } else {
                if (TextUtils.isEmpty(phoneNum)) {
                    mPhoneAction.setClickable(false);
                    mPhoneAction.setVisibility(View.INVISIBLE);
                } else {
                    mPhoneAction.setTypeface(TouchPalTypeface.ICON3);
                    mPhoneAction.setText("r");
                    mPhoneAction.setClickable(true);
                    mPhoneAction.setVisibility(View.VISIBLE);
                }
                // Any invalid number disables the button even during a countdown. If the number
                // becomes valid again mid-countdown, the button stays disabled until the timer
                // finishes.
                mGetAuthCode.setPressed(false);
                mGetAuthCode.setSelected(false);
                mGetAuthCode.setEnabled(false);
            }
            appendBehavioralSequence("input_phone", phoneNum);
        }
    }

    /**
     * Only a code longer than four characters is flagged while typing, so shorter partial codes
     * keep the normal hint.
     */
    private class AuthCodeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneNum = mPhoneNumber.getText().toString();
            String authCode = s.toString();
            if (authCode.length() > AUTH_CODE_LENGTH) {
                showHints(getString(R.string.base_personal_center_try_authcode_again), true);
            } else {
                showHints(getString(R.string.base_personal_center_voip_login_hint, AppUtils.getApplicationName()), false);
            }
            appendBehavioralSequence("input_authcode", authCode);
        }
    }

    /**
     * mIsFinished is set only in onFinish, so a cancelled timer still reports false from
     * isFinished.
     */
    private class LoginCountDownTimer extends CountDownTimer {
        private boolean mIsFinished = false;

        LoginCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The timer can keep firing after the fragment detaches, and getString would then
            // fail, so ticks are skipped.
            if (getContext() == null) {
                return;
            }
            // Integer division gives whole seconds, e.g. 45300 ms left shows 45.
            mGetAuthCode.setText(String.format(getString(R.string.base_personal_center_left_minute), (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            if (getContext() == null) {
                return;
            }

            // Switches the label to the re-request text and builds a two-color hint for showHints.
            mGetAuthCode.setText(R.string.base_bing_validation_code_requery);
            String hintString = getString(R.string.base_personal_center_voice_hint);
            SpannableString spanString = new SpannableString(hintString);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.login_input_main_textcolor));
            spanString.setSpan(span, 0, hintString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span = new ForegroundColorSpan(getResources().getColor(R.color.login_link_tips_textcolor));

            spanString.setSpan(span, 11, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            showHints(spanString, true);
            mGetAuthCode.setPressed(false);
            mGetAuthCode.setSelected(true);
            mGetAuthCode.setEnabled(true);
            // Once set, the "no countdown running" checks elsewhere pass again.
            mIsFinished = true;
        }

        public boolean isFinished() {
            return mIsFinished;
        }
    }
}
