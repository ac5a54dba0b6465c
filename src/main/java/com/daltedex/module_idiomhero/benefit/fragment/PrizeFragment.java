/*
 * Shows a list of prize entries as a swipeable pager with two entries per page and a tab indicator
 * that follows the current page. The list comes from newInstance, or, when that list is null or
 * empty, from a network query started after the view is created. Both paths end in bindData, which
 * builds the adapter, sizes the tabs and selects page 0. The query's subscription is kept in a
 * field so onDestroyView can cancel it. Clicks on the detail button pass through ClickAspect's
 * around advice before handleDetailClick opens the prize history screen.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.autotrack.tracer.aspect.ClickAspect;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitPrizeHistoryActivity;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_idiomhero.benefit.view.BenefitNewBeeBoombView;
import com.daltedex.module_idiomhero.benefit.view.CircleTabView;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PrizeFragment extends Fragment implements View.OnClickListener {

    private BenefitNewBeeBoombView benefitNewBeeBoombView;

    /**
     * Pairs the static clickJoinPoint, which the static initializer has already set, with this
     * fragment as both this and target and the view as the argument, then hands the closure to the
     * advice.
     */
    @Override
    public void onClick(View v) {
        // The click goes through the tracking aspect, which then runs handleDetailClick
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ClickAspect.aspectOf().aroundClick(
                new PrizeFragmentClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static so the closure can call it with the fragment passed in. Rapid repeat clicks are
     * dropped by ClickUtils.isFastClick before the id is checked, and only detail_btn reacts.
     */
    static final void handleDetailClick(PrizeFragment fragment, View v, JoinPoint joinPoint) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.detail_btn) {
            StatRecorder.recordEvent("path_benefit_center", "benefit_center_detail_btn_click");
            BenefitPrizeHistoryActivity.start(fragment.getContext());
        }
    }


    /**
     * Describes the execution of onClick(View). It is built once by initJoinPoints from the static
     * block and read on every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    private ViewPager mViewPager;
    private CircleTabView mTabLayout;

    /**
     * Set by newInstance or replaced by bindData. The adapter reads this field each time it slices
     * a page, so it always uses the current list.
     */
    private List<BenefitPrizeInfo> mPrizeList;
    /**
     * Number of pager pages, which is half the list size rounded up.
     */
    private int mPageSize;
    /**
     * Handle of the prize query while it is pending; null when no fetch was started or after it is
     * cancelled.
     */
    private Subscription mPrizeSubscription;

    /**
     * Only onPageSelected does work: it moves the tab selection to follow swipes.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mTabLayout.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The list is kept in a field, not in arguments, so a fragment rebuilt through the default
     * constructor starts with a null list and falls back to fetchData.
     */
    public static PrizeFragment newInstance(@NonNull List<BenefitPrizeInfo> list) {
        PrizeFragment fragment = new PrizeFragment();
        fragment.mPrizeList = list;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_* attributes on the XML root are not
        // applied.
        return inflater.inflate(R.layout.fragment_benefit_prize, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.detail_btn).setOnClickListener(this);
        benefitNewBeeBoombView = view.findViewById(R.id.benefit_boom_view);
        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tab_layout);

        // A non-empty list binds at once; a null or empty list triggers a network fetch. Either
        // way the boom view is started next.
        if (mPrizeList != null && mPrizeList.size() > 0) {
            bindData(mPrizeList);
        } else {
            fetchData();
        }
        initNewBeeBoombTask();
    }

    /**
     * The null check covers a layout that has no benefit_boom_view.
     */
    private void initNewBeeBoombTask() {
        if (benefitNewBeeBoombView != null) {
            benefitNewBeeBoombView.bind();
        }
    }

    /**
     * Builds the service through NetHandler and queries with the current auth token. Work is
     * subscribed on the BackgroundExecutor.postui scheduler and observed on the Android main
     * thread, so bindData and the toasts run on the UI thread.
     */
    private void fetchData() {
        BenefitService service = NetHandler.createService(BenefitService.class);
        mPrizeSubscription = service.queryPrizeList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BenefitPrizeListWrapper>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing error ends in one generic network-error toast;
                        // nothing retries.
                        bindError("网络异常，请稍候重试");
                    }

                    @Override
                    public void onNext(BaseResponse<BenefitPrizeListWrapper> response) {
                        // Success needs a non-null response, resultCode 2000, and a non-null
                        // result and list. An empty list still passes and binds zero pages.
                        if (response != null && response.resultCode == 2000 && response.result != null && response.result.list != null) {
                            // With BenefitConstant.MOCK set, mock data replaces the result, but
                            // only after the real response has passed the checks above.
                            if (BenefitConstant.MOCK) {
                                response.result = BenefitPrizeListWrapper.mock();
                            }
                            bindData(response.result.list);
                        } else if (response != null) {
                            bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
                        } else {
                            bindError("请求返回为空，请稍候重试");
                        }
                    }
                });
    }

    public void bindData(List<BenefitPrizeInfo> prizeList) {
        mPrizeList = prizeList;
        // For example, 5 entries give (5+1)/2 = 3 pages and 4 entries give 2. An empty list gives
        // 0 pages.
        mPageSize = (mPrizeList.size() + 1) / 2;
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page p covers indices 2p up to min(2p+2, size). With 5 entries, page 2 gets only
                // index 4.
                int startIdx = position * 2;
                int endIdx = Math.min(startIdx + 2, mPrizeList.size());
                Fragment fragment = PrizeItemFragment.newInstance(mPrizeList.subList(startIdx, endIdx));
                return fragment;
            }

            @Override
            public int getCount() {
                return mPageSize;
            }

            // FragmentPagerAdapter calls getItem only when no fragment for that position exists in
            // the child manager. Rebinding here pushes the current slice into a fragment it
            // reuses. That only replaces the item's list; its views read the list the next time
            // they are created.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PrizeItemFragment prizeItemFragment = (PrizeItemFragment) super.instantiateItem(container, position);
                int startIdx = position * 2;
                int endIdx = Math.min(startIdx + 2, mPrizeList.size());
                prizeItemFragment.bindData(mPrizeList.subList(startIdx, endIdx));
                return prizeItemFragment;
            }
        });
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0);
        // A limit of pageCount-1 keeps every page alive once created. With 3 pages the limit is 2.
        // With 0 pages the value is -1, which ViewPager raises to its default of 1.
        mViewPager.setOffscreenPageLimit(mPageSize - 1);
        // The tabs are rendered for the page count, then tab 0 is selected to match
        // setCurrentItem(0).
        mTabLayout.render(mPageSize);
        mTabLayout.selectTab(0);
    }


    @Override
    public void onDestroyView() {
        // Cancels a pending query so its callbacks do not run against views that are gone. Setting
        // the field to null makes a second call do nothing.
        if (mPrizeSubscription != null) {
            mPrizeSubscription.unsubscribe();
            mPrizeSubscription = null;
        }
        super.onDestroyView();
    }

    private void bindError(String msg) {
        ToastUtil.showMessageInCenter(getContext(), msg);
    }

    /**
     * Builds the static part for the public void onClick(View v) method. It runs once from the
     * static initializer, before any instance can receive a click.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PrizeFragment.java", PrizeFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.benefit.fragment.PrizeFragment",
                        "android.view.View", "v", "", "void"), 118);
    }

    static {
        initJoinPoints();
    }
}
