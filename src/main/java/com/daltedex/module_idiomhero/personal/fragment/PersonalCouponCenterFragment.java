/*
 * Shows the user's coin, cash and coupon balances and offers several ways to earn coupons: a
 * reward video counted against a daily cap, install and open rewards driven by ZhuiGuangManager,
 * and a gift view. It also has a game button that checks or spends HP before launching the next
 * level. newInstance supplies the UserData, and onViewCreated binds the views, reads today's
 * counter from PrefUtil, registers with EventBus and sets up the game task, the ZhuiGuang views
 * and the reward ad presenter. onResume refetches user info after a handled click and re-checks
 * pending install or open rewards. The Rx subscriptions are gathered in one CompositeSubscription,
 * which onDestroyView clears together with the EventBus registration.
 */
package com.daltedex.module_idiomhero.personal.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RiskControlUtil;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.MessageEvent;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinZTDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingPackageDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.ZhuiguangHintFragment;
import com.daltedex.module_idiomhero.crosswords.listener.IViewCloseListener;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.bean.UserData;
import com.daltedex.module_idiomhero.personal.WithdrawAdActivity;
import com.daltedex.module_idiomhero.personal.manager.ZhuiGuangManager;
import com.daltedex.module_idiomhero.personal.manager.ZhuiTouManager;
import com.daltedex.module_idiomhero.personal.model.CouponInfo;
import com.daltedex.module_idiomhero.personal.view.CouponGiftView;
import com.daltedex.module_idiomhero.personal.view.ZhuiguangView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.FastClickUtils;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.withdraw.CoinHomeActivity;
import com.daltedex.module_idiomhero.withdraw.dialog.WithdrawTipsDialog;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for the withdraw container, wallet container, cash-coupon button and
 * watch-ad button; the game button gets its own listener in initGameTask.
 */
public class PersonalCouponCenterFragment extends Fragment implements View.OnClickListener {

    private TextView mCoinAmountTv, mRedpacketAmountTv, mCouponNum, mWatchAdTitle;
    private TextView mGoCashCouponBtn;
    private CouponGiftView mCouponGiftView;
    /**
     * Only newInstance assigns this and it is not put into fragment arguments, so an instance
     * built through the no-argument constructor reaches onViewCreated with null and stops after
     * the toast.
     */
    private UserData mUserData;
    /**
     * Set by every click that passes the fast-click guard and by a failed fetchBaseData; onResume
     * consumes it to refetch user info once, so balances refresh after returning from the withdraw
     * or wallet screens.
     */
    private boolean isVersionUpdate = false;
    private Context mContext;
    private LottieAnimationView mNarrowAnim;
    /**
     * Created lazily by showLoading and shared by getUserHP, startPlayGame and addUserHp, so
     * dismissLoading closes whichever of them showed it.
     */
    private LoadingPackageDialog loadingDialog;
    private TextView mGoGame;
    private TextView mWatchAd;
    private ImageView mApplicationWall;
    private ZhuiguangView mZhuiguangView;
    /**
     * Holds the subscriptions from addDownCoupon, addCoupon and getUserInfo. The HP calls use
     * SimpleCallBack and are not added here, which is why their callbacks check getContext
     * themselves.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Created only in initAd, which runs only when user data is present; onClick checks it for
     * null before starting a video.
     */
    private RewardAdPresenter mRewardAdPresenter;
    /**
     * Daily cap on coupons earned by video, counted locally. A stored count of 20 opens the tips
     * dialog instead of the ad, and 19 still plays it.
     */
    public static final int WATCH_AD_TOTAL_TIMES = 20;
    /**
     * Evaluated when the class is initialised and set again with the current date before the
     * daily counter is read, so a new day gets a fresh key while the process lives.
     */
    public static String KEY_GETCOUPON_TIMES = DateUtil.today() + "_getcoupon_times";

    /**
     * These three ad objects are created lazily on the first showNagaIconAd call and reused by
     * later calls.
     */
    private EmbededAdPresenter mEmbededAdPresenter;
    private AdCustomMaterialView adCustomMaterialView;
    private AdContainer adH5Container;

