/*
 * Runs one crossword level. The level number comes from the launching intent, and a
 * GamePlayManager loads that level's data; only when loading succeeds does it bind the data to the
 * word map and answer grid and report back through gamePlayListener. The hint button spends a
 * stored hint prop to fill an answer, or, when none are left, starts a reward ad whose rewarded
 * close grants props and requests a coupon. A new intent rebuilds the layout and the manager for
 * the new level on the same activity. onDestroy releases the manager, the ad presenter and pending
 * network subscriptions.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.GamePlayListener;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.VideoLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.utils.LotteryHelper;
import com.daltedex.module_idiomhero.crosswords.view.GamePlayTopTaskView;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.eldedor.android.mediation.api.IMaterial;

import rx.subscriptions.CompositeSubscription;

public class GamePlayActivity extends FullScreenBaseAppCompatActivity {

    /**
     * Intent key for the level number; initView falls back to level 1 when the extra is absent.
     */
    public static final String EXTRA_LEVEL = "EXTRA_LEVEL";
    private int mLevel;

    private GridView mAnswerGrid;
    private WordMapGridLayout mGameLand;
    /**
     * Holds the coupon requests started from the ad listener so onDestroy can unsubscribe them
     * together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Result of the last initData call; when false, the board, answer grid and listener are left
     * unbound.
     */
    private boolean initSuccess;

    GamePlayManager mGameManager;
    private TextView mGuideMessage;
    private LottieAnimationView mLottiePacket;

    private GamePlayTopTaskView mTaskPath;
    RelativeLayout mHintProp;
    private TextView mHintCount;

    RewardAdPresenter mRewardAdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because it reads mLevel from the intent and creates the views
        // that the manager is bound to below.
        initView();
        mGameManager = new GamePlayManager(this);
        initSuccess = mGameManager.initData(mLevel);
        if (initSuccess) {
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
            mGameManager.setGamePlayListener(gamePlayListener);
        }
        SoundManager.getSoundManager().playEnterGame();

        StatRecorder.recordEvent("path_chuangjianghu_pass", "key_show_game_page");

        // Observing with this activity as owner ties the subscription to its lifecycle; a true
        // "msg_finish_level" event empties the word map, while false or null is ignored.
        LiveEventBus.get().with("msg_finish_level", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isEnable) {
                if (isEnable!=null&&isEnable){
                    if (mGameLand != null) {
                        mGameLand.removeAllViews();
                    }
                }
            }
        });
        LotteryHelper.setBackFromLevel(true);
        // The reward ad presenter is created only here, so onNewIntent keeps using the same
        // presenter for later levels.
        initRewardAD();
    }

    private GamePlayListener gamePlayListener = new GamePlayListener() {
        @Override
        public void hideGuide() {
            if (mGuideMessage != null) {
                mGuideMessage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onComboUpdate(int combo) {
            // Uses the same 2100 cut-off as initView, which hides the packet animation for levels
            // at or above it, so the animation only plays where the view is visible.
            if (combo > 0 && mLevel < 2100) {
                mLottiePacket.playAnimation();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.getSoundManager().playDonePageBgm();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initView so that getIntent returns the new intent and mLevel
        // picks up the new level.
        setIntent(intent);
        // Calling setContentView again replaces the old views, so every view reference and click
        // listener is rebuilt for the new layout.
        initView();
        // The previous manager is destroyed before a new one is bound to the fresh views.
        if (mGameManager != null) {
            mGameManager.destroy();
        }
        mGameManager = new GamePlayManager(this);
        initSuccess = mGameManager.initData(mLevel);
        if (initSuccess) {
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
            mGameManager.setGamePlayListener(gamePlayListener);
        }
        SoundManager.getSoundManager().playEnterGame();

        StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_game_page", 1);
    }

    private void initView() {
        mLevel = getIntent().getIntExtra(EXTRA_LEVEL, 1);
        // Reaching any level above 5 stores the skin unlock flag.
        if (mLevel > 5) {
            PrefUtil.setKey("key_skin_unlock", true);
        }
        setContentView(R.layout.activity_game_play);
        mGameLand = findViewById(R.id.game_land);
        mAnswerGrid = findViewById(R.id.answer_grid);
        ImageView backButton = findViewById(R.id.back_btn);
        mLottiePacket = findViewById(R.id.lottie_packet);
        if (mLevel >= 2100) {
            mLottiePacket.setVisibility(View.GONE);
        }
        mHintProp = findViewById(R.id.hint_prop);
        mHintCount = findViewById(R.id.hint_count);
        TextView tvLevel = findViewById(R.id.level_tv);
        // Builds the level title from the number, so level 12 gives 第12关.
        tvLevel.setText(String.format("第%s关", String.valueOf(mLevel)));
        mTaskPath = findViewById(R.id.task_path);
        mTaskPath.setCurTaskLevel(mLevel);
        // The task path view is configured with the level but hidden, and the plain level title is
        // shown instead.
        mTaskPath.setVisibility(View.GONE);
        tvLevel.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_chuangjianghu_pass", "key_click_home_atchallenge");
                finish();
            }
        });
        mGuideMessage = findViewById(R.id.guide_message);
        SpannableString span;
        if (IdiomHeroEntry.useNew100EasyLevel()) {
            span = new SpannableString("点击\"消\"字，补充成语");
        } else {
            span = new SpannableString("点击\"到\"字，补充成语");
        }
        // In both texts, indexes 0 to 4 are 点, 击, a quote mark and the quoted character, so the
        // span from 3 to 4 colours only that quoted character.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#507DAF")), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mGuideMessage.setText(span);
        showOrHideGuide();
        renderHintProp();
        mHintProp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button for 800 ms drops repeated taps; the delayed re-enable is
                // skipped if the activity is no longer alive by then.
                mHintProp.setEnabled(false);

                SoundManager.getSoundManager().playClickEnter();
                mHintProp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                            mHintProp.setEnabled(true);
                        }
                    }
                }, 800);
                // Prop slot 1 is the count that renderHintProp displays. When at least one is
                // stored, the manager fills an answer, one prop is spent and the badge is
                // refreshed; with none stored, a reward ad is offered instead.
                if (GamePropsCountHelper.getInstance().getPropStorage(1) > 0) {
                    if (mGameManager != null) {
                        mGameManager.fillAnswer();
                        GamePropsCountHelper.getInstance().useOneProp(1);
                        renderHintProp();
                        StatRecorder.recordEvent("path_chuangjianghu_pass", "key_click_hint_prop_use");
                    }
                } else {
                    // No prop is granted at this point; the award happens in the ad listener's
                    // onAdClose.
                    mRewardAdPresenter.startRewardAD();
                    StatRecorder.recordEvent("path_chuangjianghu_pass", "key_click_hint_prop_ad");
                }
            }
        });
    }

    /**
     * Only level 1 can show the guide text, and only while KEY_SHOW_GUIDE_MSG is true, which is
     * its default; every branch shows exactly one of the guide and the hint button.
     */
    private void showOrHideGuide() {
        if (mLevel ==1){
            if (PrefUtil.getKeyBoolean("KEY_SHOW_GUIDE_MSG", true)) {
                mGuideMessage.setVisibility(View.VISIBLE);
                mHintProp.setVisibility(View.GONE);
            } else {
                mGuideMessage.setVisibility(View.GONE);
                mHintProp.setVisibility(View.VISIBLE);
            }
        }else {
            mGuideMessage.setVisibility(View.GONE);
            mHintProp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows "+" when the count is zero or below, and otherwise the count capped at 99, so 150
     * stored props display as 99; nothing is written if the count view is null.
     */
    final void renderHintProp() {
        int count = GamePropsCountHelper.getInstance().getPropStorage(1);
        if (mHintCount != null) {
            if (count <= 0) {
                mHintCount.setText("+");
            } else {
                mHintCount.setText(String.valueOf(Math.min(count, 99)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is set to null after release, so a repeated call skips it.
        if (mGameManager != null) {
            mGameManager.destroy();
            mGameManager = null;
        }
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
        if (mCompositeSubscription != null) {
            // clear unsubscribes any coupon requests still pending from onAdClose.
            mCompositeSubscription.clear();
        }
    }

    private void initRewardAD() {
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.getZGTU(), new IRewardPopListener() {
            // Set by onReward and reset when consumed in onAdClose, so one rewarded viewing grants
            // props only once.
            private boolean mRewarded;

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                // Closing the ad grants hint props with sendAwardProp(1, 101), refreshes the count
                // and requests a coupon. This happens on close, only after onReward.
                if (mRewarded) {
                    mRewarded = false;
                    GamePropsCountHelper.getInstance().sendAwardProp(1, 101);
                    renderHintProp();
                    mCompositeSubscription.add(ApiService.getInstance().addCouponForAd());
                }
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onReward() {
                mRewarded = true;
            }

            @Override
            public void onVideoComplete() {

            }
        });
        mRewardAdPresenter.setLoadingDialog(new VideoLoadingDialog(getContext(), true));
    }

    /**
     * Returns the activity itself, which serves as the Context for the ad presenter and its
     * loading dialog.
     */
    private Context getContext() {
        return this;
    }
}
