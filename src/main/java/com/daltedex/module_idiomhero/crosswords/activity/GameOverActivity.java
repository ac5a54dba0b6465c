/*
 * Result screen shown after a level is passed. It reads the finished level and reward data from
 * the intent, shows coin totals and the next one or two reward milestones, and may open a surprise
 * red-packet dialog whose video callback updates coins and plays a coin animation. An embedded ad
 * loads into a container that its close button can hide. Next spends HP through the HP tab,
 * animates the ticket, then starts the following level. Home and back go to the home screen, and
 * clicks pass through ClickTraceAspect before handleClick runs.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.crosswords.dialog.SurpriseRedPacketNewDialogExp;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.bean.OvercomeData;
import com.daltedex.module_idiomhero.crosswords.view.HPTabView;
import com.daltedex.module_idiomhero.crosswords.view.HeadTabView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.LottieAnimUtils;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;
import com.game.baseutil.DimensionUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GameOverActivity extends FullScreenBaseAppCompatActivity implements View.OnClickListener {

    public static final String TAG = "GameOverActivity";
    /**
     * Intent extra keys: DONE_LEVEL falls back to 1 when absent; SHOW_DATA carries a parcelable
     * OvercomeData and may be missing.
     */
    public static final String DONE_LEVEL = "done_level";
    public static final String SHOW_DATA = "show_data";

    /**
     * Set by preClinit at class load; each onClick builds its join point from it.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private HeadTabView mHeadTabView;
    private HPTabView mHpTabView;
    private ImageView mNextLevel;
    private ImageView mTicketIv;
    private TextView tvNextTip;
    private TextView tvCenter;
    private TextView tvCenterCoin;
    private TextView tvEnd;
    private TextView tvEndCoin;
    private ImageView ivCenter;
    private ImageView ivEnd;
    private View vCenter;
    private View vEnd;
    private ImageView home;
    private int mDoneLevel;
    private OvercomeData mShowData;
    /**
     * False while the coin animation plays, so back presses are ignored until it ends.
     */
    private boolean canBackHome = true;
    /**
     * Keeps the surprise dialog to at most one per activity instance.
     */
    private boolean isShowRedPacket = false;
    /**
     * Package-private so CloseAdClickListener can hide it.
     */
    AdContainer adContainer;
    private AdCustomMaterialView adCustomMaterialView;
    private EmbededAdPresenter embededAdPresenter;
    /**
     * Kept so the current ad material can be destroyed when a new one arrives and in onDestroy.
     */
    private IEmbeddedMaterial embeddedMaterial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_game_over);
        Intent extras = getIntent();
        if (extras == null) {
            return;
        }
        mDoneLevel = extras.getIntExtra(DONE_LEVEL, 1);
        mShowData = extras.getParcelableExtra(SHOW_DATA);
        initView();
        initAD();
        SoundManager.getSoundManager().playChallengeSuccess();
        mHpTabView.bindActivity(this);
        StatRecorder.recordEvent("path_chuangjianghu_pass", "show_game_over_pass_page");
    }

    private void initView() {
        mHeadTabView = findViewById(R.id.v_root_head);
        mHeadTabView.setTag(R.id.stat_path, "path_chuangjianghu_pass");
        mHpTabView = findViewById(R.id.v_root_hp);
        mHpTabView.setTag(R.id.stat_path, "path_chuangjianghu_pass");
        mHpTabView.setTag(R.id.stat_key, "dialog_hp_pass");
        mTicketIv = findViewById(R.id.ticket_iv_move);
        // In coupon-center mode the HP tab and ticket are hidden, and handleClick starts the next
        // level without spending HP.
        if (EzParamUtils.isCouponCenter()) {
            mHpTabView.setVisibility(View.GONE);
            mTicketIv.setVisibility(View.GONE);
        }
        tvNextTip = findViewById(R.id.tv_next_tip);
        tvCenter = findViewById(R.id.tv_center);
        tvCenterCoin = findViewById(R.id.tv_center_coin);
        tvEnd = findViewById(R.id.tv_end);
        tvEndCoin = findViewById(R.id.tv_end_coin);
        ivCenter = findViewById(R.id.iv_center);
        vCenter = findViewById(R.id.v_center);
        ivEnd = findViewById(R.id.iv_end);
        vEnd = findViewById(R.id.v_end);
        home = findViewById(R.id.home);
        home.setOnClickListener(this);
        mNextLevel = findViewById(R.id.next);
        mNextLevel.setOnClickListener(this);
        setupData();
    }

    private void setupData() {
        // Without reward data every view keeps its layout defaults.
        if (mShowData == null) {
            return;
        }
        mHeadTabView.updateCoin(mShowData.total_money, mShowData.total_coins);
        // The dialog opens for the "surprise" reward type whether or not a reward list follows.
        if (TextUtils.equals("surprise", mShowData.reward_type)) {
            showRedPacketDialog(mShowData);
        }
        // A null or empty list hides both milestone slots and the tip.
        if (mShowData.reward_list == null || mShowData.reward_list.size() < 1) {
            vEnd.setVisibility(View.GONE);
            ivEnd.setVisibility(View.GONE);
            tvEnd.setVisibility(View.GONE);
            tvEndCoin.setVisibility(View.GONE);
            vCenter.setVisibility(View.GONE);
            ivCenter.setVisibility(View.GONE);
            tvCenter.setVisibility(View.GONE);
            tvCenterCoin.setVisibility(View.GONE);
            tvNextTip.setVisibility(View.GONE);
            return;
        }
        // Entry 0 is the nearest milestone, shown as "level N" with its coin count.
        tvCenter.setText(String.format("第%s关", mShowData.reward_list.get(0).mission_id));
        tvCenterCoin.setText(String.format("x%s", mShowData.reward_list.get(0).coins));
        // The first milestone's coins and a fetched flag go into preferences.
        PrefUtil.setKey("KEY_COIN_REWARD_NUM_START", mShowData.reward_list.get(0).coins);
        PrefUtil.setKey("KEY_COIN_REWARD_NUM_FETCHED", true);
        // The tip shows levels left, e.g. mission_id 10 with mDoneLevel 7 gives 3.
        tvNextTip.setText(String.format("还差%s关[获得惊喜红包]", mShowData.reward_list.get(0).mission_id - mDoneLevel));
        // A second entry fills the end slot; with only one, the end slot's line, icon and label
        // are hidden.
        if (mShowData.reward_list.size() > 1) {
            tvEnd.setText(String.format("第%s关", mShowData.reward_list.get(1).mission_id));
            tvEndCoin.setText(String.format("x%s", mShowData.reward_list.get(1).coins));
        } else {
            vEnd.setVisibility(View.GONE);
            ivEnd.setVisibility(View.GONE);
            tvEnd.setVisibility(View.GONE);
        }

    }

    private void showCoinAnim(int coinNum) {
        // Blocks back navigation until onAnimationEnd restores it.
        canBackHome = false;
        View rootView = findViewById(R.id.dialog_coin_anim);
        rootView.setVisibility(View.VISIBLE);
        LottieAnimationView lottieView = rootView.findViewById(R.id.lottie_coin);
        TextView coinTextView = rootView.findViewById(R.id.tv_show_coin);
        LottieAnimUtils.startLottieAnim(lottieView, "lottie/answer_over_coin", false, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.cancel();
                rootView.setVisibility(View.GONE);
                canBackHome = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Only the "+" at index 0 gets white, 20dp and normal style; the digits keep the
        // TextView's styling, e.g. 50 shows "+50".
        SpannableString spannable = new SpannableString("+" + coinNum);
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        coinTextView.setText(spannable);
    }

    private void showRedPacketDialog(OvercomeData data) {
        if (isShowRedPacket) {
            return;
        }
        // Checked here and again in the callback because the video can close after the activity is
        // gone.
        if (!ContextUtil.activityIsAlive(this)) {
            return;
        }
        isShowRedPacket = true;
        SurpriseRedPacketNewDialogExp redPacketNewDialogExp = SurpriseRedPacketNewDialogExp.newInstance(data.coins);
        // When the dialog's video closes, the header gets the new totals and the coin animation
        // plays the amount gained.
        redPacketNewDialogExp.setOnVideoCloseCallBack(info -> {
            if (!ContextUtil.activityIsAlive(GameOverActivity.this)) {
                return;
            }
            mHeadTabView.updateCoin(info.money, info.coinTotalNum);
            showCoinAnim(info.coinNum);
        });
        redPacketNewDialogExp.show(getSupportFragmentManager(), "surprise dialog");
    }

    private void initAD() {
        // Container, material view and presenter are created only when null, so a repeated call
        // reuses them.
        if (adContainer == null) {
            adContainer = findViewById(R.id.ad_container);
        }
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_game_over);
            // The close button only hides the container; the material and presenter stay alive
            // until onDestroy.
            adCustomMaterialView.getCloseIV().setOnClickListener(new CloseAdClickListener(this));
        }
        int adPosition;
        adPosition = AdConstants.TU_ZHUI_GUANG_INFO_EXP;
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(adPosition);
        }
        embededAdPresenter.showEmbededAd(adContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {

                // The previous material is destroyed before the liveness check, so it is released
                // even when the activity has died.
                if(embeddedMaterial != null){
                    embeddedMaterial.destroy();
                    embeddedMaterial = null;
                }

                if (!ContextUtil.activityIsAlive(GameOverActivity.this)) {
                    return;
                }
                if (material instanceof IEmbeddedMaterial) {
                    embeddedMaterial = (IEmbeddedMaterial) material;
                    adContainer.setVisibility(View.VISIBLE);
                    ImageView customIV = adCustomMaterialView.getCustomIV();
                    // media type 0: static image banner
                    if (embeddedMaterial.getMediaType() == 0) {
                        if (customIV != null) {
                            Glide.with(GameOverActivity.this)
                                    .load(embeddedMaterial.getBannerUrl())
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DimensionUtil.dp2px(5))))
                                    .into(customIV);
                        }
                    } else {
                        // Non-image media hides the custom image and reveals the banner frame
                        // instead.
                        if (customIV != null) {
                            customIV.setVisibility(View.GONE);
                        }
                        FrameLayout frameLayout = adContainer
                                .findViewById(R.id.banner);
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDisable() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The click is routed through the tracing aspect, which then runs handleClick
        JoinPoint preClick = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickTraceAspect.aspectOf().aroundOnClick(new GameOverActivityClosure(new Object[]{this, v, preClick}).linkClosureAndJoinPoint(69648));

    }

    /**
     * Runs the real click logic after the tracing aspect. Next plays a sound and records a stat;
     * in coupon-center mode it goes straight to the next level, otherwise it needs HP and disables
     * the button so one click spends HP at most once.
     */
    static final void handleClick(GameOverActivity this_, View v, JoinPoint preClickJoinPoint) {
        if (v == this_.mNextLevel) {
            SoundManager.getSoundManager().playClickEnter();
            StatRecorder.recordEvent("path_chuangjianghu_pass", "key_click_next_atdone");
            if(EzParamUtils.isCouponCenter()){
                // Level comes from the stored finished level plus one, e.g. 12 gives 13 and an
                // unset key gives 1.
                IntentUtils.goToPlay( this_, PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0) + 1, this_.mNextLevel);
                return;
            }
            if (!this_.mHpTabView.hasHp()) {
                return;
            }
            // Re-enabled by useUserHp's callbacks, either after launching the level or on error.
            this_.mNextLevel.setEnabled(false);
            this_.useUserHp();
        } else if (v == this_.home) {
            IntentUtils.goToHome(this_);
            StatRecorder.recordEvent("path_chuangjianghu_pass", "key_click_home_atdone");
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.getSoundManager().playDonePageBgm();
        mHeadTabView.update();
    }

    @Override
    public void onBackPressed() {
        if (!canBackHome)
            return;
        // Back goes to the home screen instead of the previous activity.
        IntentUtils.goToHome(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter and material are released and nulled so late callbacks find nothing to touch.
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }

        if (embeddedMaterial != null) {
            embeddedMaterial.destroy();
            embeddedMaterial = null;
        }

    }

    private void useUserHp() {
        mHpTabView.useUserHp(new ApiService.ObserverCallBack<UserHpModel>() {
            @Override
            public void onNext(UserHpModel userHpModel) {
                // Distances from the ticket's current spot to a point 132dp right and 4dp below
                // the next button's origin; X is applied as a relative shift, Y as an absolute
                // translation.
                float endX = mNextLevel.getX() + DensityUtil.dp2px(132.0F) - mTicketIv.getX();
                float endY = mNextLevel.getY() + DensityUtil.dp2px(4.0F) - mTicketIv.getY();
                mTicketIv.animate().translationXBy(endX).translationY(endY).setDuration(500).start();
                // The 700 ms delay lets the 500 ms ticket animation finish before the next level
                // starts.
                mTicketIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The level is read from preferences when the delay ends, not taken from
                        // mDoneLevel.
                        int doneLevel = PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0);
                        IntentUtils.goToPlay(GameOverActivity.this, doneLevel + 1, mNextLevel);
                        mNextLevel.setEnabled(true);
                    }
                }, 700);
            }

            @Override
            public void onError(Throwable e) {
                // Re-enables Next so the player can retry after the poor-network toast.
                mNextLevel.setEnabled(true);
                ToastUtil.showMessage(BaseUtil.getAppContext(), "当前网络不佳，请检查网络设置");
            }
        });
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("GameOverActivity.java", GameOverActivity.class);
        // Describes execution of onClick(View) returning void; the trailing number is kept as
        // given.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.GameOverActivity", "android.view.View", "v", "", "void"), 304);
    }
}
