/*
 * Drives the home screen of the idiom game: a looping hero animation, the player's title and next
 * level, a start button, and side entries for benefits, daily sign-in, a hundred-packet promotion,
 * a money tree, HP and coin totals. onViewCreated wires the views through setupViews, and
 * onFragmentVisible calls setupData, which fetches the last finished level into currentLevel and
 * then calls updateLevel and shouldShowGuide. The start button or a "com.game.start_game"
 * broadcast calls startGame, which normally spends HP through useUserHp, animates a ticket and
 * opens level currentLevel + 1. currentLevel, the cached coin total mCoinNum and the subscription
 * container mCompositeSubscription are shared across callbacks, and the container is cleared in
 * onDestroyView. Preference keys hold the first-time guide flags, the new-player reward flag and
 * the once-a-day timestamps for hints and the sign-in dialog.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.common.CustomClickListener;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.DialogManager;
import com.daltedex.module_idiomhero.crosswords.base.IdiomheroBaseFragment;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.dialog.BigRedBagDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.CoinSignDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinDialogExpFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.GetCoinZTDialogFragment;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.RealNameAuthDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.SettingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.YoungScreenTimeDialog;
import com.daltedex.module_idiomhero.crosswords.handler.GameTimeHandler;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.material.MaterialManager;
import com.daltedex.module_idiomhero.crosswords.model.CoinSignInfo;
import com.daltedex.module_idiomhero.crosswords.model.GetCoinResultInfo;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.SignService;
import com.daltedex.module_idiomhero.crosswords.preload.AdPreloadManager;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.utils.IdCardUtil;
import com.daltedex.module_idiomhero.crosswords.utils.LotteryHelper;
import com.daltedex.module_idiomhero.crosswords.utils.LotteryNotifyUtil;
import com.daltedex.module_idiomhero.crosswords.view.CashCowView;
import com.daltedex.module_idiomhero.crosswords.view.HPTabView;
import com.daltedex.module_idiomhero.crosswords.view.HeadTabView;
import com.daltedex.module_idiomhero.crosswords.view.HeroLevelUpgradeView;
import com.daltedex.module_idiomhero.crosswords.view.HomePageNaga;
import com.daltedex.module_idiomhero.dailytask.game.HomeEatView;
import com.daltedex.module_idiomhero.dailytask.model.bean.CoinTaskList;
import com.daltedex.module_idiomhero.envelope.HundredEnveplopActivity;
import com.daltedex.module_idiomhero.envelope.dialog.EnvelopUnlockDialog;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.personal.manager.ZhuiGuangBoombManager;
import com.daltedex.module_idiomhero.personal.view.BenefitNewBeeBoombView;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.FastClickUtils;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import java.io.File;
import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Network work started here is added to mCompositeSubscription so that onDestroyView can cancel
 * it. The one exception is the lottery subscription, which is also added there. UI updates from
 * callbacks go through fields bound in setupViews, so those fields must be set before any request
 * can finish.
 */
public class HomeFragment extends IdiomheroBaseFragment {


    /**
     * Holds the wall-clock millis of the last tap on the benefit entry. updateHint compares it
     * with today to decide whether to show the red hint dot.
     */
    public static final String KEY_BENEFIT_HINT = "key_benefit_hint";

    private ImageView ivBenefitHint;
    private ImageView btnGo;

    private TextView tvLevelTitle;
    private HeroLevelUpgradeView heroLevelUpgradeView;
    private LottieAnimationView heroView;
    private TextView tvGameDesc;
    private View mGameView;
    private View vLevelTitle;
    private ImageView ivUnlockLevel;
    private CashCowView mCashCowView;
    private ImageView benefitEntry;
    private ImageView signEntry;
    private ImageView signEntryHint;
    private ImageView mTicketIv;
    private View mIvBenefitTips;

    private boolean readyToFetchIconAd = false;

    /**
     * The CompositeSubscription used for every request in this fragment. clear() in onDestroyView
     * unsubscribes all of them and leaves the container usable, so a recreated view can add new
     * ones.
     */
    private CompositeSubscription
            mCompositeSubscription = new CompositeSubscription();

    /**
     * Only cleared, in onDestroy, which runs later than the clear of mCompositeSubscription.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

    private IAccountListener mLogoutListener;

    private HeadTabView mHeadTabView;

    private HPTabView mHpTabView;

    /**
     * Origin tag passed to AccountUtil.login after a logout. onLoginSuccess matches on it to know
     * that the login came from this fragment.
     */
    private static final String LOGIN_FROM = "idiom_logout";

    private RealNameAuthDialog authDialog = null;

    private YoungScreenTimeDialog screenTimeDialog = null;

    private GameReceiver mGameReceiver;

    private LoadingDialog coinLoadingDialog;

    /**
     * The last finished level id, from the server or from the cached KEY_FINISHED_LEVEL. The game
     * opens at currentLevel + 1, and only values 0..5999 are acted on, so levels 1..6000 can
     * start.
     */
    int currentLevel;
    /**
     * Set in onResume and read in onPause, so each resume/pause pair adds its elapsed time to
     * GameTimeHandler.
     */
    private long mGameStartTime;
    private BenefitNewBeeBoombView benefitNewBeeBoombView;
    /**
     * The latest total coin count, pushed by HeadTabView or by a coin reward. updateLevel and
     * fetchEatTasks read it to compare against IdiomConstants.MAX_COINS_NUM.
     */
    private int mCoinNum;
    private HomeEatView mHomeEatView;

