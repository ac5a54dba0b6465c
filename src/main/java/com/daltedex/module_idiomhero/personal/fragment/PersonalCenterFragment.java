/*
 * Shows the user's coin and red-packet balances on a personal-center screen and runs several
 * reward flows from them. These are a game button gated on server-side HP, a NageTaskView reward
 * fetch on resume, a cash-coupon reward driven by ZhuiGuangManager install/open state, and an
 * optional embedded ad. Data enters through the UserData passed to newInstance and is rendered by
 * bindData, which also starts the task-list request. Later refreshes come from fetchBaseData when
 * isVersionUpdate was set by a click or a task callback. Rx requests go into one
 * CompositeSubscription cleared in onDestroyView, while the HP requests use SimpleCallBack and are
 * not added to it.
 */
package com.daltedex.module_idiomhero.personal.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.commercial.RiskControlUtil;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinDialogExpFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinZTDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingPackageDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.ZhuiguangHintFragment;
import com.daltedex.module_idiomhero.crosswords.listener.IViewCloseListener;
import com.daltedex.module_idiomhero.crosswords.model.GetCoinResultInfo;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.bean.UserData;
import com.daltedex.module_idiomhero.dailytask.game.PersonalEatView;
import com.daltedex.module_idiomhero.dailytask.model.bean.CoinTaskList;
import com.daltedex.module_idiomhero.personal.NageTaskView;
import com.daltedex.module_idiomhero.personal.WithdrawAdActivity;
import com.daltedex.module_idiomhero.personal.manager.ZhuiGuangManager;
import com.daltedex.module_idiomhero.personal.manager.ZhuiTouManager;
import com.daltedex.module_idiomhero.personal.model.CouponInfo;
import com.daltedex.module_idiomhero.personal.view.ZhuiguangView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.FastClickUtils;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.withdraw.CoinHomeActivity;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles its own clicks for the withdraw, wallet and cash-coupon views; the game button gets a
 * separate listener in initGameTask.
 */