    public PersonalCouponCenterFragment() {
    }

    public static PersonalCouponCenterFragment newInstance(UserData userData) {
        PersonalCouponCenterFragment fragment = new PersonalCouponCenterFragment();
        fragment.mUserData = userData;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root element's layout_ attributes are not resolved against the
        // container. mContext is captured here for the toasts and activity starts used later.
        View view = inflater.inflate(R.layout.personal_coupon_center_fragment, null);
        mContext = getContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCoinAmountTv = (TextView) view.findViewById(R.id.coin_amount_tv);
        mRedpacketAmountTv = (TextView) view.findViewById(R.id.redpacket_amount_tv);
        view.findViewById(R.id.withdraw_container).setOnClickListener(this);
        view.findViewById(R.id.wallet_container).setOnClickListener(this);
        mGoGame = (TextView) view.findViewById(R.id.iv_go_game);
        mApplicationWall = (ImageView) view.findViewById(R.id.application_wall_bg);
        mGoCashCouponBtn = (TextView) view.findViewById(R.id.iv_go_cash_coupon);
        mZhuiguangView = (ZhuiguangView) view.findViewById(R.id.view_zhuiguang);
        mCouponGiftView = view.findViewById(R.id.coupon_gift);
        mNarrowAnim = (LottieAnimationView) view.findViewById(R.id.narrow_anim);
        mCouponNum = (TextView)view.findViewById(R.id.coupon_num);
        mWatchAd = (TextView)view.findViewById(R.id.iv_watch_ad_coupon);
        mWatchAdTitle = (TextView)view.findViewById(R.id.watch_ad_coupon_title);
        // The key is rebuilt before it is read, so a view created on a new day reads that day's
        // counter. For example, a process started on day A keeps a key for day A until this line
        // runs on day B, which then reads 0.
        KEY_GETCOUPON_TIMES = DateUtil.today() + "_getcoupon_times";
        int num = PrefUtil.getKeyInt(KEY_GETCOUPON_TIMES, 0);
        mWatchAdTitle.setText("看视频领提现券(" + num + "/" + WATCH_AD_TOTAL_TIMES + ")");
        mGoCashCouponBtn.setOnClickListener(this);
        mWatchAd.setOnClickListener(this);
        // The ad icon is handled before the user data check, so it can appear even when binding is
        // skipped below.
        if (IdiomHeroEntry.shouldShowAd()) {
            mApplicationWall.setVisibility(View.VISIBLE);
            showNagaIconAd();
        } else {
            mApplicationWall.setVisibility(View.GONE);
        }
        // Returning here skips EventBus registration, binding, the game listener, the ZhuiGuang
        // setup and initAd; the watch-ad click then does nothing because mRewardAdPresenter stays
        // null.
        if (mUserData == null) {
            ToastUtil.showMessage(mContext, "网络异常，请退出页面重新进入～");
            return;
        }
        // The guard matters because EventBus throws when the same subscriber registers twice, and
        // onViewCreated can run again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        bindData(mUserData);
        initGameTask(view);
        initZhuiGuang();
        initAd();
    }

    /**
     * Called from onViewCreated and again on every onResume, so the view is rebound and both
     * listeners are replaced each time. The two views are kept exclusive: showing the
     * ZhuiguangView hides the gift view, and hiding it shows the gift view again.
     */
    private void initZhuiGuang() {
        mZhuiguangView.bind(true);
        mZhuiguangView.setListener(new ZhuiguangView.ZhuiguangViewListener() {
            @Override
            public void goneView() {
                mCouponGiftView.setVisibility(View.VISIBLE);
            }

            @Override
            public void visibleView() {
                mCouponGiftView.setVisibility(View.GONE);
            }
        });
        mCouponGiftView.setListener(new CouponGiftView.CouponGiftViewListener() {
            @Override
            public void adClose() {
                // Closing the gift view's ad requests an open reward of type 1.
                getGiftCoupon();
            }
        });
    }

