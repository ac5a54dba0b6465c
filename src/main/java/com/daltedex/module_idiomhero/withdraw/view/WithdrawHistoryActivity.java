/*
 * Hosts the withdrawal history screen: a header bar with a back button and a fragment container
 * whose content depends on a network request. onCreate sets up the layout, fetches the history
 * with the current auth token and records a page-show event. The response is observed on the main
 * thread and replaces the container with an error page, an empty-state page or the history list
 * fragment. The error page's retry callback runs the same fetch again.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.withdraw.WithdrawService;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawHistoryResult;
import com.game.baseutil.pages.FragmentUtil;
import com.game.baseutil.pages.fragments.ErrorFragment;
import com.game.baseutil.pages.fragments.NoDataFragment;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawHistoryActivity extends BaseFragmentActivity implements View.OnClickListener {
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static final void start(Context context) {
        Intent intent = new Intent(context, WithdrawHistoryActivity.class);
        // Application, Service and other non-activity contexts have no task to start into, so the
        // new-task flag is added. Activity contexts launch without it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this, true);
        // The layout must provide func_bar and fragment_container, which initHeadbar and the
        // page-switching methods look up by id.
        setContentView(R.layout.withdraw_hero_frag_base);
        initHeadbar();
        // Runs after setContentView so the result handlers can find the fragment container.
        fetchData();
        StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_history_page_show");
    }

    private void initHeadbar() {
        View bar = findViewById(R.id.func_bar);
        bar.setVisibility(View.VISIBLE);
        bar.findViewById(R.id.func_bar_back).setOnClickListener(this);
        TextView title = bar.findViewById(R.id.func_bar_title);
        title.setText("提现记录");
    }

    private void changeToNodataPage() {
        NoDataFragment fragment = NoDataFragment.newInstance(this.getClass().getSimpleName(), "暂无提现记录", R.drawable.withdraw_history_no_data);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, fragment);
    }

    private void changeToErrorPage() {
        // The retry callback is fetchData itself, so each retry issues a new request and adds
        // another subscription to the composite.
        ErrorFragment fragment = ErrorFragment.newInstance(this::fetchData);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, fragment);
    }
    //-------------------数据获取、处理----------------------

    private void fetchData() {
        // The request is subscribed on the scheduler from BackgroundExecutor.postui, and results
        // are delivered on the main thread, where the fragment replacements below must run.
        Subscription subscribe = NetHandler.createService(WithdrawService.class)
                .earningTabWithdrawHistory(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<WithdrawHistoryResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parsing failure shows the retry page.
                        e.printStackTrace();
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse<WithdrawHistoryResult> baseResponse) {
                        // A null response or any result code other than 2000 is treated as a
                        // failure, not as empty data.
                        if (baseResponse == null || baseResponse.resultCode != 2000) {
                            changeToErrorPage();
                            return;
                        }

                        // Checked after the result code, so a successful response with no cells
                        // shows the empty-state page instead of an empty list.
                        if (baseResponse.result == null || baseResponse.result.mCells == null || baseResponse.result.mCells.size() == 0) {
                            changeToNodataPage();
                            return;
                        }

                        // The whole result goes to the list fragment, which carries it in its
                        // arguments bundle.
                        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, WithdrawHistoryFragment.newInstance(baseResponse.result));
                    }
                });
        // Collected so all requests started here can be unsubscribed together.
        mSubscriptions.add(subscribe);
    }
    //-------------------点击事件--------------------

    @Override
    public void onClick(View view) {
        // Only the header back button is wired to this listener.
        if (view.getId() == R.id.func_bar_back) {
            finish();
        }
    }
}