    private LottieAnimationView mRedEnvelope;

    public static final String EVENT_START_MAIN_ACTIVITY = "event_start_main_activity";
    /**
     * One field shared by the start-button guide and the unlock-button guide. Whichever guide
     * shouldShowGuide started last is the one it references.
     */
    ScaleAnimation mScaleAnimation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored 0 means no first-launch time has been saved yet. The time is therefore written
        // once and kept on later starts.
        if (PrefUtil.getKeyLong("tp_app_first_startup_time", 0) == 0) {
            PrefUtil.setKey("tp_app_first_startup_time", System.currentTimeMillis());
        }

        // The ad is preloaded here unless the EzParamUtils preload switch reports it is already
        // handled. This gives it a head start before the home screen is shown.
        if (!EzParamUtils.isAdPreload()) {
            AdPreloadManager.getInstance().preLoadAd(AdConstants.getZGTU());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        TLog.i("PAGE_TEST", "onCreateView");
        return inflater.inflate(R.layout.fragment_home_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // Making the root focusable in touch mode lets it take focus away from child views when
        // the screen opens.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lottery helper's subscription goes into the shared container, so onDestroyView
        // cancels it together with the page's requests.
        if (IdiomHeroEntry.canShowLottery()) {
            mCompositeSubscription.add(LotteryNotifyUtil.addCalendarEventOrNotify(getContext()));
        }

        // The receiver is paired with unregisterReceiver in onDestroyView, not in onDestroy. A
        // view rebuilt later registers again in the next onActivityCreated.
        registerReceiver();

        initAccountListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getSoundManager().stopBgm();
        // Adds the time spent on this screen since onResume. This is what the play-time limits
        // checked in showAuthDialog rely on.
        GameTimeHandler.getInstance().addMoreGameTime(System.currentTimeMillis() - mGameStartTime);
    }

    private void setupViews(View view) {
        // head
        mHeadTabView = view.findViewById(R.id.v_root_head);
        // The stat_path and stat_key tags label events that these child views record, tying them
        // to the home page.
        mHeadTabView.setTag(R.id.stat_path, "path_chuangjianghu_homepage");

        // hp
        mHpTabView = view.findViewById(R.id.v_root_hp);
        mHpTabView.setTag(R.id.stat_path, "path_chuangjianghu_homepage");
        mHpTabView.setTag(R.id.stat_key, "dialog_hp_home");
        // In coupon-center mode the HP bar and the flying ticket are hidden, and startGame skips
        // HP spending in that mode.
        if (EzParamUtils.isCouponCenter()) {
            mHpTabView.setVisibility(View.GONE);
        }

        heroView = view.findViewById(R.id.hero);
        tvGameDesc = view.findViewById(R.id.tv_game_desc);
        mGameView = view.findViewById(R.id.ll_btn);
        btnGo = view.findViewById(R.id.gotoAck);
        tvLevelTitle = view.findViewById(R.id.tv_level_title);
        vLevelTitle = view.findViewById(R.id.rl_level_title);
        ivUnlockLevel = view.findViewById(R.id.iv_unlock_level);
        mTicketIv = view.findViewById(R.id.ticket_iv_move);
        if (EzParamUtils.isCouponCenter()) {
            mTicketIv.setVisibility(View.GONE);
        }
        // Created in code rather than looked up in the layout, so it is never null in the unlock
        // handler below.
        heroLevelUpgradeView = new HeroLevelUpgradeView(getActivity());
        ImageView mOpenSettings = view.findViewById(R.id.settings_entry);
        mOpenSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtils drops a second tap that comes too soon, which stops two settings
                // dialogs from stacking.
                if (FastClickUtils.getInstance().isFastDoubleClick()) return;
                SettingDialog.getInstance().show(getFragmentManager(), "home_page");
                StatRecorder.recordEvent("path_chuangjianghu_homepage", "key_click_setting");
            }
        });
        ivUnlockLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_chuangjianghu_homepage", "key_click_unlock_title");
                // The button is disabled for the 1500 ms upgrade animation, so only one upgrade
                // runs per tap. KEY_FIRST_UNLOCK is cleared so shouldShowGuide stops pulsing this
                // button.
                ivUnlockLevel.setEnabled(false);
                SoundManager.getSoundManager().playClickEnter();
                PrefUtil.setKey("KEY_FIRST_UNLOCK", false);
                ivUnlockLevel.clearAnimation();
                if (mScaleAnimation != null) {
                    mScaleAnimation.cancel();
                }
                // The title is upgraded before the animation plays. When updateLevel runs after
                // the delay, it sees the new title and hides the unlock button if no further
                // upgrade is possible.
                TitleManager.getInstance().upgrade(currentLevel);
                if (heroLevelUpgradeView != null) {
                    heroLevelUpgradeView.playAnimation();
                    heroLevelUpgradeView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable can fire after the activity is gone, so views
                            // are touched only while it is alive.
                            if (ContextUtil.activityIsAlive(getActivity())) {
                                ivUnlockLevel.setEnabled(true);
                                updateLevel();
                            }
                        }
                    }, 1500);
                }

            }
        });
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.recordEvent("path_chuangjianghu_homepage", "key_click_qudati");
                startGame();
            }
        });

        mCashCowView = view.findViewById(R.id.money_tree_view);
        // The child fragment manager scopes the money tree's dialogs to this fragment.
        mCashCowView.setFragmentManager(getChildFragmentManager());

        initBenefitEntry(view);

        signEntry = view.findViewById(R.id.sign_entry);
        signEntryHint = view.findViewById(R.id.sign_entry_hint);
        signEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.getInstance().isFastDoubleClick()) return;
                StatRecorder.recordEvent("path_chuangjianghu_homepage", "home_page_sign_entry_clk");
                // Passing true makes showSignDialog open the dialog even if it already opened
                // automatically today.
                showSignDialog(true);
            }
        });

        benefitNewBeeBoombView = view.findViewById(R.id.benefit_boom_view);
        mHomeEatView = view.findViewById(R.id.view_home_eat);
        // Another screen posts a prize id on "msg_get_task_coin", and this observer turns it into
        // a coin claim through requestCoin. Binding it to getViewLifecycleOwner ties it to the
        // current view.
        LiveEventBus.get()
                .with("msg_get_task_coin", Integer.class)
                .observe(getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer coin) {
                        requestCoin(coin);
                    }
                });

        // HeadTabView pushes every new coin total here. Once the total reaches MAX_COINS_NUM the
        // newcomer bonus view is bound inactive and made unclickable; below that it is active
        // again.
        mHeadTabView.setUserInfoUpdate(new HeadTabView.IUserInfoUpdate() {
            @Override
            public void update(int totalCoinsData) {
                mCoinNum = totalCoinsData;
                if (benefitNewBeeBoombView != null) {
                    if (totalCoinsData >= IdiomConstants.MAX_COINS_NUM) {
                        benefitNewBeeBoombView.setClickable(false);
                        benefitNewBeeBoombView.bind(false);
                    } else {
                        benefitNewBeeBoombView.setClickable(true);
                        benefitNewBeeBoombView.bind(true);
                    }
                }
            }
        });

        // init 100 red envlope
        mRedEnvelope = view.findViewById(R.id.lottie_red_envelope);

        // When the hundred-packet promotion is off, the entry keeps its layout visibility here.
        // setupData hides it later.
        if (IdiomHeroEntry.canShow100RedPacket()) {
            mRedEnvelope.setVisibility(View.VISIBLE);
            mRedEnvelope.setOnClickListener(v -> {
                HundredEnveplopActivity.start(this.getActivity());
                StatRecorder.recordEvent("path_unlock_100", "click_unlock_100_entry");
            });
            mRedEnvelope.playAnimation();

            // 自动结束
            LiveEventBus.get()
                    .with("MSG_100_RMB_OVERDUE", Integer.class)
                    .observe(getViewLifecycleOwner(), state -> {
                        try {
                            if (state == 1) { // 过期了
                                if (this.mRedEnvelope != null) {
                                    this.mRedEnvelope.clearAnimation();
                                    this.mRedEnvelope.setVisibility(View.GONE);
                                }
                            } else {
                                if (this.mRedEnvelope != null) {
                                    this.mRedEnvelope.setVisibility(View.VISIBLE);
                                    this.mRedEnvelope.playAnimation();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    });
        }
        // The ad container is added as an observer of the fragment's own lifecycle, not the
        // view's, so it receives the fragment's lifecycle callbacks.
        HomePageNaga naga = view.findViewById(R.id.ad_container);
        naga.bind(getActivity());
        getLifecycle().addObserver(naga);
    }

    /**
     * Both the entry and its tips badge follow IdiomHeroEntry.canShowBenefit, and the show is
     * logged each time it is visible. The click listener is replaced on every call.
     */
    public void updateBenefitView() {
        if (IdiomHeroEntry.canShowBenefit()) {
            StatRecorder.recordEvent("path_benefit_center", "key_benefit_icon_show");
            benefitEntry.setVisibility(View.VISIBLE);
            mIvBenefitTips.setVisibility(View.VISIBLE);
        } else {
            benefitEntry.setVisibility(View.GONE);
            mIvBenefitTips.setVisibility(View.GONE);
        }
        benefitEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap stores the current time under KEY_BENEFIT_HINT, so updateHint keeps the
                // dot hidden for the rest of this calendar day.
                ivBenefitHint.setVisibility(View.GONE);
                PrefUtil.setKey(KEY_BENEFIT_HINT, System.currentTimeMillis());
                StatRecorder.recordEvent("path_benefit_center", "key_benefit_icon_click");
                BenefitCenterActivity.start(getActivity());
            }
        });
        updateHint();
    }


    /**
     * Looks up the three benefit views before updateBenefitView reads them. Calling
     * updateBenefitView first would hit null views.
     */
    private void initBenefitEntry(View view) {
        benefitEntry = view.findViewById(R.id.benefit_entry);
        ivBenefitHint = view.findViewById(R.id.iv_benefit_hint);
        mIvBenefitTips = view.findViewById(R.id.iv_benefit_tips);
        updateBenefitView();
    }

    private void updateHint() {
        // The default of 0 is not today, so the dot shows until the first tap. For example, a tap
        // stored yesterday gives isToday false and the dot returns; a tap stored this morning
        // hides it.
        long benefit_hint = PrefUtil.getKeyLong(KEY_BENEFIT_HINT, 0);
        if (IdiomHeroEntry.canShowBenefit() && !DateUtils.isToday(benefit_hint)) {
            ivBenefitHint.setVisibility(View.VISIBLE);
            // The shake starts 3000 ms after the dot appears.
            ivBenefitHint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtil.excShakeLotteryDot(ivBenefitHint, getActivity());
                }
            }, 3000);
        } else {
            ivBenefitHint.setVisibility(View.GONE);
        }
    }

    final void startGame() {
        // The hero animation download is started whether or not the game can start.
        MaterialManager.getInstance().downloadHeroLottie(null);
        // Levels outside 0..5999 do nothing, so at most level 6000 can be opened. Without HP the
        // tap is ignored here, with nothing shown to the user.
        if (currentLevel < 0 || currentLevel > 5999) return;
        if (mHpTabView.hasHp()) {
            // Clearing KEY_FIRST_OPEN ends the start-button pulse guide for future visits.
            PrefUtil.setKey("KEY_FIRST_OPEN", false);
            if (mScaleAnimation != null) mScaleAnimation.cancel();
            // The button stays disabled until the game has been launched or the HP request fails.
            // This blocks double starts from taps or repeated broadcasts.
            btnGo.setEnabled(false);
            if (EzParamUtils.isCouponCenter()) {
                // In coupon-center mode no HP is spent, and the game opens after a 1000 ms delay.
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(getActivity())) {

                            IntentUtils.goToPlay(getActivity(), currentLevel + 1, btnGo);
                            btnGo.setEnabled(true);
                        }
                    }
                }, 1000);
            } else {
                useUserHp();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        StatRecorder.recordEvent("path_chuangjianghu_homepage", "key_show_home");
        TLog.i("PAGE_TEST", "onResume");

        // A logged-out user has their activity closed, and the rest of the resume work is skipped.
        if (!AccountUtil.isLogged()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        // Real-name and play-time checks are skipped in debug builds.
        if (!BaseUtil.isDebugMode()) {
            showAuthDialog();
        }
        updateHint();
        showLotteryView();

        // The money tree retries its data only if its last load failed.
        if (mCashCowView.isLoadFailed()) {
            mCashCowView.setupData();
        }

        mHeadTabView.update();
        fetchEatTasks();
        // Start of the timed span that onPause adds to GameTimeHandler.
        mGameStartTime = System.currentTimeMillis();

        processZhuiguangBoomb();
    }

    // The eat, drink and sleep entries, fed as the personal centre feeds its list.
    private void fetchEatTasks() {
        mCompositeSubscription.add(ApiService.getInstance().taskList(new ApiService.ObserverCallBack<CoinTaskList>() {
            @Override
            public void onNext(CoinTaskList data) {
                // mCoinNum is passed in so the view can reflect the current coin total.
                mHomeEatView.updateView(data.petDailyTask, mCoinNum);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        }));
    }

    private void processZhuiguangBoomb() {
        // The install reward needs the promoted package to be present on the device. Otherwise the
        // open reward is tried. Neither is claimed when the manager reports nothing pending.
        if (ZhuiGuangBoombManager.getInstance().isNeedInstallReward()) {
            if (ZGUtils.isPackageInstalled(getContext(), ZhuiGuangBoombManager.getInstance().getPackName())) {
                TLog.i("zhuiguang", "install");
                doZhuiguangBoombReward();
            }
        } else if (ZhuiGuangBoombManager.getInstance().isNeedOpenReward()) {
            TLog.i("zhuiguang", "open");
            doZhuiguangBoombReward();
        }
    }

    /**
     * 领取重磅活动的奖励
     */
    private void doZhuiguangBoombReward() {

        // The amount is read before consumeAction runs, and the same value is later shown in the
        // toast.
        final int coins = PrefUtil.getKeyInt("zhui_guang_boomb_coins_num", 0);

        ZhuiGuangBoombManager.getInstance().consumeAction();

        mCompositeSubscription.add(ApiService.getInstance().addCoins("zhuiguang", coins,
                new ApiService.ObserverCallBack<GetCoinResultInfo>() {
                    @Override
                    public void onNext(GetCoinResultInfo getCoinResultInfo) {
                        // The header is updated with the server's new money and coin totals, not a
                        // locally computed sum.
                        mHeadTabView.updateCoin(getCoinResultInfo.money, getCoinResultInfo.coinTotalNum);

                        ToastUtil.showMessage(getContext(), "恭喜获得" + coins + "金币");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }


    private void showLotteryView() {
        // Acts only when returning from a level and LotteryHelper.needShowDialog(5) agrees. When
        // the hundred-packet promotion is on, the sign-in dialog takes the place of the lottery
        // dialog.
        if (LotteryHelper.isBackFromLevel()) {
            if (LotteryHelper.needShowDialog(5)) {
                if (IdiomHeroEntry.canShow100RedPacket()) {
                    showSignDialog(false);
                } else {
                    LotteryHelper.showAccessDialog(getActivity(), 5);
                }
            }
        }
    }


    private void setupData() {
        // The running animation is cancelled before a new source is set, so a refresh after a game
        // restarts cleanly.
        heroView.cancelAnimation();
        heroView.setVisibility(View.VISIBLE);
        String path = TitleManager.getInstance().getHeroImagePath();
        if (!TextUtils.isEmpty(path)) {
            // The pack's lottie_path is relative to the folder it was unpacked under.
            LottieAnimUtils.startLottieAnimFromStorage(heroView, IdiomConstants.EXTERNAL_FILES_DIR + File.separator + path, true);
        } else {
            // With no downloaded hero animation, the bundled first-level hero is looped from
            // assets.
            heroView.setImageAssetsFolder("lottie/hero/herolevel1/images");
            heroView.setAnimation("lottie/hero/herolevel1/data.json");
            heroView.loop(true);
            heroView.playAnimation();
        }
        // Hides the promotion entry on every refresh once it is turned off. The overdue observer
        // can still hide it separately.
        if (!IdiomHeroEntry.canShow100RedPacket()) {
            mRedEnvelope.setVisibility(View.GONE);
        }

        mCompositeSubscription.add(
                ApiService.getInstance().getLastLevelId(new ApiService.ObserverCallBack<Integer>() {
                    @Override
                    public void onNext(Integer levelId) {
                        currentLevel = levelId;
                        // The server's level is cached so that the error path, and useUserHp, can
                        // read it offline.
                        PrefUtil.setKey("KEY_FINISHED_LEVEL", levelId);
                        updateLevel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the cached level is used, or 0 on a fresh install. The page
                        // still renders a level and a start path.
                        currentLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
                        updateLevel();
                    }
                })
        );


    }

    final void updateLevel() {
        // Out-of-range levels skip the title and reward text, but the guide check below still
        // runs.
        if (currentLevel >= 0 && currentLevel < 6000) {
            String tips = TitleManager.getInstance().getCurrentTitle();
            // An empty title hides its row with INVISIBLE, which keeps the row's space in the
            // layout.
            if (TextUtils.isEmpty(tips)) {
                tvLevelTitle.setText("");
                vLevelTitle.setVisibility(View.INVISIBLE);
            } else {
                tvLevelTitle.setText(tips);
                vLevelTitle.setVisibility(View.VISIBLE);
            }
            vLevelTitle.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    DialogManager.showJiangHuTouXianDialog(getActivity());
                    SoundManager.getSoundManager().playClickEnter();
                }
            });
            // When a title upgrade is pending, the unlock button takes the place of the reward
            // text, so only one of the two is visible.
            if (TitleManager.getInstance().canUpgrade(currentLevel)) {
                ivUnlockLevel.setVisibility(View.VISIBLE);
                tvGameDesc.setVisibility(View.GONE);
            } else {
                ivUnlockLevel.setVisibility(View.GONE);
                tvGameDesc.setVisibility(View.VISIBLE);
                // The reward amount defaults to 188800 when nothing is stored.
                int coinNum = PrefUtil.getKeyInt("KEY_COIN_REWARD_NUM_START", 188800);
                if (coinNum > 0) {
                    String text = String.format("通关后可获得 %s 金币", PrefUtil.getKeyInt("KEY_COIN_REWARD_NUM_START", 188800));
                    SpannableString spannableString = new SpannableString(text);
                    // Index 6 is just past the fixed six-character lead-in, and the end is the
                    // first index of the coin word. For 188800 the text has the space at 6, the
                    // digits at 7-12 and a space at 13, so red covers " 188800 ".
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F12500")),
                            6, text.indexOf("金币"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    tvGameDesc.setText(spannableString);
                    // The reward text is hidden if claiming it would reach the cap. For example,
                    // with mCoinNum at MAX_COINS_NUM - 100000 and a reward of 188800 the sum
                    // passes MAX_COINS_NUM, so the text goes INVISIBLE.
                    if (mCoinNum + coinNum >= IdiomConstants.MAX_COINS_NUM) {
                        tvGameDesc.setVisibility(View.INVISIBLE);
                    }
                }
                // Until KEY_COIN_REWARD_NUM_FETCHED is true, the text shows only on level 0.
                if (!PrefUtil.getKeyBoolean("KEY_COIN_REWARD_NUM_FETCHED", false) && currentLevel != 0) {
                    tvGameDesc.setVisibility(View.INVISIBLE);
                }
            }
        }

        shouldShowGuide();
    }

    private void useUserHp() {
        mHpTabView.useUserHp(new ApiService.ObserverCallBack<UserHpModel>() {
            @Override
            public void onNext(UserHpModel userHpModel) {
                // The level is re-read from the cache that setupData fills, just before the game
                // opens.
                currentLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
                final float oldX = mTicketIv.getX();
                final float oldY = mTicketIv.getY();

                // The ticket flies to a point 132 dp right of and 4 dp below the start button's
                // position. The deltas are measured from the ticket's current position using the
                // parent-relative coordinates of mGameView and btnGo.
                float txDelta = mGameView.getX() + btnGo.getX() + DensityUtil.dp2px(132)
                        - mTicketIv.getX();

                float tyDelta = mGameView.getY() + btnGo.getY() + DensityUtil.dp2px(4)
                        - mTicketIv.getY();

                mTicketIv.animate().translationXBy(txDelta).translationY(tyDelta).setDuration(800).start();

                mTicketIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(getActivity())) {

                            // Opens the next level 1000 ms in, after most of the 800 ms flight.
                            IntentUtils.goToPlay(getActivity(), currentLevel + 1, btnGo);
                            btnGo.setEnabled(true);
                        }
                    }
                }, 1000);

                // At 1300 ms the ticket is put back at its saved X and Y. setupData then reloads
                // the level, since the player may finish one before returning.
                mTicketIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(getActivity())) {
                            btnGo.setEnabled(true);
                            mTicketIv.setX(oldX);
                            mTicketIv.setY(oldY);
                            setupData();
                        }
                    }
                }, 1300);

            }

            @Override
            public void onError(Throwable e) {
                // If HP cannot be spent, the button is enabled again and no game starts.
                btnGo.setEnabled(true);
                ToastUtil.showMessage(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
            }
        });
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Each time the page becomes visible, the music starts and the level is refreshed. Then
        // comes either the sign-in check or the one-time newcomer reward.
        SoundManager.getSoundManager().playHomePageBgm();
        setupData();
        // The cast assumes the host activity is an AppCompatActivity.
        mHpTabView.bindActivity((AppCompatActivity) getActivity());

        // has_get_newbee_reward is set once the reward request gets a result and is reset on
        // logout. A fresh account therefore sees the reward flow first, and the sign-in dialog
        // after that.
        if (PrefUtil.getKeyBoolean("has_get_newbee_reward", false)) {
            showSignDialog(false);
        } else {
            showBigRedBag();
        }
    }

    private void shouldShowGuide() {
        // Each guide pulses until its own flag is cleared. startGame clears KEY_FIRST_OPEN, and an
        // unlock tap clears KEY_FIRST_UNLOCK.
        if (PrefUtil.getKeyBoolean("KEY_FIRST_OPEN", true)) {
            mScaleAnimation = AnimationUtil.initScaleAnim();
            if (btnGo != null && mScaleAnimation != null) {
                btnGo.startAnimation(mScaleAnimation);
            }
        }
        boolean canUpgrade = TitleManager.getInstance().canUpgrade(currentLevel);
        if (PrefUtil.getKeyBoolean("KEY_FIRST_UNLOCK", true) && canUpgrade) {
            mScaleAnimation = AnimationUtil.initScaleAnim();
            if (ivUnlockLevel != null && mScaleAnimation != null) {
                ivUnlockLevel.startAnimation(mScaleAnimation);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The account listener lives for the whole fragment instance, so it is unregistered here
        // and not in onDestroyView.
        AccountUtil.unregisterListener(mLogoutListener);
        mSubscription.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The hero resumes animating when the fragment starts again after onStop cancelled it.
        if (!heroView.isAnimating()) {
            heroView.playAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        heroView.cancelAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        heroView.cancelAnimation();
        // Cancels every pending request, so no callback reaches the released views.
        mCompositeSubscription.clear();
        unregisterReceiver();
    }

    private void showAuthDialog() {
        // An empty stored ID number means the player has not completed real-name verification.
        final String cardNumber = PrefUtil.getKeyString("global_identity_card", "");
        if (TextUtils.isEmpty(cardNumber) && IdiomHeroEntry.canShowAuthDialog()) {
            // The isAdded check keeps a second copy of the dialog from stacking when onResume runs
            // again.
            if (authDialog != null && authDialog.isAdded()) {
                return;
            }
            authDialog = RealNameAuthDialog.newInstance(true);
            authDialog.show(getChildFragmentManager(), "real name dialog");
        } else if (TextUtils.isEmpty(cardNumber) && !IdiomHeroEntry.canShowAuthDialog()) { //后台没开实名认证，提示时间限制
            // Without mandatory verification, the dialog appears only when a usage limit is set
            // and the total allowed play time has run out.
            if (IdiomHeroEntry.useLimit() != 0 && !GameTimeHandler.getInstance().isTotalTimeGameValid()) {
                if (authDialog != null && authDialog.isAdded()) {
                    return;
                }
                authDialog = RealNameAuthDialog.newInstance(true);
                authDialog.show(getChildFragmentManager(), "real name dialog");
            }
        } else if (TextUtils.isEmpty(cardNumber) && !IdiomHeroEntry.canShowAuthDialog()) { //不需要实名了
            if (authDialog != null && authDialog.isAdded()) {
                return;
            }
            authDialog = RealNameAuthDialog.newInstance(false);
            authDialog.show(getChildFragmentManager(), "real name dialog");
        } else if (!TextUtils.isEmpty(cardNumber)) {
            // With a stored ID number, the birth date taken from it decides the rules: adults pass
            // with no limits.
            long birthTime = IdCardUtil.getBirthdayByIdCard(cardNumber);
            if (IdCardUtil.isAdult(birthTime)) return; //如果是成年了，直接放过，不需要再减时间
            // A minor passes while daily time remains and the current time is not in the
            // restricted window. Otherwise the screen-time dialog opens if that limit is switched
            // on.
            if (GameTimeHandler.getInstance().isDayGameTimeValid() && !IdCardUtil.isLimitTime()) {
                return;
            }
            if (IdiomHeroEntry.canShowYoungLimit()) {
                if (screenTimeDialog != null && screenTimeDialog.isAdded()) {
                    return;
                }
                screenTimeDialog = YoungScreenTimeDialog.newInstance();
                screenTimeDialog.show(getChildFragmentManager(), "young dialog");
            }

        }
    }

    private void registerReceiver() {
        // The null check keeps the receiver from being registered twice. unregisterReceiver resets
        // the field so a rebuilt view can register again.
        if (null == mGameReceiver) {
            mGameReceiver = new GameReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.game.start_game");
            getContext().registerReceiver(mGameReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (null == mGameReceiver) return;
        // Without a context the field is left set, so a later call can still unregister.
        if (null == getContext()) return;
        getContext().unregisterReceiver(mGameReceiver);
        mGameReceiver = null;
    }

    private class GameReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A "com.game.start_game" broadcast takes the same path as tapping the start button,
            // including the level and HP checks.
            startGame();
        }
    }

    private void initAccountListener() {
        mLogoutListener = new IAccountListener() {

            @Override
            public void onLoginSuccess(@NonNull String from) {
                TLog.i("quhw_login", "initAccountListener -- onLoginSuccess()");
                // Only logins that this listener started after a logout, tagged with LOGIN_FROM,
                // trigger the main-activity event.
                if (TextUtils.equals(from, LOGIN_FROM)) {
                    BaseUtil.getAdapter().getExtraInfo(EVENT_START_MAIN_ACTIVITY);
                }
            }

            @Override
            public void onLogoutSuccess(boolean remoteLogout) {
                // Logging out resets the newcomer flag and immediately starts a new login tagged
                // with LOGIN_FROM.
                PrefUtil.setKey("has_get_newbee_reward", false);
                AccountUtil.login(getContext(), LOGIN_FROM);
            }
        };
        AccountUtil.registerListener(mLogoutListener);
    }

    /**
     * isClick is true for a tap on the sign-in entry and false for automatic checks. A tap always
     * opens the dialog, while automatic checks open it at most once per calendar day.
     */
    final void showSignDialog(final boolean isClick) {
        Subscription compositeSubscription =
                NetHandler.createService(SignService.class)
                        .querySign(AccountUtil.getAuthToken(), "3")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResponse<CoinSignInfo>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showMessage(getContext(), "当前网络不佳，请检查网络设置");
                            }

                            @Override
                            public void onNext(BaseResponse<CoinSignInfo> error) {
                                // A result code of 2000 with a non-null result is treated as
                                // success. Anything else shows the network toast.
                                if (error == null || error.resultCode != 2000 || error.result == null) {
                                    ToastUtil.showMessage(getContext(), "当前网络不佳，请检查网络设置");
                                    return;
                                }
                                boolean isShow = error.result.isShow;
                                boolean hasSignToday = error.result.hasSignToday;
                                int continousSignCount = error.result.signin;
                                // isShow from the server controls whether the entry is shown at
                                // all. The hint dot marks that today's sign-in has not been made.
                                if (isShow) {
                                    signEntry.setVisibility(View.VISIBLE);
                                    if (!hasSignToday) {
                                        signEntryHint.setVisibility(View.VISIBLE);
                                    } else {
                                        signEntryHint.setVisibility(View.GONE);
                                    }

                                    long lastShowDialogTime = PrefUtil.getKeyLong("sign_dialog_last_show_time", 0);

                                    // Automatic opening needs no sign-in today and a stored time
                                    // that is both in the past and not today. For example, a time
                                    // from last night opens the dialog and stores now, and a
                                    // second visible event today is then skipped.
                                    if (isClick
                                            || (!hasSignToday && System.currentTimeMillis() > lastShowDialogTime
                                            && !DateUtils.isToday(lastShowDialogTime))) {
                                        CoinSignDialogFragment signDialogFragment = CoinSignDialogFragment.getInstance(continousSignCount, hasSignToday);
                                        signDialogFragment.setFragmentManager(getFragmentManager());
                                        signDialogFragment.show(getFragmentManager(), "home_page");
                                        // Only automatic opens are recorded, so tapping the entry
                                        // does not use up the day's automatic prompt.
                                        if (!isClick) {
                                            PrefUtil.setKey("sign_dialog_last_show_time", System.currentTimeMillis());
                                        }
                                    }
                                } else {
                                    signEntry.setVisibility(View.GONE);
                                    signEntryHint.setVisibility(View.GONE);
                                }
                            }
                        });
        mCompositeSubscription.add(
                compositeSubscription);
    }

    private void showBigRedBag() {
        HashMap<String, Object> params = new HashMap<>();
        // Asks the server to grant the newcomer coin bonus.
        params.put("task_name", "newbee"); // 表明需要赠送新人专享补贴
        Subscription compositeSubscription =
                NetHandler.createService(SignService.class)
                        .getCoinResult(AccountUtil.getAuthToken(), params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResponse<GetCoinResultInfo>>() {
                            @Override
                            public void onCompleted() {

                            }


                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showMessage(getContext(), "新人奖励发送失败，请重新打开游戏");
                            }

                            @Override
                            public void onNext(
                                    BaseResponse<GetCoinResultInfo> error) {
                                // Returns early if the activity is gone, before any dialog or
                                // preference write.
                                if (!ContextUtil.activityIsAlive(getActivity())) return;
                                if (error == null || error.resultCode != 2000) {
                                    ToastUtil.showMessage(getActivity(), "新人奖励发送失败，请重新打开游戏");
                                    return;
                                }
                                if (error.result == null) {
                                    ToastUtil.showMessage(getActivity(), "新人奖励发送失败，请重新打开游戏");
                                    return;
                                }

                                // The flag is set once any result arrives, even when isSuccess is
                                // false. onFragmentVisible then moves to the sign-in dialog on
                                // later visits.
                                PrefUtil.setKey("has_get_newbee_reward", true);
                                if (error.result.isSuccess) {
                                    mHeadTabView.updateCoin(error.result.money, error.result.coinTotalNum);
                                    // After a successful grant, the promotion's unlock dialog is
                                    // shown when the hundred-packet promotion is on. Otherwise the
                                    // red-bag dialog opens, and both of its exits continue to the
                                    // sign-in check.
                                    if (IdiomHeroEntry.canShow100RedPacket()) {
                                        new EnvelopUnlockDialog(getActivity(), false).show();
                                    } else {
                                        BigRedBagDialogFragment instance = BigRedBagDialogFragment.getInstance();
                                        instance.setICloseRedBag(new BigRedBagDialogFragment.ICloseRedBag() {
                                            @Override
                                            public void fetchSign() {
                                                showSignDialog(false);
                                            }

                                            @Override
                                            public void onCloseClick() {
                                                showSignDialog(false);
                                            }
                                        });
                                        instance.show(getFragmentManager(), "home_page");
                                    }
                                } else {
                                    showSignDialog(false);
                                }
                            }
                        });
        mCompositeSubscription.add(
                compositeSubscription);
    }


    /**
     * 点击金币领取
     */
    private void requestCoin(int prizeId) {
        // The claim is ignored until setupViews has bound the newcomer bonus view.
        if (benefitNewBeeBoombView == null) {
            return;
        }
        coinLoadingDialog = new LoadingDialog();
        // The loading dialog cannot be dismissed by touch, so it stays up until the response or
        // error dismisses it.
        coinLoadingDialog.setDialogTouchUnCancelable();
        coinLoadingDialog.show(getContext());

        HashMap<String, Object> params = new HashMap<>();
        params.put("task_name", "bubble_v3");
        params.put("is_double", false);
        params.put("prize_id", prizeId);
        params.put("add_cnt", 1);
        // The request claims one unit of prize prizeId as a single, non-doubled reward.
        params.put("add_type", "zhuitou");

        // 这里设为3
        Subscription subscribe = ApiService.getInstance().getCoinBubbleReward(params, "3",
                new ApiService.ObserverCallBack<BaseResponse<GetCoinResultInfo>>() {
                    @Override
                    public void onNext(BaseResponse<GetCoinResultInfo> error) {
                        if (null != coinLoadingDialog) {
                            coinLoadingDialog.dismiss();
                        }
                        if (error == null || error.resultCode != 2000 || error.result == null) {
                            ToastUtil.showMessage(getContext(), "当前网络不佳，请检查网络设置");
                            return;
                        }

                        // Caches the server's coin total in CoinManager and mCoinNum before the
                        // success check. A failed claim still refreshes the totals and the bonus
                        // view's state.
                        CoinManager.getInst().setTotalCoinsData(error.result.coinTotalNum);
                        boolean isSuccess = error.result.isSuccess;
                        int coinNum = error.result.coinNum;
                        int totalCoinNum = error.result.coinTotalNum;
                        String cash = PropertyExchangeUtil.getCashString(error.result.money);
                        String coins = String.format("奖励%d金币", coinNum);
                        mCoinNum = totalCoinNum;
                        if (benefitNewBeeBoombView != null) {
                            if (totalCoinNum >= IdiomConstants.MAX_COINS_NUM) {
                                benefitNewBeeBoombView.setClickable(false);
                                benefitNewBeeBoombView.bind(false);
                            } else {
                                benefitNewBeeBoombView.setClickable(true);
                                benefitNewBeeBoombView.bind(true);
                            }
                        }
                        // When isSuccess is false the activity is over: a toast shows and the
                        // bonus view is made clickable again, with no reward dialog.
                        if (!isSuccess) {
                            ToastUtil.showMessage(getContext(), "活动已结束~");
                            if (benefitNewBeeBoombView != null) {
                                benefitNewBeeBoombView.setClickable(true);
                            }
                            return;
                        }
                        mHeadTabView.updateCoin(error.result.money, error.result.coinTotalNum);
                        int time = AdConstants.TU_ZHUI_GUANG_INFO_EXP;
                        // The EzParamUtils switch chooses between two reward dialogs. Both are
                        // given the same coin, total, count, cash, text and time values.
                        if (EzParamUtils.isNewCoinDialog()) {
                            GetCoinZTDialogFragment.getInstance(coinNum, totalCoinNum, error.result.cnt, cash, coins, time).show(getFragmentManager(), "bubble_dialog");
                        } else {
                            GetCoinDialogExpFragment.getInstance(coinNum, totalCoinNum, error.result.cnt, cash, coins, time).show(getFragmentManager(), "bubble_dialog");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showMessageInCenter(getContext(), "网络繁忙，请稍后重试");
                        if (null != coinLoadingDialog) {
                            coinLoadingDialog.dismiss();
                        }
                        // Unlocks the bonus view after a failure so the player can try again.
                        if (benefitNewBeeBoombView != null) {
                            benefitNewBeeBoombView.setClickable(true);
                        }
                    }
                });
        // The subscription is tracked only when the call returned one.
        if (subscribe != null && mCompositeSubscription != null) {
            mCompositeSubscription.add(subscribe);
        }
    }
}
