/*
 * Runs the screen where the user unlocks a cash envelope: a total, a progress bar, a countdown
 * until the cash expires, a scrolling winner feed, a rank list and two reward-video buttons. In
 * onCreate, a check-in request (active) leads to loadData. Each loadData result goes to
 * refreshData, which redraws the total, progress, countdown, withdraw-state buttons and rank list.
 * Rewards from either ad presenter or the progress dialog go through onVideoReward, which posts
 * progress and reloads. Posts on UNLOCK_PROCESS_CHANGED and a return from the withdraw screen also
 * reload. Clicks pass through a tracing aspect into onClickBody, which reads the shared
 * mCurResponse, isFinished and isAbleRewardAd.
 */
package com.daltedex.module_idiomhero.envelope;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.envelope.ad.VideoRequestCallback;
import com.daltedex.module_idiomhero.envelope.dialog.EnveplopProgressDialog;
import com.daltedex.module_idiomhero.envelope.model.CoinsUserInfo;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeNotiResponse;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeRankResponse;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeRequest;
import com.daltedex.module_idiomhero.envelope.model.UnLockEnvelopeResponse;
import com.daltedex.module_idiomhero.envelope.view.GlideRoundTransform;
import com.daltedex.module_idiomhero.envelope.view.ProgressBar;
import com.daltedex.module_idiomhero.envelope.view.VerticalScroller;
import com.daltedex.module_idiomhero.utils.AnimateUtils;
import com.daltedex.module_idiomhero.utils.FeedbackUtil;
import com.daltedex.module_idiomhero.utils.NumberUtil;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;
import com.daltedex.module_idiomhero.withdraw.HundredWithdrawActivity;
import com.daltedex.module_idiomhero.withdraw.view.WithdrawResultActivity;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class HundredEnveplopActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Describes the onClick execution for the click-tracing aspect; it is built once in the static
     * initializer, and each onClick creates its join point from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private TextView mTvTotal;
    private TextView mCountdownTv;
    private VerticalScroller mScrollView;

    private View mPlaceHolder2;
    private ProgressBar mProgressBar;
    private ImageView mImgGetMore;
    private ImageView mIvGetMore;
    private TextView mTvGetNoti;
    private RelativeLayout mRlRotationWrapper;
    /**
     * A new dialog is made on each doProgressClick; onVideoReward dismisses it if it is still
     * showing.
     */
    EnveplopProgressDialog enveplopProgressDialog;

    private Subscription mSubscription;
    /**
     * Seconds left on the countdown. initView starts it at 24 hours, and refreshData replaces it
     * with activity_left_time when that is under HOUR_24.
     */
    private long mCountDownInSec;
    private RecyclerView mRyRankView;
    /**
     * Filled by updateUnlockRankList; RankAdapter reads this field directly, so its size sets the
     * row count.
     */
    private List<UnLockEnvelopeRankResponse.RankInfo> mRankInfosList;

    /**
     * Latest unlock info, null until the first loadData succeeds. refreshData compares the next
     * rate with it to show the gain notice, and onClickBody reads its withdraw_status.
     */
    private UnLockEnvelopeResponse mCurResponse;
    /**
     * Winner feed entries, also handed to the progress dialog; stays null until
     * getUnlockWinnerList succeeds.
     */
    private List<UnLockEnvelopeNotiResponse.NotiInfo> mNotiInfoList;

    /**
     * LiveEventBus key; each post to it makes this activity reload through loadData.
     */
    public static final String UNLOCK_PROCESS_CHANGED = "UNLOCK_PROCESS_CHANGED";
    private RewardAdPresenter mRewardAdPresenter;
    /**
     * Passed to the progress dialog to say whether an ad may be offered. refreshData sets it false
     * once the task limit is reached or a withdrawal has started.
     */
    private boolean isAbleRewardAd = true;
    /**
     * Guard for onVideoReward: it becomes true once a reward is posted, so another reward callback
     * cannot post progress again. Starting any ad sets it back to false.
     */
    boolean isFinished = false;
    /**
     * Holds the coupon requests started after rewarded ads, so onDestroy can cancel them.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Registers the onClick signature (public, one View parameter, void) that the aspect sees for
     * each click.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HundredEnveplopActivity.java", HundredEnveplopActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.envelope.HundredEnveplopActivity",
                        "android.view.View", "v", "", "void"), 407);
    }

    /**
     * A context that is not an Activity has no task to join, so NEW_TASK is added. When launched
     * from WithdrawResultActivity, that screen is finished, so going back from here skips it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HundredEnveplopActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof WithdrawResultActivity) {
            ((WithdrawResultActivity) context).finish();
        }
    }

    /**
     * Performs the same steps as start.
     */
    public static void startAfterIncentive(Context context) {
        Intent intent = new Intent(context, HundredEnveplopActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof WithdrawResultActivity) {
            ((WithdrawResultActivity) context).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views come first because the check-in, rank and winner callbacks all write into them.
        // active() then starts the first data load, the visit flag is stored, and the ad
        // presenters are built last.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentStatusBar(this, false);
        setContentView(R.layout.activity_hundred_enveplop_new);
        initView();
        active();
        addDataUpdateListener();
        PrefUtil.setKey("VISIT_UNCLOCK_100", 1);
        initAD();
    }

    private RewardAdPresenter mRewardAdNewPresenter;

    /**
     * Each presenter serves one button: mRewardAdPresenter for img_get_more_money,
     * mRewardAdNewPresenter for tv_get_more_money. On both, closing the ad after onReward credits
     * progress through onVideoReward and requests a coupon. The coupon subscription is tracked so
     * onDestroy can clear it.
     */
    private void initAD() {
        mRewardAdPresenter = new RewardAdPresenter(this, AdConstants.getZGTU(), new IRewardPopListener() {
            // Set by onReward and read by onAdClose, so progress is credited only when the ad
            // closes after a reward, and at most once per reward.
            private boolean mRewarded;

            @Override
            public void onReward() {
                mRewarded = true;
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
                    onVideoReward();
                    // The coupon request runs alongside the progress post; only its subscription
                    // is kept, so that it can be cancelled.
                    mCompositeSubscription.add(ApiService.getInstance().addCouponForAd());
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdShow() {

            }
        });

        mRewardAdNewPresenter = new RewardAdPresenter(this, AdConstants.getZGTU(), new IRewardPopListener() {
            // Each presenter has its own flag, so a reward on one button never credits a close on
            // the other.
            private boolean mRewarded;

            @Override
            public void onReward() {
                mRewarded = true;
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
                    onVideoReward();
                    mCompositeSubscription.add(ApiService.getInstance().addCouponForAd());
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdShow() {

            }
        });
    }


    private void initView() {
        mTvTotal = (TextView) findViewById(R.id.tv_cur_money);
        mCountdownTv = (TextView) findViewById(R.id.tv_countdown);
        mPlaceHolder2 = findViewById(R.id.place_holder_2);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_rule).setOnClickListener(this);
        findViewById(R.id.img_feedback).setOnClickListener(this);
        findViewById(R.id.ll_withdraw).setOnClickListener(this);
        // Default of 24 hours (86400 seconds) until refreshData supplies the real remaining time.
        mCountDownInSec = 24 * 60 * 60;

        // The spacer view is shown only below API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            mPlaceHolder2.setVisibility(View.GONE);
        } else {
            mPlaceHolder2.setVisibility(View.VISIBLE);
        }

        mImgGetMore = (ImageView) findViewById(R.id.img_get_more_money);
        mImgGetMore.setOnClickListener(this);

        mIvGetMore = (ImageView) findViewById(R.id.tv_get_more_money);
        mIvGetMore.setOnClickListener(this);

        mTvGetNoti = (TextView) findViewById(R.id.tv_get_noti);

        mScrollView = (VerticalScroller) findViewById(R.id.carousel);

        // Taps on the bar go to onClickBody, which opens the progress dialog or the withdraw
        // screen depending on withdraw_status.
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setOnClickListener(this);

        // Both views start their own network requests here; their results arrive later through
        // callbacks.
        initRotationView();
        initRankView();
    }

    private void initRotationView() {
        mRlRotationWrapper = (RelativeLayout) findViewById(R.id.rl_rotation_wrapper);
        DataRequstHelper.getUnlockWinnerList(new DataRequstHelper.IResponse<UnLockEnvelopeNotiResponse>() {
            @Override
            public void onSuccess(UnLockEnvelopeNotiResponse response) {
                // Kept in a field as well, because doProgressClick passes the same list to the
                // dialog.
                mNotiInfoList = response.getRank_info();

                final List<VerticalScroller.DataStruct> datas = new ArrayList<>();
                // If the list is null or empty, datas stays empty, but setViews is still called.
                if (mNotiInfoList != null && mNotiInfoList.size() > 0) {
                    for (UnLockEnvelopeNotiResponse.NotiInfo info : mNotiInfoList) {
                        // Each feed line shows the nickname and message separated by a space, with
                        // the avatar URL kept for the image.
                        datas.add(new VerticalScroller.DataStruct(info.nick_name + " " + info.noti, info.avatar));
                    }
                }

                mScrollView.setViews(new VerticalScroller.IGetViews() {
                    @Override
                    public View getNowView(int position) {
                        // A new row is inflated on each call; rows are not reused.
                        View nowView = LayoutInflater.from(HundredEnveplopActivity.this).inflate(R.layout.view_rv_item_scroll, null);
                        TextView title = (TextView) nowView.findViewById(R.id.scroll_text);
                        ImageView scroll_avatar = (ImageView) nowView.findViewById(R.id.scroll_avatar);

                        title.setText(datas.get(position).title);
                        // The avatar loads only while the activity is neither finishing nor
                        // destroyed; the title is set either way.
                        if (HundredEnveplopActivity.this != null && !HundredEnveplopActivity.this.isFinishing()
                                && !HundredEnveplopActivity.this.isDestroyed()) {
                            Glide.with(HundredEnveplopActivity.this)
                                    .load(datas.get(position).imageUrl)
                                    .transform(new GlideRoundTransform(HundredEnveplopActivity.this, 10))
                                    .into(scroll_avatar);
                        }
                        return nowView;
                    }

                    @Override
                    public VerticalScroller.ViewStruct getNextView(int position) {
                        View nextView = LayoutInflater.from(HundredEnveplopActivity.this).inflate(R.layout.view_rv_item_scroll, null);
                        TextView title1 = (TextView) nextView.findViewById(R.id.scroll_text);
                        ImageView scroll_avatar = (ImageView) nextView.findViewById(R.id.scroll_avatar);
                        // Wraps around at the end. With three entries, position 2 gives next index
                        // 0 and position 0 gives 1. The wrapped index is returned in the
                        // ViewStruct.
                        position = position + 1 == datas.size() ? 0 : position + 1;
                        title1.setText(datas.get(position).title);
                        if (HundredEnveplopActivity.this != null && !HundredEnveplopActivity.this.isFinishing()
                                && !HundredEnveplopActivity.this.isDestroyed()) {
                            Glide.with(HundredEnveplopActivity.this)
                                    .load(datas.get(position).imageUrl)
                                    .transform(new GlideRoundTransform(HundredEnveplopActivity.this, 10))
                                    .into(scroll_avatar);
                        }
                        return new VerticalScroller.ViewStruct(nextView, position);
                    }
                });
            }

            @Override
            public void onFail(int errCode, int errType) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // finish() does not return early, so the scroller and reload steps below still run in this
        // call.
        if (!IdiomHeroEntry.canShow100RedPacket()) {
            finish();
        }

        if (mScrollView != null) {
            mScrollView.startPlay();
        }

        // Set by gotoWithDraw, so exactly one reload follows a visit to the withdraw screen, and
        // the withdraw state shown is current again.
        if (isGotoWithDraw) {
            isGotoWithDraw = false;
            loadData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with startPlay in onResume, so the feed animates only while the screen is
        // visible.
        if (mScrollView != null) {
            mScrollView.stopPlay();
        }
    }

    private void initRankView() {
        mRyRankView = (RecyclerView) findViewById(R.id.ry_rank_list);
        mRyRankView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRyRankView.setNestedScrollingEnabled(false);

        // First rank request; refreshData requests the list again after each reload.
        updateUnlockRankList();
    }


    private void addDataUpdateListener() {
        // Registered with this activity as the lifecycle owner, so the observer is tied to this
        // screen's lifecycle.
        LiveEventBus.get().with(UNLOCK_PROCESS_CHANGED, Object.class).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable final Object t) {
                HundredEnveplopActivity.this.loadData();
            }
        });
    }

    // 获得解锁百元数据
    private void loadData() {
        // Failures are ignored, so the screen keeps whatever it showed before.
        DataRequstHelper.getUnlockInfo(new DataRequstHelper.IResponse<UnLockEnvelopeResponse>() {
            @Override
            public void onSuccess(UnLockEnvelopeResponse response) {
                refreshData(response);
            }

            @Override
            public void onFail(int errCode, int errType) {

            }
        });
    }

    private void bindCountdown() {
        // Any earlier timer is cancelled first, so repeated refreshData calls never run two
        // countdowns at once.
        clearSubscription();
        final HundredEnveplopActivity activity = this;
        // Ticks every second starting at once, on the background executor's scheduler, and each
        // tick is handled on the main thread.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS, BackgroundExecutor.intervalFg())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // When the count reaches zero, the next tick shows the end toast, stops the
                    // timer and closes the screen.
                    if (activity.mCountDownInSec <= 0) {
                        ToastUtil.showMessageInCenter(activity, "活动已结束");
                        activity.clearSubscription();
                        activity.finish();
                    } else {
                        // Decrements before formatting. For example, 3661 becomes 3660, giving
                        // h=1, m=(3660-3600)/60=1 and s=0, shown as "01:01:00".
                        --activity.mCountDownInSec;
                        long h = activity.mCountDownInSec / 3600;
                        String hStr = String.format("%s%s", h < 10 ? "0" : "", h);
                        long m = (activity.mCountDownInSec - h * 3600) / 60;
                        String mStr = String.format("%s%s", m < 10 ? "0" : "", m);
                        long s = (activity.mCountDownInSec - h * 3600 - m * 60);
                        String sStr = String.format("%s%s", s < 10 ? "0" : "", s);

                        String ds = String.format("%s:%s:%s", hStr, mStr, sStr);
                        activity.mCountdownTv.setText(String.format("%s后现金将失效", ds));
                    }
                }, throwable -> {
                });
    }

    /**
     * Can be called any number of times; after it runs, mSubscription is null and the next
     * bindCountdown starts fresh.
     */
    public void clearSubscription() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending coupon requests and the countdown, then releases both ad presenters.
        mCompositeSubscription.clear();
        clearSubscription();

        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
        }

        if (mRewardAdNewPresenter != null) {
            mRewardAdNewPresenter.onDestroy();
        }
    }

    /**
     * The real click handling, reached through the aspect closure. Each view id is matched to one
     * action; other ids do nothing.
     */
    static final void onClickBody(HundredEnveplopActivity activity, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            activity.finish();
        } else if (id == R.id.tv_rule) {
            IdiomHeroEntry.launchWebActivity(activity.getString(R.string.link_coins_activity_unlock_enveplop));
        } else if (id == R.id.img_feedback) {
            FeedbackUtil.sendEmail(v.getContext());
        } else if (id == R.id.img_get_more_money) {
            StatRecorder.recordEvent("path_unlock_100", "key_click_unlock_ad_event_page");
            // Resets the onVideoReward guard, so the reward from this new ad is accepted.
            activity.isFinished = false;
            if (activity.mRewardAdPresenter != null) {
                activity.mRewardAdPresenter.startRewardAD();
            }
        } else if (id == R.id.tv_get_more_money) {
            StatRecorder.recordEvent("path_unlock_100", "key_click_unlock_ad_rank");
            activity.isFinished = false;
            if (activity.mRewardAdNewPresenter != null) {
                activity.mRewardAdNewPresenter.startRewardAD();
            }

        } else if (id == R.id.progress_bar || id == R.id.ll_withdraw) {
            if (v.getId() == R.id.progress_bar) {
                StatRecorder.recordEvent("path_unlock_100", "click_unlock_progress");
            } else {
                StatRecorder.recordEvent("path_unlock_100", "key_click_withdraw");
            }

            // With no data yet, or no withdrawal started, the progress dialog opens. READY or
            // RETRY opens the withdraw screen. Any other status does nothing here.
            if (activity.mCurResponse == null || activity.mCurResponse.withdraw_status <= 0) {
                activity.doProgressClick();
            } else if (activity.mCurResponse.withdraw_status == UnLockEnvelopeResponse.WITHDRAW_STATUS_READY || activity.mCurResponse.withdraw_status == UnLockEnvelopeResponse.WITHDRAW_STATUS_RETRY) {
                activity.gotoWithDraw();
            }
        }
    }

    // The click is handed to the tracing aspect, which then runs onClickBody.
    @Override
    public void onClick(View v) {
        // The activity is both this and target of the join point, and the clicked view is its only
        // argument.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        // The closure stores activity, view and join point in the order its run method reads them
        // back.
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(
                new HundredEnveplopActivityClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }


    /**
     * Set by gotoWithDraw and read once in onResume to trigger a reload.
     */
    boolean isGotoWithDraw = false;

    private void gotoWithDraw() {
        isGotoWithDraw = true;
        HundredWithdrawActivity.start(HundredEnveplopActivity.this);
    }

    private void active() {
        // Check-in: success with res true loads the data. Res false marks the activity as overdue,
        // broadcasts and stores that state, shows a toast and closes. Failures are ignored, so
        // nothing loads.
        DataRequstHelper.postUnlockCheckin(new DataRequstHelper.IResponse<UnLockEnvelopeResponse>() {
            @Override
            public void onSuccess(UnLockEnvelopeResponse response) {
                if (response.res) {
                    loadData();
                } else {
                    LiveEventBus.get().with("MSG_100_RMB_OVERDUE", Integer.class).post(1);
                    PrefUtil.setKey("key_100_overdue", 1);
                    ToastUtil.showMessage(HundredEnveplopActivity.this, "活动已过期");
                    HundredEnveplopActivity.this.finish();
                }

            }

            @Override
            public void onFail(int errCode, int errType) {

            }
        });
    }

    private void refreshData(UnLockEnvelopeResponse response) {
        // The gain notice needs an earlier response to compare with. For example, 12.5 then 13.2
        // gives dif 0.7, which shows for 3 seconds. No notice appears on the first load or when
        // the rate does not rise.
        if (mCurResponse != null && response != null) {
            float dif = response.unfreeze_process_rate - mCurResponse.unfreeze_process_rate;
            if (dif > 0) {
                mTvGetNoti.setVisibility(View.VISIBLE);
                mTvGetNoti.setText("恭喜你又获得" + NumberUtil.getRoundingNumWithOutDown(dif) + "元现金");
                mTvGetNoti.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvGetNoti.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }

        mCurResponse = response;
        // Animates from 0 on every refresh, not from the previous total.
        refreshTotalTv(mCurResponse.unfreeze_process_rate);

        mProgressBar.bindData(100, mCurResponse.unfreeze_process_rate, 8);

        // At HOUR_24 or more, static text from getLeftTime is shown. Otherwise the remaining
        // seconds drive the live countdown.
        if (mCurResponse.activity_left_time >= UnLockEnvelopeResponse.HOUR_24) {
            mCountdownTv.setText(String.format("%s后现金将失效", mCurResponse.getLeftTime()));
        } else {
            mCountDownInSec = mCurResponse.activity_left_time;
            bindCountdown();
        }

        // A positive withdraw_status means a withdrawal exists. SUCCESS ends the activity for
        // good. READY and RETRY turn the main button into a withdraw link. Other values show a
        // disabled submitted image. The ad buttons are stopped in all these cases.
        if (mCurResponse.withdraw_status > 0) {
            if (mCurResponse.withdraw_status == UnLockEnvelopeResponse.WITHDRAW_STATUS_SUCCESS) {
                Toast toast = Toast.makeText(this, "已提现成功，活动结束", Toast.LENGTH_LONG);
                toast.show();
                PrefUtil.setKey("key_100_overdue", 1);
                LiveEventBus.get().with("MSG_100_RMB_OVERDUE", Integer.class).post(1);
                finish();
                return;
            }

            findViewById(R.id.tv_noti_label).setVisibility(View.INVISIBLE);
            mCountdownTv.setVisibility(View.INVISIBLE);
            mProgressBar.setEnabled(false);
            mIvGetMore.setEnabled(true);
            mIvGetMore.clearAnimation();
            mIvGetMore.setVisibility(View.GONE);
            isAbleRewardAd = false;

            mImgGetMore.clearAnimation();
            if (mCurResponse.withdraw_status == UnLockEnvelopeResponse.WITHDRAW_STATUS_READY || mCurResponse.withdraw_status == UnLockEnvelopeResponse.WITHDRAW_STATUS_RETRY) {
                mImgGetMore.setEnabled(true);
                mImgGetMore.setImageResource(R.drawable.cv_hundred_goto_withdraw);
                // This listener replaces the activity as the button's click listener, so later
                // taps skip onClickBody and its tracing. Status is checked again at tap time
                // against the current mCurResponse.
                mImgGetMore.setOnClickListener(view -> {
                    if (mCurResponse.withdraw_status == UnLockEnvelopeResponse.WITHDRAW_STATUS_READY || mCurResponse.withdraw_status == UnLockEnvelopeResponse.WITHDRAW_STATUS_RETRY) {
                        gotoWithDraw();
                        StatRecorder.recordEvent("path_unlock_100", "key_click_goto_withdraw");
                    }
                });

                if (mCurResponse.withdraw_status == UnLockEnvelopeResponse.WITHDRAW_STATUS_RETRY) {
                    findViewById(R.id.ll_withdraw_fail_noti).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_withdraw_fail_noti).setVisibility(View.GONE);
                }
            } else {
                mImgGetMore.setEnabled(false);
                mImgGetMore.setImageResource(R.drawable.cv_hundred_goto_withdraw_commit);
            }
        } else {
            // Only the first task entry is checked. While current is below limit, both ad buttons
            // are enabled and pulse, and the dialog may offer ads. Otherwise they are disabled and
            // still.
            CoinsUserInfo.TaskItemInfo taskItemInfo = mCurResponse.task_info.get(0);
            if (taskItemInfo != null && taskItemInfo.getCurrent() < taskItemInfo.getLimit()) {
                mIvGetMore.setEnabled(true);
                mIvGetMore.startAnimation(AnimateUtils.animationScale(true, 0));
                isAbleRewardAd = true;

                mImgGetMore.setEnabled(true);
                mImgGetMore.startAnimation(AnimateUtils.animationScale(true, 0));
            } else {
                mIvGetMore.setEnabled(false);
                mIvGetMore.clearAnimation();
                isAbleRewardAd = false;

                mImgGetMore.setEnabled(false);
                mImgGetMore.clearAnimation();
            }
        }

        // The rank list is requested again after every data refresh.
        updateUnlockRankList();
    }


    private void doProgressClick() {
        // A new dialog is built on each tap; mCurResponse is handed to it after show().
        enveplopProgressDialog = new EnveplopProgressDialog(this, mNotiInfoList);
        enveplopProgressDialog.show();
        enveplopProgressDialog.setProgress(mCurResponse);
        enveplopProgressDialog.setCallback(new VideoRequestCallback() {
            @Override
            public void onReward() {
                // A reward inside the dialog takes the same path as the page buttons, through
                // onVideoReward and its isFinished guard.
                super.onReward();
                onVideoReward();
            }
        });
        // An ad started from the dialog resets the guard, just like the page buttons do.
        enveplopProgressDialog.setAdRequestCallback(() -> {
            isFinished = false;
        });
        enveplopProgressDialog.setAdAble(isAbleRewardAd);
    }

    private void refreshTotalTv(float totalMoney) {
        // Counts linearly from 0 to the total over 2 seconds. For example, a total of 50 shows
        // about 25 after one second.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, totalMoney);
        valueAnimator.setDuration(2000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            Float currentValue = (Float) animation.getAnimatedValue();
            if (mTvTotal != null) {
                String format = NumberUtil.getRoundingNumWithOutDown(currentValue);
                mTvTotal.setText(format);
            }
        });
        valueAnimator.start();
    }


    private void onVideoReward() {
        // The first reward since an ad was started proceeds and closes any open dialog; later ones
        // return here, so progress is posted at most once per ad start.
        if (!isFinished) {
            if (enveplopProgressDialog != null && enveplopProgressDialog.isShowing()) {
                enveplopProgressDialog.dismiss();
            }
        } else {
            return;
        }
        // Set before the request, so it stays true even if the request fails, until an ad is
        // started again.
        isFinished = true;
        UnLockEnvelopeRequest request = new UnLockEnvelopeRequest();
        request.task_id = "watch_creative_video_2";
        DataRequstHelper.postUnlockProgress(request, new DataRequstHelper.IResponse<UnLockEnvelopeResponse>() {
            @Override
            public void onSuccess(UnLockEnvelopeResponse response) {
                if (response.res) {
                    // On success, loadData runs and refreshData redraws the screen with the new
                    // rate.
                    HundredEnveplopActivity.this.loadData();
                } else {
                    ToastUtil.showMessage(HundredEnveplopActivity.this, "领取失败！");
                }
            }

            @Override
            public void onFail(int errCode, int errType) {

            }
        });
    }

    private void updateUnlockRankList() {
        // Each success builds a divider and a new adapter over the fresh list; failures leave the
        // old list.
        DataRequstHelper.getUnlockRankList(new DataRequstHelper.IResponse<UnLockEnvelopeRankResponse>() {
            @Override
            public void onSuccess(UnLockEnvelopeRankResponse response) {
                mRankInfosList = response.getRank_info();
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(HundredEnveplopActivity.this, DividerItemDecoration.VERTICAL);
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#4aE3CCCC"));
                dividerItemDecoration.setDrawable(colorDrawable);
                mRyRankView.addItemDecoration(dividerItemDecoration);
                mRyRankView.setAdapter(new RankAdapter());
            }

            @Override
            public void onFail(int errCode, int errType) {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    private class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {
        /**
         * Ten rank badges, indexed directly by row position.
         */
        private int avatarIds[] = new int[]{
                R.drawable.coins_rank_first_position,
                R.drawable.coins_rank_sec_position,
                R.drawable.coins_rank_third_position,
                R.drawable.coins_rank_forth_position,
                R.drawable.coins_rank_fifth_position,
                R.drawable.coins_rank_six_position,
                R.drawable.coins_rank_seven_position,
                R.drawable.coins_rank_eight_position,
                R.drawable.coins_rank_nine_position,
                R.drawable.coins_rank_ten_position,
        };

        @Override
        public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(HundredEnveplopActivity.this).inflate(R.layout.rv_item_coins_rank, parent, false);
            return new RankViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RankViewHolder holder, int position) {
            if (holder == null) {
                return;
            }

            // The top three rows get their own backgrounds; the other rows show the plain avatar
            // background.
            switch (position) {
                case 0:
                    holder.avatarBg.setImageResource(R.drawable.coins_rank_first);
                    break;
                case 1:
                    holder.avatarBg.setImageResource(R.drawable.coins_rank_sec);
                    break;
                case 2:
                    holder.avatarBg.setImageResource(R.drawable.coins_rank_third);
                    break;
                default:
                    holder.normalAvatarBg.setVisibility(View.VISIBLE);
                    break;
            }

            UnLockEnvelopeRankResponse.RankInfo info = mRankInfosList.get(position);

            Glide.with(HundredEnveplopActivity.this)
                    .load(avatarIds[position])
                    .into(holder.rankBg);

            Glide.with(HundredEnveplopActivity.this)
                    .load(info.avatar)
                    .transform(new GlideRoundTransform(HundredEnveplopActivity.this, 100))
                    .into(holder.avatar);

            holder.name.setText(info.nick_name);
            // The current user's row is highlighted and its name is replaced by "我".
            if (info.me) {
                holder.rootView.setBackgroundColor(Color.parseColor("#F4EBEB"));
                holder.name.setText("我");
            }
            holder.money.setText(info.value + "元");
        }

        @Override
        public int getItemCount() {
            return mRankInfosList.size();
        }

        /**
         * Caches the row's views once, so binding does no further lookups.
         */
        private class RankViewHolder extends RecyclerView.ViewHolder {
            public ImageView avatarBg;
            public ImageView avatar;
            public ImageView rankBg;
            public TextView name;
            public TextView money;
            public View normalAvatarBg;
            public View rootView;

            public RankViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                avatarBg = (ImageView) itemView.findViewById(R.id.coins_rank_avatar_bg);
                avatar = (ImageView) itemView.findViewById(R.id.coins_rank_avatar);
                rankBg = (ImageView) itemView.findViewById(R.id.coins_rank_position);
                name = (TextView) itemView.findViewById(R.id.coins_rank_name);
                money = (TextView) itemView.findViewById(R.id.coins_rank_money);
                normalAvatarBg = itemView.findViewById(R.id.coins_rank_avatar_normal);
            }
        }
    }

}
