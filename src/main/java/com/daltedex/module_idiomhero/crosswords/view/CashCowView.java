/*
 * Shows a money-tree reward panel that loads its status through MoneyTreePresenter. It hides
 * itself when the status is unavailable or marked not shown; otherwise it shows either a claimable
 * tree with a spinning highlight or a disabled come-back-tomorrow state. Tapping the tree toggles
 * a popup with a normal-claim button and a 5x button: the normal button posts a claim at once,
 * while the 5x button plays a reward ad, and closing that ad after a granted reward posts a
 * doubled claim. Every click passes through ClickTraceAspect's around advice before handleClick
 * runs. A successful claim shows a coin dialog, refreshes the status and stores the server
 * timestamp, and detaching releases the presenter, pending requests and the ad presenter.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.GetCoinChangeModel;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinDialogExpFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinZTDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.VideoLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.model.GetCoinResultInfo;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.SignService;
import com.daltedex.module_idiomhero.crosswords.net.bean.MoneyTreeInfo;
import com.daltedex.module_idiomhero.crosswords.presenter.MoneyTreePresenter;
import com.daltedex.module_idiomhero.crosswords.presenter.interfaces.IMoneyTreeStatusView;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;
import com.game.baseutil.DimensionUtil;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @Desc 摇钱树
 */
public class CashCowView extends ConstraintLayout implements View.OnClickListener, IMoneyTreeStatusView {

    private ImageView mImgTreeReadyView;
    private ImageView mImgCoinView;
    private ImageView mImgTreeView;
    private TextView mStatusTextView;
    private TextView mCoinView;
    private TextView mCountTextView;
    private View mCoinLayoutView;
    private MoneyTreePresenter mMoneyTreePresenter;
    /**
     * Holds each claim request's subscription so release can unsubscribe any that are still
     * pending; clear keeps the composite usable after a reattach.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Last status that loaded successfully; a failed reload leaves it in place, so the panel keeps
     * rendering the previous data.
     */
    private MoneyTreeInfo mMoneyTreeInfo;
    private FragmentManager mFragmentManager;
    private PopupWindow popupWindow;
    private RewardAdPresenter mRewardAdPresenter;
    /**
     * True until the first status result after attaching; only a failure in that window hides the
     * panel.
     */
    private boolean isFirstAttachLoad = true;
    /**
     * Set by each failed load and cleared by each successful one; read through isLoadFailed.
     */
    private boolean isLoadFailed = false;
    /**
     * Guards retrieveReward so a second tap cannot start another claim while one is in flight;
     * cleared on response, on error and in release.
     */
    private boolean isLockRequest = false;

    public CashCowView(@NonNull Context context) {
        super(context);
        init();
    }

