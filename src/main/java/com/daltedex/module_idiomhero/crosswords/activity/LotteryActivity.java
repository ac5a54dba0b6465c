/*
 * Runs a prize-wheel screen where the user spends stored draws, earns more through tasks and
 * reward videos, and collects prize tallies that a server keeps. onCreate builds views, reads
 * saved counts and fetches the server tallies, so later handlers find their views and data in
 * place. Pressing start opens a dialog when draws remain. A normal or VIP draw calls
 * getLotteryProbability, which uses one draw, spins the wheel and stops it 3 s later at the slot
 * for the server's prize code. onPanelStateStop then shows the prize and updates the tallies.
 * haveExchangeCount, responseCon and currentPrizeResult carry state between these network
 * callbacks, the panel listener and the reward-video listener.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.MessageEvent;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.activity.adapter.LevelListAdapter;
import com.daltedex.module_idiomhero.crosswords.db.AppDatabase;
import com.daltedex.module_idiomhero.crosswords.db.LevelStarDao;
import com.daltedex.module_idiomhero.crosswords.db.LevelStartEntity;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryGiveIPhoneDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryTipDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryVipDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.VideoLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.handler.GameTimeHandler;
import com.daltedex.module_idiomhero.crosswords.model.PrizeInfo;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.utils.LotteryNotifyUtil;
import com.daltedex.module_idiomhero.crosswords.view.lottery.LotteryPanelStateListener;
import com.daltedex.module_idiomhero.crosswords.view.lottery.LotteryScrollView;
import com.daltedex.module_idiomhero.crosswords.view.lottery.LuckyMonkeyPanelView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.ExecutorServiceManager;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.eldedor.android.mediation.api.IMaterial;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The draw count lives in preferences under KEY_HAVEEXCHANGE_COUNT, and the per-day counters use
 * keys prefixed with DateUtil.today(), so they start again each day.
 */
public class LotteryActivity extends BaseAppCompatActivity {

    /**
     * Assigned in setupViews. setupData and every network callback call updateActionButton on it,
     * so setupViews must run first.
     */
    LuckyMonkeyPanelView luckPan;
    LotteryScrollView mScrollView;
    /**
     * Top of the section that earns more draws. Several handlers scroll to its getTop() so the
     * task list comes into view.
     */
    LinearLayout mMoreLinearLayout;

    /**
     * Its listener is DrawVideoListener(true), so a video that is watched to the reward leads to
     * getLotteryProbability(1).
     */
    private RewardAdPresenter mVipAdHelper;
    /**
     * Its listener is DrawVideoListener(false), so a video that is watched to the reward leads to
     * updateAfterVideo, which adds one draw.
     */
    private RewardAdPresenter exchangeAdHelper;

    /**
     * Fragments needed before btnExchangePhone is enabled. It is also the denominator in the
     * "(x/10)" label.
     */
    private final int EXCHANGE_PRIZE_SUIPIAN_COUNT = 10;
    /**
     * Win chances needed before btnExchangeIPhone11 is enabled. It is also the denominator of its
     * counter label.
     */
    private final int EXCHANGE_IPHONE11_NUM = 1;
    private Button btnExchangePhone;
    private Button btnExchangeIPhone11;
    private Button btnCheckInExTicket;
    private Button btnTaskLevel5;
    private Button btnWatchVideoExTicket;
    private Button btnTaskStar30;
    private Button btnTaskLevel29;
    private Button btnTaskStar45;
    private Button btnTaskLevel39;
    private Button btnTaskStar99;
    private TextView txtExchanged;
    private TextView txtIPhone11Exchanged;

    private RelativeLayout rlRenwuCheckin;

    private RelativeLayout mIconAdContainer;
    private ImageView mIconAdImage;

    private boolean isVisible;

    private TextView txtSuiPian;
    private TextView txtIPhone11Num;

    /**
     * Last hp value reported by queryUserHP or consumeHP.
     */
    int currentUserHp;

    /**
     * Remaining draws, written back to KEY_HAVEEXCHANGE_COUNT each time it changes. setupData and
     * the refresh_count event read it with a default of 1, so the first visit starts with one
     * draw.
     */
    int haveExchangeCount = 0;

    /**
     * Seeded from win_chance_iphone11 in getLotteryPrize and raised by one locally for each prize
     * code 600 drawn.
     */
    private int currentIPhone11Chance = 0;

    /**
     * Fragment tally kept as a float so fractional prizes (0.5, 0.2, 0.1) add up. The server value
     * replaces it on each getLotteryPrize success.
     */
    private float currentPrizeCount = 0;

    /**
     * Stays null until the first successful getLotteryProbability, so onPanelStateStop returns
     * early for a spin that has no server result.
     */
    private PrizeInfo currentPrizeResult;

    /**
     * Each of these three request handles is cancelled before its request is sent again, and all
     * three are cancelled in onDestroy, so a late callback from an older request does not fire.
     */
    private Disposable mProdisposable;
    private Disposable mDisposableGetTime;
    private Disposable mdPrizeisposable;

    /**
     * Prints tallies with one decimal place. For example, 9.3 plus 0.2 shows as "9.5", and small
     * float errors from repeated additions are hidden.
     */
    DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Public so that addExchangeCount and other screens read and write the same draw counter.
     */
    public static final String KEY_HAVEEXCHANGE_COUNT = "have_exchange_count";
    /**
     * Prize code for the empty slot, mapped to wheel position 4. Codes 60, and 600 when hi_lucky
     * is false, are rewritten to it both when the wheel stops and when the prize is shown.
     */
    private final int REPLACE_IPHONE_BY_DIAMOND = 8;

    /**
     * Per-task claim flags. Once true, starCountReady shows the task as claimed and disables its
     * button.
     */
    private final String KEY_CHECKIN = "cj_checkin";
    private final String KEY_LEVEL5 = "cj_level5";
    private final String KEY_LEVEL29 = "cj_level29";
    private final String KEY_LEVEL39 = "cj_level39";
    private final String KEY_STAR30 = "cj_star30";
    private final String KEY_STAR45 = "cj_star45";
    private final String KEY_STAR99 = "cj_star99";
    /**
     * Combined with today's date and a watch number to flag each video watched that day.
     */
    private final String KEY_WATCHVIDEO = "cj_watchvideo";
    /**
     * Combined with DateUtil.today(), so the daily video count starts again from 0 on a new date.
     */
    public static final String KEY_WATCHVIDEO_COUNT = "cj_watchvideo_count";

    /**
     * The button label doubles as task state: the task click handler compares the label text with
     * these constants to decide whether to claim, open the level list, or do nothing.
     */
    private final String TITLE_LINGQU = "领取";
    private final String TITLE_HAS_LINGQU = "已领取";
    private final String TITLE_GOTO_COMPLETE = "去完成";

    private TextView mVideoSubTitle;
    private TextView mOriginChallenge5;
    private TextView mOriginChallenge29;
    private TextView mOriginChallenge39;
    private TextView mOriginStar30;
    private TextView mOriginStar45;
    private TextView mOriginStar99;

