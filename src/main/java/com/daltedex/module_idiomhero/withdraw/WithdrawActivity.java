/*
 * Hosts the withdraw screen. start opens it only for a logged-in user. onCreate puts a loading
 * fragment in the container and calls fetchData, and the response replaces it with either the
 * withdraw fragment or an error fragment whose retry goes back through loading and fetching.
 * Title-bar clicks pass through the click-tracking aspect before onClickBody handles back and
 * history. Every fetch subscription goes into one CompositeSubscription, which onDestroy clears.
 * setNeedRefreshOnResume asks for one extra fetch on the next resume.
 */
package com.daltedex.module_idiomhero.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.autotrack.tracer.aspect.TrackAspect;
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
import com.daltedex.module_idiomhero.withdraw.dialog.WithdrawGetTicketDialog;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawInfoModel;
import com.daltedex.module_idiomhero.withdraw.utils.ServerTimeHelper;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawFragment;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawHistoryActivity;
import com.game.baseutil.listener.OnRetryListener;
import com.game.baseutil.pages.fragments.ErrorFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Set once by initJoinPoints in the static initializer, so it is ready before any instance can
     * receive a click.
     */
    private static JoinPoint.StaticPart ON_CLICK_JOIN_POINT = null;

    static {
        initJoinPoints();
    }

    private static final String TAG = WithdrawActivity.class.getSimpleName();
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WithdrawFragment mWithdrawFragment;

    public static final String EXTRA_AMOUNT = "extra_amount";
    /**
     * Each ErrorFragment gets this listener. A retry first puts the loading page back and then
     * fetches again, so a second failure shows a new error page.
     */
    private OnRetryListener mRetryListener = () -> {
        changeToLoadingPage();
        fetchData();
    };
    /**
     * Cleared in onResume before the fetch starts, so one request gives exactly one refetch
     * however many resumes follow.
     */
    private boolean mNeedRefreshOnResume = false;

    // Static join point describing onClick for the click tracking aspect.
    private static void initJoinPoints() {
        Factory factory = new Factory("WithdrawActivity.java", WithdrawActivity.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.withdraw.WithdrawActivity",
                        "android.view.View", "view", "", "void"), 145);
    }

    /**
     * Stores amount as the EXTRA_AMOUNT int extra; nothing in this class reads it back.
     */
    public static final void start(Context context, int amount) {
        start(context, new Intent(context, WithdrawActivity.class).putExtra(EXTRA_AMOUNT, amount));
    }

    /**
     * When no user is logged in, it shows a centered long toast, starts login tagged with
     * WithdrawConstant.TAG and returns, so that call never opens the screen.
     */
    protected static void start(Context context, Intent starter) {
        if (!AccountUtil.isLogged()) {
            ToastUtil.showMessageInCenter(context, "登录后才能提现", Toast.LENGTH_LONG);
            AccountUtil.login(context, WithdrawConstant.TAG);
            return;
        }
        // A context that is not an Activity has no task to join, so a new task is required.
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this, true);
        // Keeps the soft keyboard hidden whenever the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.withdraw_frag_hero_base);
        bindView();
        // The loading page fills the container before the request goes out, so something is shown
        // while waiting; the fetch callbacks replace it.
        changeToLoadingPage();
        StatRecorder.recordEvent(WithdrawConstant.PATH_WITHDRAW, "withdraw_page_show");
        fetchData();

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
     * Calls the service with the current auth token and getWithdrawVersion(), subscribes on
     * BackgroundExecutor.postui() and observes on the main thread, because the callbacks swap
     * fragments. Each call adds one subscription to mSubscriptions, which must still be non-null.
     */
    protected void fetchData() {
        Subscription subscription = NetHandler.createService(WithdrawService.class)
                .getWithdrawInfo(AccountUtil.getAuthToken(), getWithdrawVersion())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawInfoModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawInfoModel> response) {
                        // Only resultCode 2000 with a non-null result counts as success. A null
                        // response, any other code or a missing result shows the error page, the
                        // same as a failure in onError. The server timestamp is stored before the
                        // page is built.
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

    /**
     * Subclasses may override this to request another version; here it is WITHDRAW_VERSION_NEW,
     * 16.
     */
    protected int getWithdrawVersion() {
        return WithdrawConstant.WITHDRAW_VERSION_NEW;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Recorded after super has handled back, so presses of the title-bar back button, which
        // come through onClickBody, are counted too.
        StatRecorder.recordEvent(WithdrawConstant.PATH_WITHDRAW, "withdraw_page_back_click");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending fetches, so their callbacks never swap fragments on a
        // destroyed activity. After the field is nulled, fetchData can no longer add to it.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
    }

    /**
     * Sets up the shared func_bar: its back button and its right-hand text, relabelled as withdraw
     * history, both send clicks to this activity's onClick.
     */
    private void bindView() {
        View funcBar = findViewById(R.id.func_bar);
        funcBar.setVisibility(View.VISIBLE);
        funcBar.findViewById(R.id.func_bar_back).setOnClickListener(this);
        ((TextView) funcBar.findViewById(R.id.func_bar_title)).setText("提现");
        TextView txtWithDraw = (TextView) funcBar.findViewById(R.id.func_bar_right);
        txtWithDraw.setVisibility(View.VISIBLE);
        txtWithDraw.setText("提现记录");
        txtWithDraw.setOnClickListener(this);
    }

    /**
     * Static so OnClickClosure can pass in the activity from its state array.
     * ClickUtils.isFastClick drops repeated taps. The history button needs a network: offline it
     * shows a toast and opens nothing. The history event is recorded only after the history screen
     * has been started. joinPoint is not read here.
     */
    static final void onClickBody(WithdrawActivity activity, View view, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick())
            return;
        int viewId = view.getId();
        if (viewId == R.id.func_bar_back) {
            activity.onBackPressed();
        } else if (viewId == R.id.func_bar_right) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtil.showMessage(activity, "网络异常，请稍候重试～");
                return;
            }
            WithdrawHistoryActivity.start(activity);
            StatRecorder.recordEvent(WithdrawConstant.PATH_WITHDRAW, "withdraw_page_history_button_click");
        }
    }

    // Clicks are routed through the tracking aspect, which then runs onClickBody.
    @Override
    public void onClick(View view) {
        // The state order activity, view, join point is what OnClickClosure.run reads by index, so
        // the two must change together.
        JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, view);
        TrackAspect aspect = TrackAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.trackClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void changeToWithdrawPage(WithdrawInfoModel infoModel, int timeStamp) {
        // A positive rewardCouponCnt, for example 2, adds a dialog whose text and argument carry
        // that count. A count of zero or a null taskListInfo shows no dialog.
        boolean isCouponRewardExist = infoModel.taskListInfo != null && infoModel.taskListInfo.rewardCouponCnt > 0;
        if (isCouponRewardExist) {
            WithdrawGetTicketDialog withdrawGetTicketDialog =
                    WithdrawGetTicketDialog.getInstance(
                            String.format("获得金额已超过30元，奖励%s枚提现券～", infoModel.taskListInfo.rewardCouponCnt),
                            infoModel.taskListInfo.rewardCouponCnt);
            // commitAllowingStateLoss lets the dialog be added even when the response arrives
            // after the activity state has been saved.
            getSupportFragmentManager().beginTransaction().
                    add(withdrawGetTicketDialog, "WithdrawGetTicketDialog").
                    commitAllowingStateLoss();
        }
        // The fragment is created again only when it is not in the container; otherwise later
        // fetches rebind data into it instead of replacing it.
        if (mWithdrawFragment == null || !mWithdrawFragment.isAdded()) {
            mWithdrawFragment = WithdrawFragment.newInstance(infoModel, timeStamp);
            FragmentUtil.replaceFragmentWithNoAnimation(getSupportFragmentManager(),
                    R.id.fragment_container,
                    mWithdrawFragment);
        } else {
            mWithdrawFragment.bindData(infoModel);
        }
    }

    private void changeToLoadingPage() {
        // Every call creates a new LoadingFragment and replaces whatever the container holds.
        LoadingFragment loadingFragment = LoadingFragment.newInstance();
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, loadingFragment);
    }

    private void changeToErrorPage() {
        // Each error page gets the shared mRetryListener, so its retry restarts the
        // loading-and-fetch cycle.
        ErrorFragment errorFragment = ErrorFragment.newInstance(mRetryListener);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, errorFragment);
        StatRecorder.recordEvent(WithdrawConstant.PATH_WITHDRAW, "withdraw_error_page_show");
    }

    public void showwithdrawTaskAdDialog(String title, int amount, float canWithdrawAmount, int type) {
    }

    public void setNeedRefreshOnResume() {
        // Only sets the flag; the fetch itself waits for the next onResume.
        Log.i(WithdrawConstant.TAG, "set refresh");
        mNeedRefreshOnResume = true;
    }

    protected void startWithdrawByBigExchange() {
        // Does nothing until a successful fetch has created mWithdrawFragment.
        if (mWithdrawFragment != null) {
            mWithdrawFragment.startWithdrawByBigExchange();
        }
    }

    protected void onCouponAddByBigExchange(float exangedValue, boolean hasNewCoupon) {
        // Like startWithdrawByBigExchange, this is ignored before the first successful fetch has
        // created the fragment.
        if (mWithdrawFragment != null) {
            mWithdrawFragment.addCouponByAdDialog(exangedValue, hasNewCoupon);
        }
    }
}