    public CashCowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CashCowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isFirstAttachLoad = true;
        if (mRewardAdPresenter == null) {
            initRewardAD();
        }
        setupData();
    }

    @Override
    public void onGetMoneyTreeInfo(MoneyTreeInfo moneyTreeInfo, long time) {
        if (moneyTreeInfo == null) {
            isLoadFailed = true;
            if (isFirstAttachLoad) {
                //首次加载没成功则隐藏
                setVisibility(View.GONE);
                isFirstAttachLoad = false;
            }
        } else {
            isFirstAttachLoad = false;
            isLoadFailed = false;
            setVisibility(View.VISIBLE);
            mMoneyTreeInfo = moneyTreeInfo;
        }
        updateTimeUtil(mMoneyTreeInfo, time);
    }

    //更新时间和领取状态展示
    private void updateTimeUtil(MoneyTreeInfo moneyTreeInfo, long time) {
        if (moneyTreeInfo == null) {
            return;
        }
        //判断是否显示面板,不显示则隐藏
        if (!moneyTreeInfo.show) {
            // Hiding here overrides the VISIBLE set in onGetMoneyTreeInfo when the server marks
            // the panel hidden.
            setVisibility(GONE);
        } else {
            //判断是否还能领取
            if (moneyTreeInfo.todayLeftTimes > 0) {
                //未全部领取场景
                updateStatusView();
                // The popup's count text is refreshed even while the popup is closed, so it is
                // current when the popup opens.
                setCountView(moneyTreeInfo);
            } else {
                // Zero or negative remaining claims switch the panel to the disabled state.
                showAllRetrievedView();
            }
        }
    }

    public boolean isLoadFailed() {
        return isLoadFailed;
    }

    public void setupData() {
        // The presenter is created lazily and then kept. The view passes itself as the
        // IMoneyTreeStatusView, and onGetMoneyTreeInfo is that interface's callback.
        if (mMoneyTreePresenter == null) {
            mMoneyTreePresenter = new MoneyTreePresenter(this);
        }
        mMoneyTreePresenter.getMoneyTreeStatus();
    }

    private void init() {
        // Inflates the layout into this ConstraintLayout; the lookups below depend on those ids
        // existing in it.
        inflate(getContext(), R.layout.view_cash_cow, this);
        mImgTreeReadyView = findViewById(R.id.img_tree_ready);
        mImgCoinView = findViewById(R.id.img_tree_coin);
        mImgTreeView = findViewById(R.id.img_tree);
        mStatusTextView = findViewById(R.id.txt_status);
        mCoinView = findViewById(R.id.txt_coin);
        mCoinLayoutView = findViewById(R.id.view_coin);
        setClickable(true);
        setFocusable(true);
        // All three tree views share this listener, so handleClick tells them apart only by
        // reference.
        mStatusTextView.setOnClickListener(this);
        mImgTreeReadyView.setOnClickListener(this);
        mCoinLayoutView.setOnClickListener(this);
        // The popup is built once per view instance; the reward ad is built here and again on
        // attach after release.
        initCoinDialog();
        initRewardAD();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    private void setCountView(MoneyTreeInfo moneyTreeInfo) {
        int color = Color.parseColor("#FFD801");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(String.format("今日剩余次数：%s", moneyTreeInfo.todayLeftTimes));
        // The span starts after the seven-character prefix and covers one character. Example:
        // todayLeftTimes 3 gives text ending in 3, with only that 3 coloured.
        stringBuilder.setSpan(new ForegroundColorSpan(color), 7, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // mCountTextView lives in the popup layout and is set by initCoinDialog during init.
        mCountTextView.setText(stringBuilder);
    }

    private void playAnimation() {
        mImgTreeReadyView.setVisibility(VISIBLE);
        // Spins the ready highlight a full turn about its own centre every 5 seconds at constant
        // speed, with no end. Starting it again replaces the running animation, and
        // showAllRetrievedView clears it.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(5000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        mImgTreeReadyView.startAnimation(animation);
    }

    private void updateStatusView() {
        // Re-enables the status text, which handleClick checks before opening the popup. It reads
        // coins from mMoneyTreeInfo, so it needs a loaded status.
        mStatusTextView.setEnabled(true);
        mStatusTextView.setText("5倍领取");
        mImgCoinView.setVisibility(VISIBLE);
        mCoinLayoutView.setVisibility(VISIBLE);
        mCoinView.setText(mMoneyTreeInfo.coins);
        playAnimation();
    }

    //触发领取接口
    private void retrieveReward(boolean iSDouble) {
        if(isLockRequest){
            return;
        }

        // The lock is taken before the request is built, so re-entry during setup is also refused.
        isLockRequest = true;

        HashMap<String, Object> params = new HashMap<String, Object>();
        // is_double and add_cnt encode the claim type: a 5x claim sends true and 1, a normal claim
        // sends false and 0.
        params.put("task_name", "money_tree_v2");
        params.put("is_double", iSDouble);
        params.put("add_cnt", iSDouble ? 1 : 0);
        params.put("add_type", "zhuitou");

        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // callbacks can touch the view and show toasts directly.
        final Subscription subscription = NetHandler.createService(SignService.class)
                .getCoinResult(AccountUtil.getAuthToken(), params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<GetCoinResultInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlocking here and in onNext lets the user retry after any response or
                        // failure.
                        isLockRequest = false;

                        ToastUtil.showMessage(getContext(), "当前网络不佳，请检查网络设置");
                    }

                    @Override
                    public void onNext(BaseResponse<GetCoinResultInfo> response) {

                        isLockRequest = false;

                        // Only resultCode 2000 with a result body counts as a reply; anything else
                        // falls through to the busy toast below.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            // The total is stored even when the claim itself was refused.
                            CoinManager.getInst().setTotalCoinsData(response.result.coinTotalNum);
                            if (!response.result.isSuccess) {
                                ToastUtil.showMessage(getContext(), "网络繁忙，请稍后重试");
                                //领取失败也刷新
                                setupData();
                                return;
                            }
                            //更新金币总数
                            LiveEventBus.get().with("msg_get_coin", GetCoinChangeModel.class).postDelay(
                                    new GetCoinChangeModel(response.result.coinTotalNum, response.result.money), 1000L);
                            int numCoin = response.result.coinNum;
                            int totalCoins = response.result.coinTotalNum;
                            String money = PropertyExchangeUtil.getCashString(response.result.money);
                            String tree = String.format("奖励%s金币", numCoin);
                            // EzParamUtils.isNewCoinDialog picks which dialog class shows the
                            // result. Both get the same arguments, and neither is shown if
                            // setFragmentManager was never called.
                            if (EzParamUtils.isNewCoinDialog()) {
                                GetCoinZTDialogFragment dialog = GetCoinZTDialogFragment.getInstance(numCoin, totalCoins, response.result.cnt, money, tree, AdConstants.AD_CASh_COW_DIALOG_FLOW_TU);
                                if (mFragmentManager != null) {
                                    dialog.show(mFragmentManager, "money_tree");
                                }
                            } else {
                                GetCoinDialogExpFragment dialog = GetCoinDialogExpFragment.getInstance(numCoin, totalCoins, response.result.cnt, money, tree, AdConstants.AD_CASh_COW_DIALOG_FLOW_TU);
                                if (mFragmentManager != null) {
                                    dialog.show(mFragmentManager, "money_tree");
                                }
                            }
                            //领取成功刷新
                            setupData();
                            // Stores the server timestamp under the key that diffTime reads back
                            // as the last claim time.
                            PrefUtil.setKey("KEY_MONEY_TREE_TASK", response.timestamp);
                            return;
                        }
                        ToastUtil.showMessage(getContext(), "网络繁忙，请稍后重试");
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void initRewardAD() {
        // The listener's mRewarded flag belongs to each presenter, so a presenter rebuilt after a
        // reattach starts unrewarded.
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            private boolean mRewarded;

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessageInCenter(getContext(), "请求广告失败，请稍候重试");
            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
                // Only records the grant; the claim waits for onAdClose.
                mRewarded = true;
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                // Closing the ad after onReward is what triggers the 5x claim; onVideoComplete
                // does nothing.
                if (mRewarded) {
                    // Reset before claiming so a later close without a new reward does not claim
                    // again.
                    mRewarded = false;
                    retrieveReward(true);
                }
            }

            @Override
            public void onAdDisable() {
            }
        });
        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), true));
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mMoneyTreePresenter is non-null here because onAttachedToWindow always calls setupData,
        // which creates it.
        mMoneyTreePresenter.release();
        release();
    }

    public void release() {
        if (mCompositeSubscription != null) {
            // Unsubscribes pending claims so their callbacks no longer touch this view.
            mCompositeSubscription.clear();
        }
        // Unlocked here because a cleared request never reaches onNext or onError to unlock
        // itself.
        isLockRequest = false;
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
            // Set to null here; onAttachedToWindow creates it again for a reattached view.
            mRewardAdPresenter = null;
        }
    }

    /**
     * Describes the execution of onClick; it is built once in the static block and shared by each
     * JoinPoint made in onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CashCowView.java", CashCowView.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.view.CashCowView", "android.view.View", "view", "", "void"), 351);
    }

    @Override
    public void onClick(View v) {
        // The join point records this view as both this and target, and the clicked View as the
        // argument.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
        // The state order must match run in CashCowClickClosure: view at 0, clicked View at 1,
        // join point at 2.
        CashCowClickClosure cashCowClickClosure = new CashCowClickClosure(new Object[]{this, v, joinPoint});
        // handleClick runs only when the aspect's around advice proceeds through this closure.
        aspect.aroundOnClick(cashCowClickClosure.linkClosureAndJoinPoint(69648));
    }

    /**
     * The popup buttons have no fields, so they are matched by id, while the tree views are
     * matched by reference.
     */
    static final void handleClick(CashCowView cashCowView, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (v == cashCowView.mStatusTextView || v == cashCowView.mCoinLayoutView || v == cashCowView.mImgTreeReadyView) {
            // Disabled status text marks the all-claimed state, so tree taps do nothing then.
            if (!cashCowView.mStatusTextView.isEnabled()) {
                return;
            }
            // 点击摇钱树
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "click_money_tree");
            // Refreshes the claimable view and restarts the spin before toggling the popup, so a
            // second tap closes it.
            cashCowView.updateStatusView();
            cashCowView.showOrDismissPopWindow();

            StatRecorder.recordEvent("path_chuangjianghu_homepage", "show_money_tree_get_dialog");
        } else if (id == R.id.btn_normal_get) {// 点击正常领取
            Map<String, Object> params = new HashMap<>();
            params.put("event", "click_normal_get_coin");
            params.put("count", cashCowView.mMoneyTreeInfo.todayLeftTimes);
            StatRecorder.record("path_chuangjianghu_homepage", params);
            // The normal claim goes straight to the server.
            cashCowView.retrieveReward(false);
        } else if (id == R.id.btn_times_get) {//点击5倍领取
            Map<String, Object> params = new HashMap<>();
            params.put("event", "click_double_get_coin");
            params.put("count", cashCowView.mMoneyTreeInfo.todayLeftTimes);
            StatRecorder.record("path_chuangjianghu_homepage", params);
            // The 5x claim is not sent here; it follows only when the ad listener sees onReward
            // and then onAdClose.
            cashCowView.mRewardAdPresenter.startRewardAD();
        }
    }

    private void initCoinDialog() {
        // Inflated without a parent so it can become the popup's content; both buttons route back
        // to onClick.
        View view = inflate(getContext(), R.layout.dialog_get_double_coin, null);
        mCountTextView = view.findViewById(R.id.txt_count);
        view.findViewById(R.id.btn_times_get).setOnClickListener(this);
        view.findViewById(R.id.btn_normal_get).setOnClickListener(this);
        // Fixed size in dp converted to pixels, independent of the content's measured size.
        popupWindow = new PopupWindow(view, DimensionUtil.dpToPx(176), DimensionUtil.dpToPx(109));
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
    }

    private void showOrDismissPopWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The offsets place the popup to the right of the tree with its top level with the
            // tree's top. The x offset is the tree's width, and the y offset moves it up by the
            // tree's height from below the anchor.
            popupWindow.showAsDropDown(mImgTreeView, mImgTreeView.getWidth(), -mImgTreeView.getHeight());
        }
    }

    private void dismissPopWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showAllRetrievedView() {
        mStatusTextView.setText("明日再来");
        mStatusTextView.setEnabled(false);
        // INVISIBLE keeps the highlight's space in the layout, while the coin views go GONE.
        mImgTreeReadyView.setVisibility(INVISIBLE);
        mImgTreeReadyView.clearAnimation();
        mImgCoinView.setVisibility(GONE);
        mCoinLayoutView.setVisibility(GONE);
        // Closes an open popup, since no claims are left to choose.
        dismissPopWindow();
    }

    /********
     * 获取时间间隔
     */
    private int getTimeInterval(int level, long lastTime) {
        // Maps a level to a wait in seconds and returns what remains of it through diffTime. Level
        // 6 waits none, and any level outside 1 to 6 uses the 35-minute wait of level 1. Example:
        // level 3 waits 960 s.
        if (level == 6) {
            return 0;
        } else if (level == 5) {
            return diffTime(lastTime, 5 * 60);
        } else if (level == 4) {
            return diffTime(lastTime, 10 * 60);
        } else if (level == 3) {
            return diffTime(lastTime, (16 * 60));
        } else if (level == 2) {
            return diffTime(lastTime, (25 * 60));
        } else if (level == 1) {
            return diffTime(lastTime, (35 * 60));
        }
        return diffTime(lastTime, (35 * 60));
    }

    /********
     * 距上次领取的时间不足 delay 时返回剩余秒数，否则返回 0
     */
    private int diffTime(long currentTime, long delay) {
        long subTime = 0;
        // Reads the last claim time stored by retrieveReward, or -1 when it is absent.
        long endTime = PrefUtil.getKeyInt("KEY_MONEY_TREE_TASK", -1);

        // If either time is -1, subTime stays 0 and the full delay is returned.
        if (endTime != -1 && currentTime != -1) {
            subTime = currentTime - endTime;
        }

        // Example: delay 300 and currentTime 1000 with a stored 900 give subTime 100, so 200
        // seconds remain; a stored 600 gives 400, so the result is 0.
        if (subTime >= delay) {
            return 0;
        }
        long timer = delay - subTime;
        if (timer >= 0) {
            // Narrowed to int for the caller.
            return (int) timer;
        }
        return 0;
    }
}
