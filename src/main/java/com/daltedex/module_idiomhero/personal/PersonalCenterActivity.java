/*
 * Hosts the personal center screen. It shows a loading fragment, requests the user's data, then
 * swaps in either the coupon-center or the regular personal fragment depending on
 * EzParamUtils.isCouponCenter(), which also picks the title text. A failed request shows an error
 * fragment, and onRetry restarts the loading-and-fetch cycle once the network is available.
 * Request subscriptions are collected in one CompositeSubscription that is cleared on destroy, and
 * page show, error and back events are recorded through StatRecorder.
 */
package com.daltedex.module_idiomhero.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.bean.UserData;
import com.daltedex.module_idiomhero.crosswords.utils.FragmentUtil;
import com.daltedex.module_idiomhero.personal.fragment.ErrorFragment;
import com.daltedex.module_idiomhero.benefit.fragment.LoadingFragment;
import com.daltedex.module_idiomhero.personal.fragment.PersonalCenterFragment;
import com.daltedex.module_idiomhero.personal.fragment.PersonalCouponCenterFragment;
import com.daltedex.module_idiomhero.utils.FeedbackUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;
import com.game.baseutil.listener.OnRetryListener;

import rx.subscriptions.CompositeSubscription;

/**
 * 页面逻辑:获取个人信息，展示不同状态的页面
 */
public class PersonalCenterActivity extends BaseFragmentActivity implements View.OnClickListener, OnRetryListener {
    public static final String EXTRA_NICK_NAME = "extra_nick_name";
    public static final String EXTRA_ACATAR_URL = "extra_avatar_url";
    /**
     * Collects every user-info request so onDestroy can cancel any still in flight; it is nulled
     * afterwards.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private PersonalCenterFragment mNewFragment;
    private PersonalCouponCenterFragment mCouponCenterFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        // NEW_TASK is added unconditionally, so start works from a non-Activity context such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.personal_center_activity);
        bindView();
        StatRecorder.recordEvent("path_chuangjianghu_money", "personal_center_page_show");
    }

    private void bindView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        mTitle = findViewById(R.id.title);
        // The same isCouponCenter flag later chooses the fragment in bindData, keeping the title
        // and the page consistent.
        if (EzParamUtils.isCouponCenter()) {
            mTitle.setText("领券中心");
        } else {
            mTitle.setText("赚现金");
        }
        // The loading fragment fills the container until the fetchData callback replaces it with
        // the data page or the error page.
        changeToLoadingPage();
        fetchData();
    }

    public void fetchData() {
        mCompositeSubscription.add(ApiService.getInstance().getUserInfo(new ApiService.ObserverCallBack<UserData>() {
            @Override
            public void onNext(UserData userData) {
                bindData(userData);
            }

            @Override
            public void onError(Throwable e) {
                // With MOCK enabled, a failed request falls back to UserData.mock() instead of the
                // error page.
                if (PersonalConstant.MOCK) {
                    bindData(UserData.mock());
                    return;
                }
                changeToErrorPage();
            }
        }));
    }

    private void bindData(UserData result) {
        if (EzParamUtils.isCouponCenter()) {
            changeToPersonalCouponPage(result);
        } else {
            changeToPersonPage(result);
        }
    }

    private void changeToPersonPage(UserData userData) {
        // The fragment is created and placed in the container only on the first call; later calls
        // just pass the new data to that same instance.
        if (mNewFragment == null) {
            mNewFragment = PersonalCenterFragment.newInstance(userData);
            FragmentUtil.replaceFragmentWithNoAnimation(getSupportFragmentManager(), R.id.container_frame, mNewFragment);
        }
        mNewFragment.bindData(userData);
    }

    private void changeToPersonalCouponPage(UserData userData) {
        // Same pattern as changeToPersonPage, applied to the coupon-center fragment.
        if (mCouponCenterFragment == null) {
            mCouponCenterFragment = PersonalCouponCenterFragment.newInstance(userData);
            FragmentUtil.replaceFragmentWithNoAnimation(getSupportFragmentManager(), R.id.container_frame, mCouponCenterFragment);
        }
        mCouponCenterFragment.bindData(userData);
    }


    private void changeToLoadingPage() {
        LoadingFragment fragment = LoadingFragment.newInstance();
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.container_frame, fragment);
    }

    private void changeToErrorPage() {
        ErrorFragment fragment = ErrorFragment.newInstance();
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.container_frame, fragment);
        StatRecorder.recordEvent("path_chuangjianghu_money", "personal_center_error_page_show");
    }


    //region clickEvent
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // Goes through onBackPressed so the toolbar back button records the same back-click
            // event as the system back key.
            onBackPressed();
        } else if (id == R.id.tv_feedback) {
            FeedbackUtil.sendEmail(getContext());
        }
    }

    @Override
    public void onBackPressed() {
        // The event is recorded after super, so it still fires once the activity has started
        // finishing.
        super.onBackPressed();
        StatRecorder.recordEvent("path_chuangjianghu_money", "personal_center_back_click");
    }

    private Context getContext() {
        return this;
    }
    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending requests so their callbacks no longer reach this
        // activity's fragments.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onRetry() {
        // When offline only the toast is shown; the current page stays as it is and no request is
        // made.
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "您的网络不可用，请稍候重试～");
            return;
        }
        changeToLoadingPage();
        fetchData();
    }
}