    /**
     * Highest finished level, read from KEY_FINISHED_LEVEL before star counting, because
     * starCountReady uses it.
     */
    int mCurrentLevel;
    /**
     * Written on the executor thread in getStarCount and read on the UI thread in starCountReady,
     * which is posted only after the write.
     */
    private int mStarCount;
    /**
     * Set by consumeHP after it opens a level. onResume then reads level and star progress again
     * once and clears it.
     */
    private boolean mGotoPlay = false;

    UserHpModel mHpModel;
    private ImageView mLotteryMoreIv;
    private ImageView mScrollGuide;

    private Button mCurrentBtn;//当前点击的按钮


    /**
     * Task thresholds. initEzTaskInfo sets them back to these values, and initTaskUI puts them
     * into the task titles.
     */
    private int originChallengeCount5 = 5;
    private int originChallengeCount29 = 29;
    private int originChallengeCount39 = 39;
    private int originStarCount30 = 30;
    private int originStarCount45 = 45;
    private int originStarCount99 = 99;

    /**
     * The six task buttons, built again on each setupData so they all share one click listener.
     */
    private ArrayList<Button> exchangeBtn;

    /**
     * Last "con" flag from the server. When it is true and no draws remain, the start button
     * scrolls to the tasks instead of playing a video, and the watch-video button is disabled.
     */
    private boolean responseCon;

    private static final String URL_GUIZE = "http://www.rules.example/idiom_chuang_jianghu/activity_rules_20200628.html";

    /**
     * Maps a server prize code to a wheel slot index. Filled in setupData and used by the delayed
     * stop in getLotteryProbability.
     */
    private HashMap<Integer, Integer> prizePositionMap;

    private Timer adTimer = new Timer();

    /**
     * Date captured by the last setupData. It prefixes the check-in key written there.
     */
    private String strToday;

    private LevelStartEntity mLevelStarEntry;

    private AppDatabase mAppDataBase;

    private LevelStarDao mLevelStarDao;

    /**
     * Set in onResume. onPause adds the time elapsed since then to GameTimeHandler.
     */
    private long mGameStartTime;