public class PersonalCenterFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    /**
     * Set only by newInstance and never put into the fragment arguments, so an instance built
     * through the no-arg constructor has it null. bindData does not write it back, so later reads
     * still see the first snapshot.
     */
    private UserData mUserData;
    private TextView mCoinAmountTv;
    private TextView mRedpacketAmountTv;

    private NageTaskView mNageTaskView;
    private TextView mGoGame;
    private ImageView mApplicationWall;
    private TextView mGoCashCouponBtn;
    private TextView mTaskMaxCoins;
    private EmbededAdPresenter mEmbededAdPresenter;
    private AdCustomMaterialView adCustomMaterialView;
    private LoadingPackageDialog loadingDialog;
    private AdContainer adH5Container;
    private ZhuiguangView mZhuiguangView;
    private Context mContext;
    /**
     * Created in the constructor so requests can be added before the view exists; onDestroyView
     * calls clear(), which cancels tracked requests but leaves the container usable for a
     * recreated view.
     */
    private CompositeSubscription mCompositeSubscription;
    PersonalEatView mViewPersonalEat;

    private LottieAnimationView mNarrowAnim;
    /**
     * Marks the balances as stale; set by any accepted click, by a failed fetchBaseData and by the
     * PersonalEatView callback, then consumed by the next onResume.
     */
    boolean isVersionUpdate = false;

    public PersonalCenterFragment(){
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Stores the data directly on the instance rather than in a Bundle.
     */
    public static PersonalCenterFragment newInstance(UserData data) {
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.mUserData = data;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's parent-dependent layout params are not
        // resolved; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.personal_center_fragment, null);
        // Cached for later clicks and callbacks that run after onCreateView.
        mContext = getContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCoinAmountTv = view.findViewById(R.id.coin_amount_tv);
        mRedpacketAmountTv = view.findViewById(R.id.redpacket_amount_tv);
        mViewPersonalEat = view.findViewById(R.id.view_personal_eat);

        view.findViewById(R.id.withdraw_container).setOnClickListener(this);
        view.findViewById(R.id.wallet_container).setOnClickListener(this);
        mGoGame = view.findViewById(R.id.iv_go_game);
        mTaskMaxCoins = view.findViewById(R.id.task_max_coins);
        mApplicationWall = view.findViewById(R.id.application_wall_bg);
        mGoCashCouponBtn = view.findViewById(R.id.iv_go_cash_coupon);
        mZhuiguangView = view.findViewById(R.id.view_zhuiguang);


        mNarrowAnim = view.findViewById(R.id.narrow_anim);

        mGoCashCouponBtn.setOnClickListener(this);
        // When ads are off the wall image is hidden and no ad request is made at all.
        if (IdiomHeroEntry.shouldShowAd()) {
            mApplicationWall.setVisibility(View.VISIBLE);
            showNagaIconAd();
        } else {
            mApplicationWall.setVisibility(View.GONE);
        }
        mTaskMaxCoins.setText("最多+188800");

        // Without data, bindData, initGameTask and initZhuiGuang are all skipped. mNageTaskView
        // then stays null, which also makes onResume skip the reward fetch.
        if (this.mUserData == null) {
            ToastUtil.showMessage(mContext, "网络异常，请退出页面重新进入～");
            return;
        }
        bindData(this.mUserData);

        // Must follow the null check because it reads mUserData.coins directly.
        initGameTask(view);
        initZhuiGuang();
    }

    private void initZhuiGuang() {
        //note 设置默认显示状态
        mZhuiguangView.bind(true);
    }

    /**
     * Can be called from fetchBaseData after the view is gone; the mCoinAmountTv check makes it a
     * no-op before onViewCreated has run.
     */
    public void bindData(UserData data) {
        if (mCoinAmountTv == null) {
            return;
        }
        mCoinAmountTv.setText(String.valueOf(data.coins));
        // redPackageNum is turned into display text by PropertyExchangeUtil rather than printed
        // raw.
        mRedpacketAmountTv.setText(PropertyExchangeUtil.getCashString(data.redPackageNum));
        // Every bind, including each refresh, also reloads the task list with the freshly bound
        // coin count.
        fetchGameTaskData(data.coins);
    }



    @Override
    public void onResume() {
        super.onResume();
        // mNageTaskView exists only after a successful onViewCreated, so this guards both the icon
        // ad and the reward request.
        if (mNageTaskView != null) {
            mNageTaskView.showIconAD();
            fetchReward();
        }

        // The flag is cleared right after the request starts; if that request fails, fetchBaseData
        // sets it again so the following resume retries.
        if (isVersionUpdate) {
            fetchBaseData();
            isVersionUpdate = false;
        }
        // Resets the ZhuiguangView to its default state on every resume before processZhuiguang
        // decides whether a reward is due.
        initZhuiGuang();



        processZhuiguang();

    }

    /**
     * A pending install reward wins over an open reward. If the tracked package is installed,
     * reward type 1 is requested. If not, and the click flag is set, a hint dialog is shown. Only
     * when no install reward is pending is an open reward checked, and that requests type 4.
     */
    private void processZhuiguang() {
        if (ZhuiGuangManager.getInstance().isNeedInstallReward()) {
            if (ZGUtils.isPackageInstalled(getContext(), ZhuiGuangManager.getInstance().getPackName())) {
                doZhuiguangReward(1);
                StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_install_reward_get");
            } else {
                //note 找到对应的 引导view
                if (ZhuiGuangManager.getInstance().isClickZhuitou()) {
                    // When the hint closes, the ad is clicked on the user's behalf and the flag is
                    // set again, so the hint can appear on a later resume.
                    ZhuiguangHintFragment.newInstance(new IViewCloseListener() {
                        @Override
                        public void onViewClose(int btnType) {
                            mZhuiguangView.clickAd();
                            ZhuiGuangManager.getInstance().setmIsClickZhuitou(true);
                        }
                    }).show(getChildFragmentManager(), "ZhuiguangHintFragment");
                    // Runs immediately after show(), before the hint closes, so resuming while
                    // nothing was clicked does not show the hint twice.
                    ZhuiGuangManager.getInstance().setmIsClickZhuitou(false);
                }
            }
        } else if (ZhuiGuangManager.getInstance().isNeedOpenReward()) {
            doZhuiguangReward(4);
            StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_open_reward_get");
        }
    }

    /**
     * Consuming the manager's pending action stops the same reward from being requested again on
     * the next resume; the view is then rebound to its default.
     */
    private void doZhuiguangReward(int rewardType) {
        requestOpenReward(rewardType);
        ZhuiGuangManager.getInstance().consumeAction();
        if (mZhuiguangView != null) {
            mZhuiguangView.bind(true);
        }
    }

    /**
     * A fast double call returns here without any request, and a missing context does the same.
     */
    private void requestOpenReward(float rewardType) {
        if (FastClickUtils.getInstance().isFastDoubleClick()) return;
        if (getContext() == null) return;
        // Without a network only a toast is shown; the request below is still sent, and a failure
        // reaches onError.
        if (!NetworkUtil.isNetworkAvailable())
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");

        // The subscription is tracked so the callback cannot run after onDestroyView clears it.
        mCompositeSubscription.add(ApiService.getInstance().addDownCoupon(rewardType, new ApiService.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> result) {
                // The fragment may have been detached while the request was in flight.
                if (getContext() == null) return;
                if (result == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                TLog.i("cash_coupon", "addDownCoupon:" + result.resultCode);

                // Runs for every non-null response, whatever its result code, before the codes are
                // checked.
                ZhuiTouManager.getInstance().consumeAction();
                // 20051 shows the server's own message; 20052 shows a fixed daily-limit text, and
                // both end handling there.
                if (result.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), result.errMsg);
                    return;
                } else if (result.resultCode == 20052) {
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    return;
                }

                // A dialog appears only for code 2000 with a positive count. For example, count 3
                // and totalCount 10 show a dialog built from 3 and 10, while code 2000 with count
                // 0 falls to the generic error toast.
                if (result.resultCode == 2000 && result.result != null && result.result.count > 0) {
                    StatRecorder.recordEvent("path_zhui_guang", "request_" + result.result.count);
                    GetCashCouponDialog.getInstance(result.result.count, result.result.totalCount)
                            .show(getFragmentManager(), "get_cash_coupon_dialog");
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }

            }

            @Override
            public void onError(Throwable e) {
                // Uses the application context because the fragment may no longer have one when
                // the error arrives.
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");
            }
        }));
        // Runs as soon as the request is subscribed, not after the response.
        ZhuiGuangManager.getInstance().consumeAction();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick())
            return;
        // Any click that passes the fast-click guard marks data stale, so returning from the
        // opened screen refreshes balances in onResume.
        this.isVersionUpdate = true;
        int id = v.getId();
        if (id == R.id.withdraw_container) {
            // 停止提现动画
            mNarrowAnim.setVisibility(View.GONE);
            StatRecorder.recordEvent("path_chuangjianghu_money", "personal_center_withdraw_click");
            WithdrawAdActivity.startActivity(mContext, 12345);
        } else if (id == R.id.wallet_container) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "personal_center_my_wallet_click");
            CoinHomeActivity.start(mContext);
        } else if (id == R.id.iv_go_cash_coupon) {
            // The cash-coupon button makes no request; it only shows a fixed toast.
            ToastUtil.showMessageInCenter(getContext(), "网络开小差了，稍后重试");
        }
    }

    /**
     * Returns early if the activity is gone or risk control closes this slot. The presenter,
     * material view and container are created once and reused on later calls.
     */
    private void showNagaIconAd() {
        if (!ContextUtil.activityIsAlive(getActivity())) return;

        if (RiskControlUtil.closeNagaIcon(AdConstants.AD_NAGA_APP_TASK_TU)) return;

        if (this.mEmbededAdPresenter == null) {
            this.mEmbededAdPresenter = new EmbededAdPresenter(AdConstants.AD_NAGA_APP_TASK_TU);
        }
        if (this.adCustomMaterialView == null) {
            this.adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon);
        }
        if (this.adH5Container == null) {
            // Looked up in the host activity's layout, not in this fragment's view.
            this.adH5Container = getActivity().findViewById(R.id.ad_h5_container);
        }
        StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_frag_pre_request");
        mEmbededAdPresenter.showEmbededAd(adH5Container, adCustomMaterialView, new IAdListener() {
            @Override
            public void onAdClick() {
                StatRecorder.recordEvent("path_chuangjianghu_money", "application_wall_frag_click");

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // The ad callback can arrive after the activity has finished.
                if (!ContextUtil.activityIsAlive(getActivity())) return;

                // The container is revealed only for embedded material; other material types leave
                // its visibility unchanged.
                if (material instanceof IEmbeddedMaterial) {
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
        });
    }

    /**
     * Enables the game only when there is room for 300 more coins under MAX_COINS_NUM. For
     * example, coins = MAX_COINS_NUM − 300 passes, while MAX_COINS_NUM − 299 takes the else
     * branch. There the button shows the done state and gets no click listener.
     */
    private void initGameTask(View rootView) {
        if (mUserData.coins <= IdiomConstants.MAX_COINS_NUM && mUserData.coins + 300 <= IdiomConstants.MAX_COINS_NUM) {
            mNageTaskView = new NageTaskView(getContext(), rootView, mUserData.homeNagaTimesV2);
            mGoGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the module's own connectivity check, not the dialer NetworkUtil used in
                    // requestOpenReward.
                    if (!com.daltedex.module_idiomhero.utils.NetworkUtil.isConnected(getContext())) {
                        ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
                        return;
                    }
                    StatRecorder.recordEvent("path_chuangjianghu_money", "personal_center_game_btn_clk");
                    getUserHP();
                }
            });
        } else {
            mNageTaskView = new NageTaskView(getContext(), rootView,10);
            mGoGame.setBackgroundResource(R.drawable.ic_personal_task_done);
            mGoGame.setText("已完成");
        }
    }

    /**
     * Shows loading, then asks the server for current HP. With HP above zero the game starts,
     * which shows loading again for the deduction. At zero, an AddHpDialog is offered, but only if
     * the context is an Activity, and closing its video adds HP. A network error opens
     * NetErrorDialog, and reconnecting calls this method again.
     */
    void getUserHP() {
        if (getContext() == null) return;
        showLoading();
        ApiService.getInstance().queryUserHp (new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (getContext() == null) return;
                // The loading dialog stays up behind the error dialog until the user cancels or
                // retries.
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
            public void onSuccess(UserHpModel response) {
                dismissLoading();
                UserHpModel userHpModel = response;
                if (userHpModel != null) {
                    if (userHpModel.cur_hp > 0) {
                        startPlayGame();
                    } else {
                        if (getContext() instanceof Activity) {
                            AddHpDialog dialog = new AddHpDialog((Activity)getContext(), userHpModel);
                            dialog.setCallback(new AddHpDialog.AdCloseCallback() {
                                @Override
                                public void onError() {

                                }

                                @Override
                                public void onVideoClosed() {
                                    addUserHp();
                                }
                            });
                            dialog.show("path_benefit_center", "benefit_hp_dialog");
                        }
                    }
                }
            }
        });
    }

    /**
     * One dialog is created lazily with the context of the first call and reused by every HP
     * request.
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
     * Deducts one use of HP on the server before launching; the level starts only after a
     * successful response.
     */
    private void startPlayGame() {
        if (getContext() == null) return;
        showLoading();
        // 扣减体力
        ApiService.getInstance().useUserHp (new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (getContext() == null) return;
                NetErrorDialog dialog = new NetErrorDialog(getContext());
                dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                    @Override
                    public void onCancel() {
                        dismissLoading();
                    }

                    @Override
                    public void onReconnect() {
                        dismissLoading();
                        // A retry repeats the deduction request from the start.
                        startPlayGame();
                    }
                });
                dialog.show();
            }

            @Override
            public void onSuccess(UserHpModel response) {
                dismissLoading();
                if (getContext() == null) return;
                // The next level comes from GamePlayManager.
                IntentUtils.gotoPlayWithNoAd(getContext(),  GamePlayManager.getNextLevel());
            }
        });
    }

    /**
     * Called after the AddHpDialog video closes. It does not start the game itself; it only
     * reports the outcome.
     */
    private void addUserHp() {
        if (getContext() == null) return;
        showLoading();
        ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                dismissLoading();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "获取体力失败,请重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(UserHpModel response) {
                dismissLoading();
                if (getContext() == null) return;

                UserHpModel userHpModel = response;
                if (userHpModel == null) {
                    Toast.makeText(getContext(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                } else {
                    if (!userHpModel.is_ok) {
                        // A refusal with cur_hp of 98 or more is reported as the cap, so 98 gives
                        // the cap message and 50 gives the generic failure.
                        if (userHpModel.cur_hp >= 98) {
                            Toast.makeText(getContext(), "体力值已达到上限~", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ToastUtil.showMessage(getContext(), "获取体力值成功，去闯关吧");
                    }
                }
            }
        });
    }

    /**
     * Rebinds the balances and, through bindData, reloads the task list; it does not update
     * mUserData.
     */
    public void fetchBaseData() {
        mCompositeSubscription.add(ApiService.getInstance().getUserInfo(new ApiService.ObserverCallBack<UserData>() {

            @Override
            public void onNext(UserData response) {
                bindData(response);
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
     * Uses the coins from the original UserData, not refreshed values. Above MAX_COINS_NUM it only
     * bumps the task view's count by 10 and sends no request.
     */
    public void fetchReward() {
        if (mUserData.coins > IdiomConstants.MAX_COINS_NUM) {
            mNageTaskView.addShowCount(10);
            return;
        }
        Subscription subscription = mNageTaskView.fetchReward(new ApiService.ObserverCallBack<GetCoinResultInfo>() {
            @Override
            public void onNext(GetCoinResultInfo response) {
                // Checks the activity captured at onCreateView, because the response may arrive
                // after it finished.
                if (!ContextUtil.activityIsAlive(mContext)) return;
                GetCoinResultInfo resultInfo = response;
                if (resultInfo.isSuccess) {
                    int getCoin = resultInfo.coinNum;
                    int curTotalCoin = resultInfo.coinTotalNum;
                    String moneyStr = PropertyExchangeUtil.getCashString(resultInfo.money);
                    String event = String.format("奖励%s金币", getCoin);
                    mCoinAmountTv.setText(String.format("%s", curTotalCoin));
                    mRedpacketAmountTv.setText(moneyStr);
                    // Adds the award to the returned total before comparing with the cap. For
                    // example, total 500 and award 100 give 600; below the cap that adds 1 to the
                    // show count and opens a reward dialog, while at or above the cap it adds 10
                    // and opens none.
                    int rewardedTotalCoin = curTotalCoin + getCoin;
                    if (rewardedTotalCoin >= IdiomConstants.MAX_COINS_NUM) {
                        // 奖励完成后 总金币大于98万了
                        mNageTaskView.addShowCount(10);
                    } else {
                        mNageTaskView.addShowCount(1);
                    }
                    if (rewardedTotalCoin < IdiomConstants.MAX_COINS_NUM) {
                        // A remote parameter picks which of the two reward dialog fragments is
                        // shown; both get the same arguments.
                        if (EzParamUtils.isNewCoinDialog()) {
                            GetCoinZTDialogFragment.getInstance(getCoin, curTotalCoin, 0, moneyStr, event,
                                    AdConstants.AD_NAGA_REWARD_DIALOG_FLOW_TU).show(getFragmentManager(), "naga_task");
                        } else {
                            GetCoinDialogExpFragment.getInstance(getCoin, curTotalCoin, 0, moneyStr, event,
                                    AdConstants.AD_NAGA_REWARD_DIALOG_FLOW_TU).show(getFragmentManager(), "naga_task");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtil.showMessage(mContext, "网络繁忙，请稍后重试");
            }
        });

        // NageTaskView may return no subscription, and only a real one is tracked for
        // cancellation.
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * The coin count is captured for the callback, and PersonalEatView's action marks the data
     * stale so the next resume refetches.
     */
    private void fetchGameTaskData(int coins) {
        mCompositeSubscription.add(ApiService.getInstance().taskList(new ApiService.ObserverCallBack<CoinTaskList>() {
            @Override
            public void onNext(CoinTaskList data) {
                // Assumes the response is non-null and carries petDailyTask.
                mViewPersonalEat.updateView(data.petDailyTask, coins, ()-> isVersionUpdate = true);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels tracked requests so their callbacks do not touch views that are gone. The HP
        // requests were never added, so they can still complete.
        if (mCompositeSubscription != null)
            mCompositeSubscription.clear();
        if (mNageTaskView != null) {
            // Lets the task view release its own resources along with this fragment's view.
            mNageTaskView.onDestroy();
        }
    }
}
