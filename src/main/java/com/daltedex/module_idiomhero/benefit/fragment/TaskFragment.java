/*
 * Runs a watch-a-video task that grants prize fragments for a rewarded ad. A tap on the watch
 * button first passes a fast-click guard and a network check. It then starts the reward ad, or
 * goes straight to the prize step when BenefitConstant.MOCK is set. The ad listener remembers
 * onReward and, on the next onAdClose, calls onAdFinished, which requests the prize with type
 * "view_v2" and also posts a coupon call. Network subscriptions share one CompositeSubscription
 * that is created in onCreateView and cleared in onDestroyView, so requests must start between
 * those two calls.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.TaskWatchAdBasePresenter;
import com.daltedex.module_idiomhero.benefit.TaskWatchAdPresenterV2;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingPackageDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.VideoLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TaskFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onViewCreated, so query, addCount and getNextCount depend on onViewCreated having
     * run first.
     */
    private TaskWatchAdBasePresenter mWatchPresenter;

    /**
     * Sets no arguments Bundle, so the fragment has nothing to restore from arguments.
     */
    public static TaskFragment newInstance() {
        TaskFragment fragment = new TaskFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_benefit_task, null);
        // Built here, before initRewardAD, so onAdFinished and getBenefitPrize have a set to add
        // to. onDestroyView clears it and sets it back to null.
        mCompositeSubscription = new CompositeSubscription();
        initRewardAD();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter reports back through mWatchAdDataListener, declared at the bottom of the
        // class.
        mWatchPresenter = new TaskWatchAdPresenterV2(mWatchAdDataListener);
        View watchActionContainer = view.findViewById(R.id.watch_ad_container);
        mWatchBtn = watchActionContainer.findViewById(R.id.watch_action_btn);
        mWatchBtn.setOnClickListener(this);
        ((TextView) watchActionContainer.findViewById(R.id.watch_hint)).setText("看1个视频获得1个碎片");

        // Loads the watch task data right away; refresh repeats the same query.
        fetchData();
    }

    private void fetchData() {
        mWatchPresenter.query();
    }

    private RewardAdPresenter mRewardAdPresenter;

    private void initRewardAD() {
        // Only onAdClose after onReward leads to the prize request; a reward ad that is closed early
        // does not go through onAdFinished.
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            // Set by onReward, then read and reset by onAdClose, so each rewarded view triggers
            // exactly one prize request. A close with no reward before it does nothing.
            private boolean mRewarded;

            @Override
            public void onReward() {
                mRewarded = true;
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdDisable() {
            }

            @Override
            public void onAdClose() {
                if (mRewarded) {
                    mRewarded = false;
                    onAdFinished();
                }
            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onFetchAdFailed() {
                // Failing to load an ad is the only ad event that gives the user feedback; the
                // other callbacks are empty.
                ToastUtil.showMessageInCenter(getContext(), "请求广告失败，请稍候重试");
            }
        });
        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), false));
    }

    // 看完视频后领奖
    private void onAdFinished() {
        // The prize request and the coupon call are sent independently. The coupon subscription
        // goes into the same set, so onDestroyView cancels it too.
        getBenefitPrize("view_v2");
        mCompositeSubscription.add(ApiService.getInstance().addCouponForAd());
    }

    private CompositeSubscription mCompositeSubscription;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing unsubscribes pending prize and coupon requests, so their callbacks stop once
        // the view is gone. The null checks let this run even if setup never happened.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        if (mRewardAdPresenter != null) {
            // Releases the ad presenter; initRewardAD builds a new one on the next onCreateView.
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
    }

    /**
     * Public entry point for reloading the watch task data; it is also called after each granted
     * prize.
     */
    public void refresh() {
        fetchData();
    }

    private void getBenefitPrize(final String type) {
        // Kept in a field so both callbacks can dismiss it; each call replaces any earlier
        // reference.
        loadingDialog = new LoadingPackageDialog(getContext());
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        Subscription subscription = ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                // Dismissed before the context check, so the dialog never stays up after a
                // response arrives.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A null context means the fragment is detached, and toasts and dialogs need one,
                // so the response is dropped.
                if (getContext() == null) {
                    return;
                }
                // Success requires resultCode 2000 and a non-null result; anything else shows the
                // generic network toast.
                if (response == null || response.resultCode != 2000 || response.result == null) {
                    ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
                    return;
                }
                // hasReward is true only for a non-empty prize list. On success the rewards are
                // recorded, and the watch count is bumped for "view_v2" requests. The prize dialog
                // is then shown and both the host activity and this fragment reload.
                if (response.result.hasReward()) {
                    BenefitUtil.recordReward(response.result.list, type);
                    if (TextUtils.equals(type, "view_v2")) {
                        mWatchPresenter.addCount();
                    }
                    GetBenefitPrizeDialog dialog = new GetBenefitPrizeDialog(getContext(), response.result.list);
                    dialog.show();
                    // Only a BenefitCenterActivity host can be refreshed from here; for any other
                    // host the user is told to leave and reopen the page.
                    if (getActivity() instanceof BenefitCenterActivity) {
                        ((BenefitCenterActivity) getActivity()).fetchData();
                    } else {
                        ToastUtil.showMessage(getContext(), "成功领取，请退出当前页面再进来刷新下");
                    }
                    refresh();
                } else {
                    // An empty prize list with no reason text ends without any message.
                    if (!TextUtils.isEmpty(response.result.reason)) {
                        ToastUtil.showMessage(getContext(), response.result.reason);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (getContext() == null) {
                    return;
                }
                ToastUtil.showMessage(getContext(), "网络异常，请稍候重试～");
            }
        });
        // Tracked so that onDestroyView unsubscribes the request if the view goes away first.
        mCompositeSubscription.add(subscription);
    }

    private TextView mWatchBtn;

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before the network check or ad start.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        // Only the watch button is wired to this listener, so other ids fall through.
        if (v.getId() == R.id.watch_action_btn) {
            doWatch(v);
        }
    }

    private void doWatch(View v) {
        // In mock mode no ad is shown and no stat is recorded; the prize request runs directly.
        if (BenefitConstant.MOCK) {
            onAdFinished();
        } else {
            mRewardAdPresenter.startRewardAD();
            Map<String, Object> kv = new HashMap<>();
            kv.put("event", "task_watch_video_click");
            // Records the count from getNextCount at click time, before the ad result is known.
            kv.put("count", mWatchPresenter.getNextCount());
            StatRecorder.record("path_benefit_center", kv);
        }
    }


    private LoadingPackageDialog loadingDialog;
    /**
     * The counts passed to onResult are not used. A failure shows the presenter's message as a
     * centered toast.
     */
    private TaskWatchAdBasePresenter.TaskWatchAdDataCalback mWatchAdDataListener = new TaskWatchAdBasePresenter.TaskWatchAdDataCalback() {
        @Override
        public void onResult(int totalCount, int rewardCount) {
        }

        @Override
        public void onFailed(String msg) {
            ToastUtil.showMessageInCenter(getContext(), msg);
        }
    };


}