    /**
     * The call order matters: setupViews must come before setupData and initEzTaskInfo because
     * both use the views it finds. The two ad presenters are created before any request that could
     * lead to a video. getLotteryPrize and queryUserHP fill in the server state asynchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        // Read before setupData, because getStarCount leads to starCountReady, which uses the
        // level to build the task labels.
        mCurrentLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
        StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_activity_show");
        // Entries from a notification carry type_from "FROM_NOTIFICATION" and are counted
        // separately.
        if (getIntent() != null && "FROM_NOTIFICATION".equals(getIntent().getStringExtra("type_from"))) {
            StatRecorder.recordEvent("path_checkin", StatConstants.CHECKIN_KEYS.KEY_NOTIFICATION_CLK);
        }
        setupViews();
        setupData();
        initEzTaskInfo();
        showNagaIconAd();
        mVipAdHelper = new RewardAdPresenter(this, AdConstants.AD_LOTTERY_VIP_TU, new DrawVideoListener(true));
        mVipAdHelper.setLoadingDialog(new VideoLoadingDialog(this, false));
        exchangeAdHelper = new RewardAdPresenter(this, AdConstants.AD_LOTTERY_EXCHANGE_TU, new DrawVideoListener(false));
        exchangeAdHelper.setLoadingDialog(new VideoLoadingDialog(this, false));
        // The guard stops a second register call from throwing if the activity is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getLotteryPrize();
        queryUserHP();
        PrefUtil.setKey("has_enter_lottery_page", true);
    }

    /**
     * When the user comes back from a level opened by consumeHP, the level and star tasks are
     * updated once. mGameStartTime is stamped on every resume so onPause can measure time on this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;

        if (mGotoPlay) {
            mCurrentLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
            getStarCount();
            mGotoPlay = false;
        }
        mGameStartTime = System.currentTimeMillis();
    }

    /**
     * Adds the time since the last onResume to the game time. For example, resumed at 10,000 ms
     * and paused at 70,000 ms adds 60,000 ms.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        long mGameActuallyTime = System.currentTimeMillis() - mGameStartTime;
        GameTimeHandler.getInstance().addMoreGameTime(mGameActuallyTime);
    }

    /**
     * A reused instance runs setupData again, which rereads counts, rebinds the task listeners and
     * rebuilds the prize map, then scrolls back to the top.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCurrentLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
        setupData();
        if (null != mScrollView) {
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Delivered on the main thread. "refresh_lotterypage" fetches the server tallies again.
     * "refresh_count" rereads the draw count from preferences, for example after addExchangeCount
     * has changed it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("refresh_lotterypage".equals(event.event)) {
            getLotteryPrize();
        } else if ("refresh_count".equals(event.event)) {
            haveExchangeCount = PrefUtil.getKeyInt(KEY_HAVEEXCHANGE_COUNT, 1);
            luckPan.updateActionButton(haveExchangeCount);
        }
    }

    /**
     * Totals stars on an executor thread, off the UI thread. queryAll only supplies the loop
     * bound, and each level row is fetched by index and its star_count added. starCountReady then
     * moves to the UI thread to update the buttons.
     */
    private void getStarCount() {
        ExecutorServiceManager.getIns().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                mAppDataBase = AppDatabase.getInstance();
                mLevelStarDao = mAppDataBase.levelStarDao();
                List<LevelStartEntity> mStarList = mLevelStarDao.queryAll();
                int starCount = 0;
                if (mStarList != null) {
                    for (int i = 0; i <= mStarList.size(); i++) {
                        LevelStartEntity entity = mLevelStarDao.findByLevelIndex(i);
                        if (entity != null) {
                            starCount += entity.getStar_count();
                        }
                    }
                }
                mStarCount = starCount;
                starCountReady();
            }
        });
    }

    /**
     * Works in two passes on the UI thread. First each button gets a label from progress against
     * its threshold, then any stored claim flag overrides it with TITLE_HAS_LINGQU and disables
     * the button. For example, level 12 and 50 stars give TITLE_LINGQU for the 5-level task,
     * "12/29", "12/39", TITLE_LINGQU for the 30 and 45 star tasks, and "50/99". This method only
     * disables buttons; it never enables one.
     */
    private void starCountReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //更新任务挑战的进度
                if (mCurrentLevel == 0) {
                    btnTaskLevel5.setText(TITLE_GOTO_COMPLETE);
                    btnTaskLevel29.setText(TITLE_GOTO_COMPLETE);
                    btnTaskLevel39.setText(TITLE_GOTO_COMPLETE);
                } else if (mCurrentLevel > 0 && mCurrentLevel < originChallengeCount5) {
                    btnTaskLevel5.setText(mCurrentLevel + "/" + originChallengeCount5);
                    btnTaskLevel29.setText(mCurrentLevel + "/" + originChallengeCount29);
                    btnTaskLevel39.setText(mCurrentLevel + "/" + originChallengeCount39);
                } else if (mCurrentLevel >= 5 && mCurrentLevel < originChallengeCount29) {
                    btnTaskLevel5.setText(TITLE_LINGQU);
                    btnTaskLevel29.setText(mCurrentLevel + "/" + originChallengeCount29);
                    btnTaskLevel39.setText(mCurrentLevel + "/" + originChallengeCount39);
                } else if (mCurrentLevel >= originChallengeCount29 && mCurrentLevel < originChallengeCount39) {
                    btnTaskLevel5.setText(TITLE_LINGQU);
                    btnTaskLevel29.setText(TITLE_LINGQU);
                    btnTaskLevel39.setText(mCurrentLevel + "/" + originChallengeCount39);
                } else {
                    btnTaskLevel5.setText(TITLE_LINGQU);
                    btnTaskLevel29.setText(TITLE_LINGQU);
                    btnTaskLevel39.setText(TITLE_LINGQU);
                }

                //更新星星任务的进度
                if (mStarCount == 0) {
                    btnTaskStar30.setText(TITLE_GOTO_COMPLETE);
                    btnTaskStar45.setText(TITLE_GOTO_COMPLETE);
                    btnTaskStar99.setText(TITLE_GOTO_COMPLETE);
                } else if (mStarCount > 0 && mStarCount < originStarCount30) {
                    btnTaskStar30.setText(mStarCount + "/" + originStarCount30);
                    btnTaskStar45.setText(mStarCount + "/" + originStarCount45);
                    btnTaskStar99.setText(mStarCount + "/" + originStarCount99);
                } else if (mStarCount >= originStarCount30 && mStarCount < originStarCount45) {
                    btnTaskStar30.setText(TITLE_LINGQU);
                    btnTaskStar45.setText(mStarCount + "/" + originStarCount45);
                    btnTaskStar99.setText(mStarCount + "/" + originStarCount99);
                } else if (mStarCount >= originStarCount45 && mStarCount < originStarCount99) {
                    btnTaskStar30.setText(TITLE_LINGQU);
                    btnTaskStar45.setText(TITLE_LINGQU);
                    btnTaskStar99.setText(mStarCount + "/" + originStarCount99);
                } else {
                    btnTaskStar30.setText(TITLE_LINGQU);
                    btnTaskStar45.setText(TITLE_LINGQU);
                    btnTaskStar99.setText(TITLE_LINGQU);
                }

                // Applied after the progress labels, so a claimed task shows as claimed whatever
                // its progress.
                boolean level_done = PrefUtil.getKeyBoolean(KEY_LEVEL5, false);
                boolean star_done = PrefUtil.getKeyBoolean(KEY_STAR30, false);
                boolean level29_done = PrefUtil.getKeyBoolean(KEY_LEVEL29, false);
                boolean star45_done = PrefUtil.getKeyBoolean(KEY_STAR45, false);
                boolean level39_done = PrefUtil.getKeyBoolean(KEY_LEVEL39, false);
                boolean star99_done = PrefUtil.getKeyBoolean(KEY_STAR99, false);

                if (level_done) {
                    btnTaskLevel5.setText(TITLE_HAS_LINGQU);
                    btnTaskLevel5.setEnabled(false);
                }
                if (level29_done) {
                    btnTaskLevel29.setText(TITLE_HAS_LINGQU);
                    btnTaskLevel29.setEnabled(false);
                }
                if (level39_done) {
                    btnTaskLevel39.setText(TITLE_HAS_LINGQU);
                    btnTaskLevel39.setEnabled(false);
                }
                if (star_done) {
                    btnTaskStar30.setText(TITLE_HAS_LINGQU);
                    btnTaskStar30.setEnabled(false);
                }
                if (star45_done) {
                    btnTaskStar45.setText(TITLE_HAS_LINGQU);
                    btnTaskStar45.setEnabled(false);
                }
                if (star99_done) {
                    btnTaskStar99.setText(TITLE_HAS_LINGQU);
                    btnTaskStar99.setEnabled(false);
                }
            }
        });
    }

    /**
     * Called from onCreate and onNewIntent. It refreshes today's date and the draw count, sets the
     * start-button mode, binds the task buttons, builds the prize map, starts star counting, marks
     * today's check-in and resets the watch-video button.
     */
    private void setupData() {
        strToday = DateUtil.today();
        // The default of 1 means a missing key counts as one available draw.
        haveExchangeCount = PrefUtil.getKeyInt(KEY_HAVEEXCHANGE_COUNT, 1);

        TLog.i(LotteryActivity.class, "responseCon = [%s]", responseCon);

        // With no draws left and today's videos below the cap, the start button is put in video
        // mode (-1), with responseCon passed along. Otherwise it shows the count. For example, 0
        // draws and 3 videos today give updateActionButton(-1, responseCon), while 2 draws give
        // updateActionButton(2).
        if (PrefUtil.getKeyInt(DateUtil.today() + KEY_WATCHVIDEO_COUNT, 0) < WATCH_VIDEO_COUNT && haveExchangeCount == 0) {
            luckPan.updateActionButton(-1, responseCon);
        } else {
            luckPan.updateActionButton(haveExchangeCount);
        }

        exchangeBtn = new ArrayList<>();
        exchangeBtn.add(btnTaskLevel5);
        exchangeBtn.add(btnTaskStar30);
        exchangeBtn.add(btnTaskLevel29);
        exchangeBtn.add(btnTaskStar45);
        exchangeBtn.add(btnTaskLevel39);
        exchangeBtn.add(btnTaskStar99);

        // Chooses the task by button id and acts on its label. TITLE_LINGQU saves that task's
        // flag, marks the button claimed, disables it and requests 8 hp. TITLE_GOTO_COMPLETE opens
        // the level list. A progress label such as "3/5" matches neither, so the click does
        // nothing.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to the Buttons in exchangeBtn, so the cast holds.
                mCurrentBtn = (Button) v;
                String title = mCurrentBtn.getText().toString();
                int titleID = mCurrentBtn.getId();
                if (titleID == R.id.btn_paint1_exchange) {
                    if (title.equals(TITLE_LINGQU)) {
                        // The claim flag is saved locally before the hp request goes out.
                        // addUserHp only shows a toast when the request fails.
                        PrefUtil.setKey(KEY_LEVEL5, true);
                        mCurrentBtn.setText(TITLE_HAS_LINGQU);
                        mCurrentBtn.setEnabled(false);
                        addUserHp(8);
                    } else if (title.equals(TITLE_GOTO_COMPLETE)) {
                        TLog.i("lottery_trace", "TITLE_GOTO_COMPLETE 1 开始");
                        Intent intent = new Intent(LotteryActivity.this, LevelListActivity.class);
                        // With SINGLE_TOP, an instance of LevelListActivity already at the top of
                        // the task receives the intent instead of a new one being created.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } else if (titleID == R.id.btn_paint2_exchange) {
                    if (title.equals(TITLE_LINGQU)) {
                        PrefUtil.setKey(KEY_STAR30, true);
                        mCurrentBtn.setText(TITLE_HAS_LINGQU);
                        mCurrentBtn.setEnabled(false);
                        addUserHp(8);
                    } else if (title.equals(TITLE_GOTO_COMPLETE)) {
                        Intent intent = new Intent(LotteryActivity.this, LevelListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                } else if (titleID == R.id.btn_paint4_exchange) {
                    if (title.equals(TITLE_LINGQU)) {
                        PrefUtil.setKey(KEY_LEVEL29, true);
                        mCurrentBtn.setText(TITLE_HAS_LINGQU);
                        mCurrentBtn.setEnabled(false);
                        addUserHp(8);
                    } else if (title.equals(TITLE_GOTO_COMPLETE)) {
                        Intent intent = new Intent(LotteryActivity.this, LevelListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } else if (titleID == R.id.btn_paint7_exchange) {
                    if (title.equals(TITLE_LINGQU)) {
                        PrefUtil.setKey(KEY_STAR45, true);
                        mCurrentBtn.setText(TITLE_HAS_LINGQU);
                        mCurrentBtn.setEnabled(false);
                        addUserHp(8);
                    } else if (title.equals(TITLE_GOTO_COMPLETE)) {
                        Intent intent = new Intent(LotteryActivity.this, LevelListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } else if (titleID == R.id.btn_paint10_exchange) {
                    if (title.equals(TITLE_LINGQU)) {
                        PrefUtil.setKey(KEY_LEVEL39, true);
                        mCurrentBtn.setText(TITLE_HAS_LINGQU);
                        mCurrentBtn.setEnabled(false);
                        addUserHp(8);
                    } else if (title.equals(TITLE_GOTO_COMPLETE)) {
                        Intent intent = new Intent(LotteryActivity.this, LevelListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } else if (titleID == R.id.btn_8_exchange) {
                    if (title.equals(TITLE_LINGQU)) {
                        PrefUtil.setKey(KEY_STAR99, true);
                        mCurrentBtn.setText(TITLE_HAS_LINGQU);
                        mCurrentBtn.setEnabled(false);
                        addUserHp(8);
                    } else if (title.equals(TITLE_GOTO_COMPLETE)) {
                        Intent intent = new Intent(LotteryActivity.this, LevelListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
            }
        };

        // All six buttons share one listener, which tells them apart by view id.
        for (int i = 0; i < exchangeBtn.size(); i++) {
            exchangeBtn.get(i).setOnClickListener(clickListener);
        }

        // Server prize code to wheel slot. For example, prize 50 stops on slot 3, prize 70 on slot
        // 6, and a rewritten 600 or 60 stops on slot 4 through REPLACE_IPHONE_BY_DIAMOND.
        prizePositionMap = new HashMap<>();
        prizePositionMap.put(10, 0);
        prizePositionMap.put(20, 1);
        prizePositionMap.put(30, 2);
        prizePositionMap.put(40, 7);
        prizePositionMap.put(50, 3);
        prizePositionMap.put(600, 5);
        prizePositionMap.put(70, 6);
        prizePositionMap.put(REPLACE_IPHONE_BY_DIAMOND, 4);

        // Runs in the background. The task buttons change when starCountReady posts back.
        getStarCount();
        // Writes today's check-in key on every setupData.
        PrefUtil.setKey(strToday + KEY_CHECKIN, 1);
        resetWatchVideoButtonStatus();
    }

    /**
     * Below the daily cap the button offers TITLE_GOTO_COMPLETE and the visit is counted. At the
     * cap it shows TITLE_HAS_LINGQU and is disabled. Called again 100 ms after each rewarded
     * video.
     */
    private void resetWatchVideoButtonStatus() {
        int count = PrefUtil.getKeyInt(DateUtil.today() + KEY_WATCHVIDEO_COUNT, 0);
        PrefUtil.getKeyBoolean(DateUtil.today() + KEY_WATCHVIDEO + count, false);

        if (count < WATCH_VIDEO_COUNT) {
            btnWatchVideoExTicket.setText(TITLE_GOTO_COMPLETE);
            StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_WATCH_VIDEO_GO");
        } else {
            btnWatchVideoExTicket.setText(TITLE_HAS_LINGQU);
            btnWatchVideoExTicket.setEnabled(false);
        }
    }

    /**
     * Sets the six thresholds back to their fixed values, then redraws the task titles and
     * buttons. Called at start-up and after each server response that brings a new responseCon.
     */
    private void initEzTaskInfo() {

        TLog.i(LotteryActivity.class, "initEzTaskInfo responseCon = [%s]", responseCon);
        originChallengeCount5 = 5;
        originChallengeCount29 = 29;
        originChallengeCount39 = 39;
        originStarCount30 = 30;
        originStarCount45 = 45;
        originStarCount99 = 99;

        initTaskUI();
    }

    /**
     * Finds every view and attaches the handlers. It must run before anything that uses the button
     * and text fields.
     */
    private void setupViews() {

        // Opens the same exchange flow as btnExchangeIPhone11, through clickExchangeBtn with the
        // "iphone11" type string.
        findViewById(R.id.btn_9_exchange).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NOT_DOUBLE_CLICK_VIEWID = R.id.btn_9_exchange;
                StatRecorder.recordEvent(StatConstants.PATH_CHUANGJIANGHU_LOTTERY, StatConstants.KEY_CLICK_VIEW_NINE_DAY);
                clickExchangeBtn("iphone11");
            }
        });

        mScrollView = (LotteryScrollView) findViewById(R.id.scroll);

        mLotteryMoreIv = (ImageView) findViewById(R.id.lottery_more);
        mLotteryMoreIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent(StatConstants.PATH_CHUANGJIANGHU_LOTTERY, StatConstants.KEY_CLICK_LOTTERY_MORE);
                if (null != mScrollView) {
                    mScrollView.scrollTo(0, mMoreLinearLayout.getTop());
                }
            }
        });

        mScrollGuide = (ImageView) findViewById(R.id.scroll_guide);
        mScrollGuide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent(StatConstants.PATH_CHUANGJIANGHU_LOTTERY, StatConstants.KEY_CLICK_LOTTERY_MORE);
                if (null != mScrollView) {
                    mScrollView.scrollTo(0, mMoreLinearLayout.getTop());
                }
            }
        });
        // The scroll guide shows only while the reported offset is 0 or less, which means the view
        // is at the top.
        mScrollView.setOnScrollListener(new LotteryScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x) {
                if (mScrollGuide != null) {
                    if (x <= 0) {
                        mScrollGuide.setVisibility(View.VISIBLE);
                    } else {
                        mScrollGuide.setVisibility(View.GONE);
                    }
                }
            }
        });

        luckPan = (LuckyMonkeyPanelView) findViewById(R.id.luckpan);
        // Start and stop events from the wheel. Start decides between a draw, a video and a tip.
        // Stop presents whatever currentPrizeResult holds.
        luckPan.setPanelStateListener(new LotteryPanelStateListener() {
            @Override
            public void onPanelStateStart(View view) {
                int watchVideoCount = PrefUtil.getKeyInt(DateUtil.today() + KEY_WATCHVIDEO_COUNT, 0);
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_activity_draw");
                if (haveExchangeCount > 0) {
                    StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_activity_draw_have_count_clk");
                    showLotteryVipDialog(view);
                } else {
                    if (watchVideoCount < WATCH_VIDEO_COUNT) {
                        TLog.i(LotteryActivity.class, "onPanelStateStart responseCon = [%s]", responseCon);
                        if (responseCon) {
                            mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DensityUtil.dp2px(30));
                        } else {
                            showVideoAd(view);
                            StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_activity_draw_video_clk");
                        }
                    } else {
                        LotteryTipDialog dialog = new LotteryTipDialog(LotteryActivity.this, "剩余0次抽奖机会", "赚抽奖机会");
                        dialog.setCallBack(new LotteryTipDialog.callback() {
                            @Override
                            public void onAction() {
                                // Posted on the scroll view's queue, so the scroll runs on a later
                                // UI pass instead of inside the dialog callback.
                                mScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mScrollView.scrollTo(0, mMoreLinearLayout.getTop());
                                    }
                                });
                            }

                            @Override
                            public void onClose() {
                            }
                        });
                        dialog.show();
                    }
                }
            }

            @Override
            public void onPanelStateStop() {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                luckPan.changeStartBtnStatus(true);
                if (null == currentPrizeResult) {
                    return;
                }

                // 首次抽奖的标记，抽中0.2个碎片时使用特别文案
                boolean firstRewardPrize10 = PrefUtil.getKeyBoolean("lucky_pan_first", true);
                // The flag is cleared on the first stop that has a result, whatever the prize, so
                // only a first draw of code 40 gets the special text.
                if (firstRewardPrize10) {
                    PrefUtil.setKey("lucky_pan_first", false);
                }

                // 只有抽中体力值（70）时才去加体力
                boolean isPrizeSucc = false;
                // The same rewrite the delayed stop applies. For example, prize 600 with hi_lucky
                // false becomes 8 and shows the no-prize dialog.
                int prizeCount = currentPrizeResult.prize;
                if ((!currentPrizeResult.hi_lucky && prizeCount == 600) || prizeCount == 60) {
                    prizeCount = 8;
                }
                // Fragment codes add to the local tally: 10 adds 1, 20 adds 2, 30 adds 0.5, 40
                // adds 0.2 and 50 adds 0.1. For example, 9.5 plus a code 30 gives "10.0" and the
                // label "(10.0/10)". The server tally replaces this value on the next
                // getLotteryPrize.
                switch (prizeCount) {
                    case 10:
                        currentPrizeCount++;
                        String result = df.format(currentPrizeCount);
                        txtSuiPian.setText("（" + result + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "）");

                        String content = "恭喜抽到1个华为mate30PRO5G手机碎片！当前累积获得" + result + "个，集满"
                                + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个即可兑换手机！";
                        new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_mate30_piece, content).show();
                        StatRecorder.record("path_chuangjianghu_lottery", "current_prize_count", currentPrizeCount);

                        break;
                    case 20:
                        currentPrizeCount = currentPrizeCount + 2;
                        String result1 = df.format(currentPrizeCount);
                        txtSuiPian.setText("（" + result1 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "）");
                        String content1 = "恭喜抽到2个华为mate30PRO5G手机碎片！当前累积获得" + result1 + "个，集满"
                                + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个即可兑换手机！";
                        new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_mate30_piece, content1).show();
                        StatRecorder.record("path_chuangjianghu_lottery", "current_prize_count", currentPrizeCount);
                        break;
                    case 30:
                        currentPrizeCount = currentPrizeCount + 0.5f;
                        String result2 = df.format(currentPrizeCount);
                        txtSuiPian.setText("（" + result2 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "）");
                        String content2 = "恭喜抽到0.5个华为mate30PRO5G手机碎片！当前累积获得" + result2 + "个，集满"
                                + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个即可兑换手机！";
                        new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_mate30_piece, content2).show();
                        StatRecorder.record("path_chuangjianghu_lottery", "current_prize_count", currentPrizeCount);
                        break;
                    case 40:
                        // The double sum is cast back to float, so the tally keeps float
                        // precision.
                        currentPrizeCount = (float) (currentPrizeCount + 0.2);
                        String result5 = df.format(currentPrizeCount);
                        txtSuiPian.setText("（" + result5 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "）");
                        String content5 = "恭喜抽到0.2个华为mate30PRO5G手机碎片！当前累积获得" + result5 + "个，集满"
                                + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个即可兑换手机！";
                        if (firstRewardPrize10) {
                            content5 = "恭喜获得第10个手机碎片，继续抽取剩余碎片！当前累积获得" + result5 + "个，集满"
                                    + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个即可以兑换手机！";

                        }
                        new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_mate30_piece, content5).show();
                        StatRecorder.record("path_chuangjianghu_lottery", "current_prize_count", currentPrizeCount);
                        break;
                    case 50:
                        currentPrizeCount = (float) (currentPrizeCount + 0.1);
                        String result3 = df.format(currentPrizeCount);
                        txtSuiPian.setText("（" + result3 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "）");
                        String content3 = "恭喜抽到0.1个华为mate30PRO5G手机碎片！当前累积获得" + result3 + "个，集满"
                                + EXCHANGE_PRIZE_SUIPIAN_COUNT + "个即可兑换手机！";
                        new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_mate30_piece, content3).show();
                        StatRecorder.record("path_chuangjianghu_lottery", "current_prize_count", currentPrizeCount);
                        break;
                    // Code 70 only sets the flag; the hp request goes out after the switch.
                    case 70:
                        isPrizeSucc = true;
                        break;
                    case 8:
                        new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_null, "好遗憾，本次未中奖\n请再接再厉呀").show();
                        break;
                    case 600:
                        // A code 600 that reaches here had hi_lucky set, so it adds one win chance
                        // and shows the give dialog fragment.
                        currentIPhone11Chance++;
                        txtIPhone11Num.setText("（" + currentIPhone11Chance + "/" + EXCHANGE_IPHONE11_NUM + "）");
                        LotteryGiveIPhoneDialog.newInstance().show(getSupportFragmentManager(), "lottery");
                        break;
                }


                // Requests 1 hp for a code 70 prize. The dialog appears only when the server
                // reports is_ok with cur_hp below 98, and errors show nothing.
                if (isPrizeSucc) {
                    ApiService.getInstance().addUserHp(1, new SimpleCallBack<UserHpModel>() {
                        @Override
                        public void onError(CooHttpException e) {
                        }

                        @Override
                        public void onSuccess(UserHpModel userHpModel) {
                            if (null != userHpModel && userHpModel.is_ok && userHpModel.cur_hp < 98) {
                                LotteryPrizeDialog dialog = new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_ticket,
                                        String.format("恭喜！抽到%s个体力值～ 快去答题闯关吧～更多精彩装备等你解锁哦！", 1));
                                dialog.show();
                            }
                        }
                    });
                }
            }
        });

        // An underlined link that opens the exchange flow again with the "mate30" type.
        // getLotteryPrize shows it only when win_count is positive.
        txtExchanged = (TextView) findViewById(R.id.btnexchanged);
        txtExchanged.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtExchanged.getPaint().setAntiAlias(true);
        txtExchanged.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.recordEvent(StatConstants.PATH_CHUANGJIANGHU_LOTTERY, StatConstants.KEY_CLICK_MATE30_ALREADY_GIFT_TIMES);
                NOT_DOUBLE_CLICK_VIEWID = R.id.btnexchange;
                clickExchangeBtn("mate30");

            }
        });

        // Same as txtExchanged but for the "iphone11" type, shown when win_count_iphone11 is
        // positive.
        txtIPhone11Exchanged = (TextView) findViewById(R.id.btnexchanged_iphone11);
        txtIPhone11Exchanged.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtIPhone11Exchanged.getPaint().setAntiAlias(true);
        txtIPhone11Exchanged.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.recordEvent(StatConstants.PATH_CHUANGJIANGHU_LOTTERY, StatConstants.KEY_CLICK_IPHONE11_ALREADY_GIFT_TIMES);
                NOT_DOUBLE_CLICK_VIEWID = R.id.btnexchanged_iphone11;
                clickExchangeBtn("iphone11");
            }
        });

        // The check-in task row is hidden on every launch.
        rlRenwuCheckin = (RelativeLayout) findViewById(R.id.rl_renwu_checkin);
        rlRenwuCheckin.setVisibility(View.GONE);

        btnCheckInExTicket = (Button) findViewById(R.id.btn_checkin_exchange);
        btnTaskLevel5 = (Button) findViewById(R.id.btn_paint1_exchange);
        btnTaskStar30 = (Button) findViewById(R.id.btn_paint2_exchange);
        btnTaskLevel29 = (Button) findViewById(R.id.btn_paint4_exchange);
        btnTaskStar45 = (Button) findViewById(R.id.btn_paint7_exchange);
        btnTaskLevel39 = (Button) findViewById(R.id.btn_paint10_exchange);
        btnTaskStar99 = (Button) findViewById(R.id.btn_8_exchange);
        btnWatchVideoExTicket = (Button) findViewById(R.id.btn_watchvideo_exchange);
        btnExchangePhone = (Button) findViewById(R.id.btnexchange);
        btnExchangeIPhone11 = (Button) findViewById(R.id.btnexchange_ihone11);
        txtSuiPian = (TextView) findViewById(R.id.cj_suipian);
        txtIPhone11Num = (TextView) findViewById(R.id.tv_iphone11_suipian);


        mMoreLinearLayout = (LinearLayout) findViewById(R.id.moreexchange);

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NOT_DOUBLE_CLICK_VIEWID = R.id.btn_back;
                finish();
            }
        });

        ((ImageView) findViewById(R.id.lottery_guize)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent(StatConstants.PATH_CHUANGJIANGHU_LOTTERY, StatConstants.KEY_CLICK_vIEW_GUIZE);
                IntentUtils.goWebView(LotteryActivity.this, URL_GUIZE, "活动规则", R.drawable.bg_guize);
            }
        });

        btnExchangePhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent(StatConstants.PATH_CHUANGJIANGHU_LOTTERY, StatConstants.KEY_CLICK_MATE30_GIFT);
                NOT_DOUBLE_CLICK_VIEWID = R.id.btnexchange;
                clickExchangeBtn("mate30");
            }
        });

        btnExchangeIPhone11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent(StatConstants.PATH_CHUANGJIANGHU_LOTTERY, StatConstants.KEY_CLICK_HUAYANG_GIFT);
                NOT_DOUBLE_CLICK_VIEWID = R.id.btnexchange_ihone11;
                clickExchangeBtn("iphone11");
            }
        });

        btnWatchVideoExTicket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent(StatConstants.PATH_CHUANGJIANGHU_LOTTERY, StatConstants.KEY_CLICK_WATCH_VIDEO_MORE);
                NOT_DOUBLE_CLICK_VIEWID = R.id.btn_watchvideo_exchange;
                int count = PrefUtil.getKeyInt(DateUtil.today() + KEY_WATCHVIDEO_COUNT, 0);
                if (count < WATCH_VIDEO_COUNT) {
                    showVideoAd(v);
                }
            }
        });

        mIconAdContainer = (RelativeLayout) findViewById(R.id.icon_ad_container);
        mIconAdImage = (ImageView) findViewById(R.id.icon_image);

        mVideoSubTitle = (TextView) findViewById(R.id.hd_renwu_watchvideo_subtitle);
        // The bold spans use character offsets into this literal (7 to 9 and 19 to 23), so
        // changing the text means moving the offsets with it.
        SpannableString ss = new SpannableString("(每天全网随机限量\n发放，机会有限，\n先到先得)\n每看一次抽奖机会+1");
        ss.setSpan(new StyleSpan(Typeface.BOLD), 7, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //设置粗体
        ss.setSpan(new StyleSpan(Typeface.BOLD), 19, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //设置粗体
        mVideoSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mVideoSubTitle.setText(ss);

        mOriginChallenge5 = (TextView) findViewById(R.id.hd_renwu_paint1_title);
        mOriginChallenge29 = (TextView) findViewById(R.id.hd_renwu_paint4_title);
        mOriginChallenge39 = (TextView) findViewById(R.id.hd_renwu_paint10_title);
        mOriginStar30 = (TextView) findViewById(R.id.hd_renwu_paint2_title);
        mOriginStar45 = (TextView) findViewById(R.id.hd_renwu_paint7_title);
        mOriginStar99 = (TextView) findViewById(R.id.hd_renwu_8_title);

    }

    /**
     * Cancels any earlier request, then fetches the win times and lets the user into
     * LotteryExchangeActivity only within 259,200,000 ms (3 days) of the win. win_time is in
     * seconds, so it is multiplied by 1000. For example, a win_time of 1,000,000 s gives a
     * deadline of 1,259,200,000 ms. A type other than the two known strings leaves lWinTime at 0,
     * so the deadline has already passed and the abandoned-prize toast shows. Errors are ignored.
     */
    final void clickExchangeBtn(String type) {
        DaltedexHttp.cancelSubscription(mDisposableGetTime);
        mDisposableGetTime = ApiService.getInstance().getLotteryPrizeLimit(1, new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onSuccess(PrizeInfo info) {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                TLog.i(LotteryActivity.class, "getLotteryPrize info  = [%s]", info);
                if (info != null && info.win_time != null) {
                    long lWinTime = 0;
                    if ("iphone11".equals(type)) {
                        lWinTime = info.win_time.iphone11;
                    } else if ("mate30".equals(type)) {
                        lWinTime = info.win_time.prize;
                    }
                    long currentTime = System.currentTimeMillis();
                    if (currentTime > (lWinTime * 1000 + 259200000)) {
                        ToastUtil.showMessage(LotteryActivity.this, "由于您在中奖后3日内没有进行兑奖操作，已经自动弃奖");
                    } else {
                        Intent intent = new Intent(LotteryActivity.this, LotteryExchangeActivity.class);
                        if ("iphone11".equals(type)) {
                            intent.putExtra("type", "iphone11");
                        } else if ("mate30".equals(type)) {
                            intent.putExtra("type", "mate30");
                        }
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showMessage(LotteryActivity.this, "网络错误，请重试~");
                }
            }

            @Override
            public void onError(CooHttpException e) {
            }
        });
    }

    /**
     * Only request code 100 is handled, and only when every permission was granted. An empty
     * result, which comes when the request is cancelled, does nothing, and any denial returns
     * before the stat is recorded and the calendar event is added.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= 23) {
            if (requestCode == 100 && grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                StatRecorder.recordEvent("path_checkin", StatConstants.CHECKIN_KEYS.KEY_GET_CALENDAR_PERMISSION);
                LotteryNotifyUtil.addCalendarEventOrNotify(LotteryActivity.this);
            }
        }
    }

    /**
     * Puts the current thresholds into the six task titles, then relabels the task buttons through
     * starCountReady with the last known level and star count.
     */
    private void initTaskUI() {

        TLog.i(LotteryActivity.class, "initTaskUI responseCon = 【%s】", responseCon);
        mOriginChallenge5.setText(String.format("闯过%s关", originChallengeCount5));
        mOriginChallenge29.setText(String.format("闯过%s关", originChallengeCount29));
        mOriginChallenge39.setText(String.format("闯过%s关", originChallengeCount39));
        mOriginStar30.setText(String.format("获得%s颗小星星", originStarCount30));
        mOriginStar45.setText(String.format("获得%s颗小星星", originStarCount45));
        mOriginStar99.setText(String.format("获得%s颗小星星", originStarCount99));
        starCountReady();
    }

    /**
     * @param type 概率信息，0表示普通
     */
    private void getLotteryProbability(int type) {
        // With no draws left nothing is requested, so the wheel does not spin.
        if (haveExchangeCount <= 0) {
            return;
        }
        DaltedexHttp.cancelSubscription(mProdisposable);
        mProdisposable = ApiService.getInstance().getLotteryProbability(type, new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onError(CooHttpException e) {
                Toast.makeText(LotteryActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(PrizeInfo info) {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                TLog.i(LotteryActivity.class, "prizeInfo = [%s]", info);
                if (info == null) {
                    return;
                }

                // A true con disables the watch-video button straight away.
                if (info.con) {
                    btnWatchVideoExTicket.setEnabled(false);
                }

                // One draw is used only once the server has answered. The count is kept at 0 or
                // above and saved, so a restart sees it.
                haveExchangeCount--;
                if (haveExchangeCount < 0) {
                    haveExchangeCount = 0;
                }
                PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT, haveExchangeCount);

                // Same mode choice as setupData, but with the con value just received.
                if (PrefUtil.getKeyInt(DateUtil.today() + KEY_WATCHVIDEO_COUNT, 0) < WATCH_VIDEO_COUNT && haveExchangeCount == 0) {
                    luckPan.updateActionButton(-1, info.con);
                } else {
                    luckPan.updateActionButton(haveExchangeCount);
                }

                // Stored before the spin starts, because the delayed stop and onPanelStateStop
                // both read it.
                currentPrizeResult = info;
                luckPan.startGame();
                // After 3000 ms the wheel is told to stop at the slot for the prize code. Codes
                // 60, and 600 without hi_lucky, are rewritten to REPLACE_IPHONE_BY_DIAMOND for the
                // last tryToStop call, matching what onPanelStateStop shows.
                luckPan.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(LotteryActivity.this)) {
                            if (currentPrizeResult == null) {
                                return;
                            }
                            if (prizePositionMap.get(currentPrizeResult.prize) != null) {
                                luckPan.tryToStop(prizePositionMap.get(currentPrizeResult.prize));
                            }
                            int prizeCount = currentPrizeResult.prize;
                            if ((!currentPrizeResult.hi_lucky && prizeCount == 600) || prizeCount == 60) {
                                prizeCount = REPLACE_IPHONE_BY_DIAMOND;
                            }
                            luckPan.tryToStop(prizePositionMap.get(prizeCount));
                        }
                    }
                }, 3000);
                // responseCon is updated before initEzTaskInfo so the redrawn tasks and later
                // start presses see the new value.
                responseCon = info.con;
                initEzTaskInfo();
                //更新视频概率广告的状态
                if (info.con) {
                    mVideoSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mVideoSubTitle.setText("(今日机会已用完)" + "\n" + "每看一次抽奖机会+1");
                }
            }
        });
    }

    /**
     * Loads the server tallies. On error the fragment exchange button is disabled. On success the
     * local tally and win chances are set, each exchange button is enabled once its threshold is
     * met, and the exchanged-count links and video subtitle are updated.
     */
    private void getLotteryPrize() {
        DaltedexHttp.cancelSubscription(mdPrizeisposable);
        mdPrizeisposable = ApiService.getInstance().getLotteryPrize(new SimpleCallBack<PrizeInfo>() {
            @Override
            public void onError(CooHttpException e) {
                btnExchangePhone.setEnabled(false);
            }

            @Override
            public void onSuccess(PrizeInfo info) {
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                TLog.i(LotteryActivity.class, "getLotteryPrize info  = [%s]", info);
                if (info != null) {
                    currentPrizeCount = info.prize_count;
                    currentIPhone11Chance = info.win_chance_iphone11;
                    String result = df.format(info.prize_count);
                    txtSuiPian.setText("（" + result + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + "）");
                    txtIPhone11Num.setText("（" + currentIPhone11Chance + "/" + EXCHANGE_IPHONE11_NUM + "）");
                    // For example, a prize_count of 9.9 keeps the button disabled, while 10.0
                    // enables it.
                    if (currentPrizeCount >= EXCHANGE_PRIZE_SUIPIAN_COUNT) {
                        btnExchangePhone.setEnabled(true);
                    } else {
                        btnExchangePhone.setEnabled(false);
                    }

                    if (currentIPhone11Chance >= EXCHANGE_IPHONE11_NUM) {
                        btnExchangeIPhone11.setEnabled(true);
                    } else {
                        btnExchangeIPhone11.setEnabled(false);
                    }

                    if (info.win_count > 0) {
                        txtExchanged.setVisibility(View.VISIBLE);
                        txtExchanged.setText("已兑换" + info.win_count + "次");
                    } else {
                        txtExchanged.setVisibility(View.GONE);
                    }

                    if (info.win_count_iphone11 > 0) {
                        txtIPhone11Exchanged.setVisibility(View.VISIBLE);
                        txtIPhone11Exchanged.setText("已兑换" + info.win_count_iphone11 + "次");
                    } else {
                        txtIPhone11Exchanged.setVisibility(View.GONE);
                    }

                    responseCon = info.con;
                    initEzTaskInfo();
                    //更新视频概率广告的状态
                    if (responseCon) {
                        btnWatchVideoExTicket.setEnabled(false);
                        mVideoSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        mVideoSubTitle.setText("(今日机会已用完)" + "\n" + "每看一次抽奖机会+1");
                    }

                    // Unlike setupData, this switches to video mode only when responseCon is true.
                    if (PrefUtil.getKeyInt(DateUtil.today() + KEY_WATCHVIDEO_COUNT, 0) < WATCH_VIDEO_COUNT && haveExchangeCount == 0 && responseCon) {
                        luckPan.updateActionButton(-1, responseCon);
                    }
                }
            }
        });
    }

    /**
     * Adds to the stored count without touching a running activity's field. For example, no key
     * plus count 2 stores 3, because the default is 1. A live screen sees the change only after a
     * refresh_count event or a new setupData.
     */
    public static void addExchangeCount(int count) {
        PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT, PrefUtil.getKeyInt(KEY_HAVEEXCHANGE_COUNT, 1) + count);
    }

    /**
     * Cancels the three tracked requests, releases both reward-ad presenters and unregisters from
     * EventBus, so no callback reaches this screen after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DaltedexHttp.cancelSubscription(mdPrizeisposable);
        DaltedexHttp.cancelSubscription(mProdisposable);
        DaltedexHttp.cancelSubscription(mDisposableGetTime);
        mVipAdHelper.onDestroy();
        exchangeAdHelper.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each rewarded video adds one to today's watch count and one draw, saves both and updates the
     * wheel button. For example, a watch count of 2 becomes 3 and the key for today plus
     * KEY_WATCHVIDEO plus 3 is set. The watch button is reset 100 ms later on a Handler bound to
     * the calling thread's looper.
     */
    private void updateAfterVideo() {
        int count = PrefUtil.getKeyInt(DateUtil.today() + KEY_WATCHVIDEO_COUNT, 0);
        count++;
        PrefUtil.setKey(DateUtil.today() + KEY_WATCHVIDEO_COUNT, count);
        haveExchangeCount++;
        PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT, haveExchangeCount);
        luckPan.updateActionButton(haveExchangeCount);
        PrefUtil.setKey(DateUtil.today() + KEY_WATCHVIDEO + count, true);
        Toast.makeText(LotteryActivity.this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetWatchVideoButtonStatus();
            }
        }, 100);

    }

    /**
     * Starts the video that earns an extra draw. The result arrives in DrawVideoListener(false).
     */
    final void showVideoAd(View view) {
        exchangeAdHelper.startRewardAD();
    }

    /**
     * The normal choice draws at once with probability type 0. The VIP choice first plays a reward
     * video, and its DrawVideoListener(true) then draws with type 1. Nothing opens if the activity
     * is no longer alive.
     */
    private void showLotteryVipDialog(View v) {
        if (ContextUtil.activityIsAlive(LotteryActivity.this)) {
            LotteryVipDialog dialog = new LotteryVipDialog(LotteryActivity.this);
            dialog.show();
            StatRecorder.recordEvent("path_chuangjianghu_lottery", "lottery_dialog_show");
            dialog.setOnLotteryClickListener(new LotteryVipDialog.OnLotteryClickListener() {
                @Override
                public void onLotteryNormal() {
                    getLotteryProbability(0);
                }

                @Override
                public void onLotteryVip() {
                    showVipVideoAd(v);
                }
            });
        }
    }

    private void showVipVideoAd(View v) {
        mVipAdHelper.startRewardAD();
    }

    /**
     * A reward video closed after onReward gives what it was watched for: the VIP draw, or one
     * more draw. Closed before it, the video gives nothing and the start button works again.
     */
    private class DrawVideoListener implements IRewardPopListener {
        /**
         * Chooses what a rewarded close does: true draws with type 1, false adds a draw through
         * updateAfterVideo.
         */
        private final boolean mVip;
        /**
         * Set by onReward and cleared in onAdClose, so each listener can be used for later videos
         * and a reward counts only once.
         */
        private boolean mRewarded;

        DrawVideoListener(boolean vip) {
            mVip = vip;
        }

        @Override
        public void onAdClose() {
            if (!mRewarded) {
                luckPan.changeStartBtnStatus(true);
                return;
            }
            mRewarded = false;
            if (mVip) {
                getLotteryProbability(1);
            } else {
                updateAfterVideo();
            }
        }

        @Override
        public void onFetchAdFailed() {
            luckPan.changeStartBtnStatus(true);
        }

        @Override
        public void onFetchAdSuccess(IMaterial material) {
        }

        @Override
        public void onAdDisable() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onReward() {
            mRewarded = true;
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onAdShow() {
        }
    }

    /**
     * Requests the given hp from the server. A success with is_ok shows nothing. A null model, a
     * failed request, or is_ok false each show a toast, and the text for is_ok false depends on
     * whether cur_hp is at 98 or above.
     */
    final void addUserHp(int hp) {
        ApiService.getInstance().addUserHp(hp, new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                Toast.makeText(LotteryActivity.this, "获取体力失败,请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                if (userHpModel == null) {
                    Toast.makeText(LotteryActivity.this, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!userHpModel.is_ok) {
                    if (userHpModel.cur_hp >= 98) {
                        Toast.makeText(LotteryActivity.this, "体力值已达到上限~", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Toast.makeText(LotteryActivity.this, "操作失败，请重试~", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Caches the server hp in currentUserHp and mHpModel. A null model or a destroyed activity
     * leaves both as they were.
     */
    private void queryUserHP() {
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                e.printStackTrace();
                ToastUtil.showMessage(LotteryActivity.this, "网络异常~");
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                TLog.i(LevelListActivity.class, "queryUserHp userHpModel = [%s]", userHpModel);
                if (null == userHpModel || !ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                currentUserHp = userHpModel.cur_hp;
                mHpModel = userHpModel;
            }
        });
    }

    /**
     * Asks the server to spend hp. Only a success with is_ok opens the level through goToPlay, and
     * mGotoPlay is then set so onResume updates the task progress when the user returns.
     */
    final void consumeHP(int clickType, View v) {
        ApiService.getInstance().useUserHp(new SimpleCallBack<UserHpModel>() {

            @Override
            public void onError(CooHttpException e) {
                e.printStackTrace();
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                ToastUtil.showMessage(LotteryActivity.this, "操作失败，请重试");
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                TLog.i(LevelListAdapter.class, "consume hp = [%s]", userHpModel);
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                if (userHpModel == null) {
                    return;
                }

                if (!userHpModel.is_ok) {
                    return;
                } else {
                    currentUserHp = userHpModel.cur_hp;
                    IntentUtils.goToPlay(LotteryActivity.this, clickType, v);
                    mGotoPlay = true;

                }
            }
        });
    }

    /**
     * Daily video cap, compared with today's watch count in setupData,
     * resetWatchVideoButtonStatus, the panel start handler, the watch button,
     * getLotteryProbability and getLotteryPrize.
     */
    public static final int WATCH_VIDEO_COUNT = 10000;

    private void showNagaIconAd() {
    }

    private boolean readyToFetchIconAd = false;


    /**
     * TimerTask.run executes on the Timer's thread, so the body posts to iconHandler to run on the
     * UI thread before checking the activity.
     */
    private class IconAdTask extends TimerTask {

        @Override
        public void run() {
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    TLog.i("lottery_trace", "IconAdTask lottery run!!!");
                    if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                        return;
                    }
                }
            });
        }
    }

    private IconAdTask adTask = new IconAdTask();

    /**
     * Created during field setup on the thread that builds the activity. A no-argument Handler
     * binds to that thread's looper, so IconAdTask posts run on the UI thread.
     */
    private Handler iconHandler = new Handler();
}
