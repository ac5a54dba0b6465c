/*
 * Shows the wallet page. On create it puts up a loading fragment and requests the property info
 * with the user's auth token. The reply swaps in CoinHomeFragment with the result, or an error
 * fragment. The error fragment's retry goes back through loading and a new request. Every request
 * is held in one CompositeSubscription, which onDestroy empties, so a reply that arrives after the
 * activity is gone replaces no fragment.
 */
package com.daltedex.module_idiomhero.withdraw;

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
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.fragment.LoadingFragment;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.withdraw.model.PropertyInfoResult;
import com.daltedex.module_idiomhero.withdraw.view.CoinHomeFragment;
import com.game.baseutil.pages.FragmentUtil;
import com.game.baseutil.pages.fragments.ErrorFragment;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Wallet page ("我的钱包"): loads the user's coins and cash, then shows them with the cash
 * history in CoinHomeFragment.
 */
public class CoinHomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds the running property requests; a retry from the error page adds its own subscription
     * here.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static void start(Context context) {
        Intent intent = new Intent(context, CoinHomeActivity.class);
        // Starting an activity from a non-activity context such as the application needs a new
        // task, or Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this, true);
        setContentView(R.layout.withdraw_hero_frag_base);
        View bar = findViewById(R.id.func_bar);
        bar.setVisibility(View.VISIBLE);
        bar.findViewById(R.id.func_bar_back).setOnClickListener(this);
        ((TextView) bar.findViewById(R.id.func_bar_title)).setText("我的钱包");
        // The loading fragment goes into fragment_container before the request starts; the reply
        // later replaces it in the same container.
        changeToLoadingPage();
        fetchData();
    }

    private void fetchData() {
        // The request is subscribed on BackgroundExecutor.postui() and its reply is observed on
        // the main thread, so the fragment transactions below run on the UI thread.
        Subscription subscription = NetHandler.createService(WithdrawService.class)
                .earningTabPropertyInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PropertyInfoResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse<PropertyInfoResult> response) {
                        // A reply counts as data only with result code 2000 and a non-null result;
                        // a null reply, any other code or a missing result shows the error page,
                        // just as a network error does.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            changeToErrorPage();
                            return;
                        }
                        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, CoinHomeFragment.newInstance(response.result));
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void changeToErrorPage() {
        // Retry shows loading again and sends a fresh request, which repeats the loading, then
        // data or error, cycle.
        ErrorFragment fragment = ErrorFragment.newInstance(() -> {
            changeToLoadingPage();
            fetchData();
        });
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, fragment);
    }

    private void changeToLoadingPage() {
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, LoadingFragment.newInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.func_bar_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every pending request, so no onNext or onError reaches a destroyed
        // activity.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
    }
}