    /**
     * Public and fed by both onViewCreated and fetchBaseData. The null check returns when it is
     * called before onViewCreated has looked up the views.
     */
    public void bindData(UserData userData){
        if(mCoinAmountTv == null)
            return;

        mCoinAmountTv.setText(String.valueOf(userData.coins));
        // The red packet number is formatted by PropertyExchangeUtil instead of being shown raw,
        // unlike coins and couponCnt.
        mRedpacketAmountTv.setText(PropertyExchangeUtil.getCashString(userData.redPackageNum));
        mCouponNum.setText("我的提现券：" + userData.couponCnt);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVersionUpdate) {
            // The flag is cleared right after the request is started; a failure sets it again
            // inside fetchBaseData, so the next resume retries.
            fetchBaseData();
            isVersionUpdate = false;
        }
        initZhuiGuang();
        // initZhuiGuang runs first so that the rebound view and its listeners exist before a
        // reward request calls bind again.
        processZhuiguang();
    }

    /**
     * Checks run in priority order. A pending install reward pays type 4 if the package is now
     * installed. Otherwise, if the user had clicked through, a hint dialog is shown. The open
     * reward, type 2, is checked only when no install reward is pending.
     */
    private void processZhuiguang() {
        if (ZhuiGuangManager.getInstance().isNeedInstallReward()) {
            if (ZGUtils.isPackageInstalled(getContext(), ZhuiGuangManager.getInstance().getPackName())) {
                doZhuiguangReward(4);
                StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_install_reward_get");
            } else if (ZhuiGuangManager.getInstance().isClickZhuitou()) {
                ZhuiguangHintFragment.newInstance(new IViewCloseListener() {
                    @Override
                    public void onViewClose(int flag) {
                        // Closing the hint starts the ad again and sets the click flag back, so
                        // the hint can reappear on the next resume if the package is still
                        // missing.
                        mZhuiguangView.clickAd();
                        ZhuiGuangManager.getInstance().setmIsClickZhuitou(true);
                    }
                }).show(getChildFragmentManager(), "ZhuiguangHintFragment");
                // The flag is cleared as soon as the hint is shown, so repeated resumes do not
                // stack hint dialogs while it is open.
                ZhuiGuangManager.getInstance().setmIsClickZhuitou(false);
            }
        } else if (ZhuiGuangManager.getInstance().isNeedOpenReward()) {
            doZhuiguangReward(2);
            StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_open_reward_get");
        }
    }

    /**
     * Callers pass 1.0f for the gift view, and the ints 2 for an open reward and 4 for an install
     * reward, which are widened to float. A call within the fast double-click window is dropped
     * before any request is made.
     */
    private void requestOpenReward(final float type) {
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        if(getContext() == null){
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
        }
        // The response is handled by result code: 20051 shows the server's errMsg, 20052 shows the
        // daily-limit toast, and 2000 with a non-null result and a positive count updates the
        // balance. Any other response shows a generic error.
        mCompositeSubscription.add(ApiService.getInstance().addDownCoupon(type, new ApiService.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> arg) {
                TLog.i("cash_coupon", "addDownCoupon:"+arg.resultCode);
                // The response can arrive after the fragment is detached; without a context no
                // toast or dialog can be shown, so the result is dropped.
                if(getContext() == null){
                    return;
                }
                if (arg == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                // Runs for every non-null response, whatever its result code, before the branches
                // below.
                ZhuiTouManager.getInstance().consumeAction();
                if (arg.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), arg.errMsg);
                } else if (arg.resultCode == 20052) {
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                } else if (arg.resultCode == 2000 && arg.result != null && arg.result.count > 0) {
                    TLog.i("qu_coupon_num","requestOpenReward:"+arg.result.totalCount);
                    StatRecorder.recordEvent("path_zhui_guang", "request_" + arg.result.count);
                    // totalCount is truncated to int for display. For example, a count of 3 with a
                    // totalCount of 12.0 shows 12 here and a dialog for 3.
                    mCouponNum.setText("我的提现券：" + (int)arg.result.totalCount);
                    GetCoinZTDialogFragment coinDialog = GetCoinZTDialogFragment.getInstance(0, (int) arg.result.count);
                    coinDialog.show(getFragmentManager(), "get_cash_coupon_dialog");
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");
            }
        }));
        // Runs as soon as the request is subscribed, not when it completes; doZhuiguangReward
        // makes a further consumeAction call right after this returns.
        ZhuiGuangManager.getInstance().consumeAction();
    }

    private void getGiftCoupon() {
        requestOpenReward(1.0f);
    }

    private void doZhuiguangReward(int rewardType) {
        requestOpenReward(rewardType);
        ZhuiGuangManager.getInstance().consumeAction();
        if (mZhuiguangView != null) {
            // Rebinding lets the view reflect the state left by consumeAction.
            mZhuiguangView.bind(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Fast clicks are rejected before the flag below is set, so a dropped click does not
        // trigger a refetch on resume.
        if (ClickUtils.isFastClick()) {
            return;
        }
        isVersionUpdate = true;
        int id = v.getId();
        if (id == R.id.withdraw_container) {
            // The arrow animation is hidden on the withdraw click and nothing in this fragment
            // shows it again.
            mNarrowAnim.setVisibility(View.GONE);
            StatRecorder.recordEvent("path_chuangjianghu_money","personal_center_withdraw_click");
            WithdrawAdActivity.startActivity(mContext, 12345);
        } else if (id == R.id.wallet_container) {
            StatRecorder.recordEvent("path_chuangjianghu_money","personal_center_my_wallet_click");
            CoinHomeActivity.start(mContext);
        } else if (id == R.id.iv_go_cash_coupon) {
            // This button only shows a toast; it still sets isVersionUpdate like any other click.
            ToastUtil.showMessageInCenter(getContext(), "网络开小差了，稍后重试");
        } else if (id == R.id.iv_watch_ad_coupon) {
            StatRecorder.recordEvent("path_coupon_center","coupon_center_watch_ad_click");
            // The key is rebuilt and the title refreshed before the cap check, so a click after
            // midnight shows the new day's count and compares against it.
            KEY_GETCOUPON_TIMES = DateUtil.today() + "_getcoupon_times";
            int num = PrefUtil.getKeyInt(KEY_GETCOUPON_TIMES, 0);
            mWatchAdTitle.setText("看视频领提现券(" + num + "/" + WATCH_AD_TOTAL_TIMES + ")");
            if (num >= WATCH_AD_TOTAL_TIMES) {
                WithdrawTipsDialog withdrawTipsDialog = WithdrawTipsDialog.getInstance("今天提现券已领完，请明天再来哦。", null);
                // commitAllowingStateLoss lets the dialog be added even after the host state has
                // been saved, accepting that it is not restored.
                getChildFragmentManager().beginTransaction().add(withdrawTipsDialog, "personal_center").commitAllowingStateLoss();
            } else {
                StatRecorder.recordEvent("path_coupon_center","coupon_center_watch_ad_show_ad");
                if (mRewardAdPresenter != null) {
                    mRewardAdPresenter.startRewardAD();
                }
            }
        }
    }

    private void initAd() {
        // Each click reuses this one presenter, and its listener carries the mRewarded flag across
        // the ad's callbacks.
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            private boolean mRewarded;

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onReward() {
                mRewarded = true;
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                // A coupon is requested when the reward ad closes after onReward; onVideoComplete
                // is not consulted.
                if (mRewarded) {
                    // The flag is reset before the request, so one rewarded view leads to one
                    // coupon request even if close is reported again.
                    mRewarded = false;
                    getCashCoupon();
                }
            }
        });
    }

    /**
     * The daily counter is advanced only when the server reports success, using whatever key
     * onViewCreated or onClick last set. For example, a stored 4 becomes 5 and the title shows 5
     * of 20.
     */
    private void getCashCoupon() {
        Subscription subscription = ApiService.getInstance().addCoupon(new ApiService.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> arg) {
                if(getContext() == null){
                    return;
                }

                if (arg == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }

                if (arg.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), arg.errMsg);
                } else if (arg.resultCode == 20052) {
                    // A server-side limit shows the same tips dialog as the local cap in onClick.
                    WithdrawTipsDialog withdrawTipsDialog = WithdrawTipsDialog.getInstance("今天提现券已领完，请明天再来哦。", null);
                    getChildFragmentManager().beginTransaction().add(withdrawTipsDialog, "personal_center").commitAllowingStateLoss();
                } else if (arg.resultCode == 2000 && arg.result != null && arg.result.count > 0) {
                    TLog.i("qu_coupon_num","video:"+arg.result.totalCount);
                    int num = PrefUtil.getKeyInt(KEY_GETCOUPON_TIMES, 0) + 1;
                    PrefUtil.setKey(KEY_GETCOUPON_TIMES, num);
                    mWatchAdTitle.setText("看视频领提现券(" + num + "/" + WATCH_AD_TOTAL_TIMES + ")");
                    mCouponNum.setText("我的提现券：" + (int)arg.result.totalCount);
                    GetIconCouponDialog iconCouponDialog = GetIconCouponDialog.getInstance((int) arg.result.count);
                    iconCouponDialog.show(getFragmentManager(), "get_coupon");
                }else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        mCompositeSubscription.add(subscription);
    }

    private void showNagaIconAd() {
        // The presenter, view and container are not built while the host activity is finishing or
        // gone.
        if (!ContextUtil.activityIsAlive(getActivity())) {// Activity被关闭的时候不再进行广告显示请求
            return;
        }

        // Risk control can turn the icon ad off entirely for this ad unit before anything is
        // requested.
        if (RiskControlUtil.closeNagaIcon(AdConstants.AD_NAGA_APP_TASK_TU)) {
            return;
        }

        if (mEmbededAdPresenter == null) {
            mEmbededAdPresenter = new EmbededAdPresenter(AdConstants.AD_NAGA_APP_TASK_TU);
        }

        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon);
        }

        if (adH5Container == null) {
            // The container is found through the host activity, not the fragment's own view, and
            // is cached after the first lookup.
            adH5Container = getActivity().findViewById(R.id.ad_h5_container);
        }

        StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_frag_pre_request");

        mEmbededAdPresenter.showEmbededAd(adH5Container, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {
                if (!ContextUtil.activityIsAlive(getActivity())) {// Activity被关闭之后不再进行广告显示
                    return;
                }


                // The container is made visible only for embedded material; other material types
                // leave it in its current visibility.
                if (iMaterial instanceof IEmbeddedMaterial) {
                    adH5Container.setVisibility(View.VISIBLE);
                    StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_frag_show");
                }
            }

            @Override
            public void onFetchAdFailed() {
                StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_request_fail");
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClick() {
                StatRecorder.recordEvent("path_coupon_center", "application_wall_frag_click");
                StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_frag_click");
            }
        });
    }

    /**
     * Only the network check and routing live here. When EzParamUtils reports coupon-center mode,
     * the HP query is skipped and HP is spent directly; otherwise getUserHP decides.
     */
    private void initGameTask(View view) {
        mGoGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_coupon_center", "coupon_center_go_game");
                if (!com.daltedex.module_idiomhero.utils.NetworkUtil.isConnected(getContext())) {
                    ToastUtil.showMessageInCenter(getContext(),"网络异常，请稍候重试～");
                    return;
                }
                StatRecorder.recordEvent("path_chuangjianghu_money", "personal_center_game_btn_clk");
                if (EzParamUtils.isCouponCenter()) {
                    startPlayGame();
                } else {
                    getUserHP();
                }
            }
        });
    }

    /**
     * Shows loading and queries HP. With HP above 0 it goes on to startPlayGame, which spends HP
     * and shows loading again. With 0 or less it offers AddHpDialog, but only when the context is
     * an Activity, and a closed video leads to addUserHp. A network error offers a retry that
     * calls this method again.
     */
    final void getUserHP() {
        if(getContext() == null){
            return;
        }
        showLoading();
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException err) {
                // When the fragment is detached, no retry dialog is built.
                if(getContext() == null){
                    return;
                }
                NetErrorDialog dialog = new NetErrorDialog(getContext());
                dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                    @Override
                    public void onCancel() {
                        dismissLoading();
                    }

                    @Override
                    public void onReconnect() {
                        dismissLoading();
                        getUserHP();
                    }
                });
                dialog.show();
            }

            @Override
            public void onSuccess(UserHpModel data) {
                dismissLoading();
                // A null model only dismisses the loading dialog, with no message and no
                // navigation.
                if (data != null) {
                    if (data.cur_hp > 0) {
                        startPlayGame();
                    } else {
                        if (getContext() instanceof Activity) {
                            AddHpDialog addHpDialog = new AddHpDialog((Activity) getContext(), data);
                            addHpDialog.setCallback(new AddHpDialog.AdCloseCallback() {
                                @Override
                                public void onVideoClosed() {
                                    addUserHp();
                                }

                                @Override
                                public void onError() {
                                }
                            });
                            addHpDialog.show("path_benefit_center", "benefit_hp_dialog");
                        }
                    }
                }
            }
        });
    }

    /**
     * The dialog is built with the context from its first call and reused afterwards.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingPackageDialog(getContext());
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Spends HP on the server, then opens the next level without ads. The returned model is not
     * inspected; any success leads to navigation.
     */
    final void startPlayGame() {
        if(getContext() == null){
            return;
        }
        showLoading();
        ApiService.getInstance().useUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException err) {
                if(getContext() == null){
                    return;
                }
                NetErrorDialog dialog = new NetErrorDialog(getContext());
                dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                    @Override
                    public void onCancel() {
                        dismissLoading();
                    }

                    @Override
                    public void onReconnect() {
                        dismissLoading();
                        startPlayGame();
                    }
                });
                dialog.show();
            }

            @Override
            public void onSuccess(UserHpModel data) {
                dismissLoading();
                if(getContext() == null){
                    return;
                }
                IntentUtils.gotoPlayWithNoAd(getContext(), GamePlayManager.getNextLevel());
            }
        });
    }

    /**
     * Toasts report the outcome instead of navigating, so the user taps the game button again
     * afterwards.
     */
    private void addUserHp() {
        if(getContext() == null){
            return;
        }
        showLoading();
        ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException err) {
                dismissLoading();
                if (getContext() != null) {
                    Toast.makeText(getContext(),"获取体力失败,请重试",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(UserHpModel data) {
                dismissLoading();
                if(getContext() == null){
                    return;
                }
                if (data == null) {
                    Toast.makeText(getContext(),"操作失败，请重试~",Toast.LENGTH_LONG).show();
                    return;
                }
                if (!data.is_ok) {
                    // When is_ok is false, a cur_hp of 98 or more is reported as the cap. For
                    // example, 98 gives the limit toast, while 50 gives the generic failure.
                    if (data.cur_hp >= 98) {
                        Toast.makeText(getContext(),"体力值已达到上限~",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getContext(),"操作失败，请重试~",Toast.LENGTH_LONG).show();
                    }
                } else {
                    ToastUtil.showMessage(getContext(), "获取体力值成功，去闯关吧");
                }
            }
        });
    }

    /**
     * Public refresh of the balances through bindData. On error it sets isVersionUpdate so that
     * the next onResume tries again.
     */
    public void fetchBaseData() {
        mCompositeSubscription.add(ApiService.getInstance().getUserInfo(new ApiService.ObserverCallBack<UserData>() {
            @Override
            public void onNext(UserData arg) {
                bindData(arg);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isVersionUpdate = true;
                ToastUtil.showMessage(mContext, "网络繁忙，请稍后重试");
            }
        }));
    }


    /**
     * Delivered on the main thread. The whole coupon text is replaced by msg, without the prefix
     * that bindData uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.event.equals("get_coin_dialog_update_coupon")) {
            // msg must parse as an int, because this log call parses it before the text is set; a
            // non-numeric msg throws here and the text is not updated.
            TLog.i("qu_coupon_update","onMessageEvent:"+Integer.parseInt(event.msg));
            mCouponNum.setText(event.msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null) {
            // clear unsubscribes every pending request but keeps the composite usable, so a
            // recreated view can add to it again. unsubscribe would make it reject later
            // additions.
            mCompositeSubscription.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
