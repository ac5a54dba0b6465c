package com.daltedex.module_idiomhero.withdraw;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.fragment.LoadingFragment;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.FragmentUtil;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawInfoModel;
import com.daltedex.module_idiomhero.withdraw.utils.ServerTimeHelper;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawFragment;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawHistoryActivity;
import com.game.baseutil.pages.fragments.ErrorFragment;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Withdrawal of the unfrozen 100-yuan envelope cash (HundredEnveplopActivity, status ready or
 * retry). The same page as WithdrawActivity, on the envelope's withdraw version
 * (WITHDRAW_HUNDRED_VERSION): the info is fetched and the request sent with version 100.
 */
public class HundredWithdrawActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = WithdrawConstant.TAG;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WithdrawFragment mWithdrawFragment;
    private boolean mNeedRefreshOnResume = false;

    public static void start(Context context) {
        if (!AccountUtil.isLogged()) {
            ToastUtil.showMessageInCenter(context, "登录后才能提现", Toast.LENGTH_LONG);
            AccountUtil.login(context, WithdrawConstant.TAG);
            return;
        }
        Intent intent = new Intent(context, HundredWithdrawActivity.class);
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.withdraw_frag_hero_base);
        View funcBar = findViewById(R.id.func_bar);
        funcBar.setVisibility(View.VISIBLE);
        funcBar.findViewById(R.id.func_bar_back).setOnClickListener(this);
        ((TextView) funcBar.findViewById(R.id.func_bar_title)).setText("红包提现");
        TextView history = funcBar.findViewById(R.id.func_bar_right);
        history.setVisibility(View.VISIBLE);
        history.setText("提现记录");
        history.setOnClickListener(this);
        changeToLoadingPage();
        fetchData();
        StatRecorder.recordEvent("path_unlock_100", "hundred_withdraw_page_show");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedRefreshOnResume) {
            mNeedRefreshOnResume = false;
            fetchData();
        }
    }

    /**
     * Called by WithdrawFragment after a request, so the page shows the new state on return.
     */
    public void setNeedRefreshOnResume() {
        mNeedRefreshOnResume = true;
    }

    private void fetchData() {
        Subscription subscription = NetHandler.createService(WithdrawService.class)
                .getWithdrawInfo(AccountUtil.getAuthToken(), WithdrawConstant.WITHDRAW_HUNDRED_VERSION)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawInfoModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "hundred withdraw info error: %s", e.getMessage());
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawInfoModel> response) {
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            ServerTimeHelper.setServerTime(response.timestamp);
                            changeToWithdrawPage(response.result, response.timestamp);
                        } else {
                            changeToErrorPage();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void changeToWithdrawPage(WithdrawInfoModel info, int timeStamp) {
        if (mWithdrawFragment == null) {
            mWithdrawFragment = WithdrawFragment.newInstance(info, timeStamp, WithdrawConstant.WITHDRAW_HUNDRED_VERSION);
            FragmentUtil.replaceFragmentWithNoAnimation(getSupportFragmentManager(), R.id.fragment_container, mWithdrawFragment);
        } else {
            mWithdrawFragment.bindData(info);
        }
    }

    private void changeToLoadingPage() {
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, LoadingFragment.newInstance());
    }

    private void changeToErrorPage() {
        // The withdraw fragment is replaced, so the next success creates a new one.
        mWithdrawFragment = null;
        ErrorFragment errorFragment = ErrorFragment.newInstance(() -> {
            changeToLoadingPage();
            fetchData();
        });
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, errorFragment);
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.func_bar_back) {
            onBackPressed();
        } else if (id == R.id.func_bar_right) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtil.showMessage(this, "网络异常，请稍候重试～");
                return;
            }
            WithdrawHistoryActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
    }
}
