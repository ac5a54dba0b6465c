/*
 * Runs the benefit center screen. It shows a loading fragment, fetches the prize list from
 * BenefitService on every resume, and then either fills the prize, sign-in and task containers or
 * swaps in an error fragment. A java.util.Timer drives a periodic icon ad. Its ticks are moved
 * onto the main thread through a Handler and render only while the activity is alive and resumed;
 * once the first tick has set the ready flag, onResume shows the ad straight away. onDestroy
 * cancels the timer, its task and the ad presenter.
 */
package com.daltedex.module_idiomhero.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.fragment.ErrorFragment;
import com.daltedex.module_idiomhero.benefit.fragment.LoadingFragment;
import com.daltedex.module_idiomhero.benefit.fragment.PrizeFragment;
import com.daltedex.module_idiomhero.benefit.fragment.SigninFragment;
import com.daltedex.module_idiomhero.benefit.fragment.TaskFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RiskControlUtil;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.FragmentUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.FeedbackUtil;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class BenefitCenterActivity extends BaseAppCompatActivity implements View.OnClickListener {
    public static final String TAG = "BenefitCenterActivity";

    private ImageView ivIcon;
    private AdCustomMaterialView adCustomMaterialView;
    private EmbededAdPresenter embededAdPresenter;
    private AdContainer adContainer;
    private IEmbeddedMaterial mMaterial;
    /**
     * Created with the activity so initIconAD can schedule it immediately; onDestroy cancels and
     * nulls it, which is why initIconAD checks for null.
     */
    private Timer adTimer = new Timer();
    private IconAdTask adTask = new IconAdTask();
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so
     * IconAdTask can hand work from the timer's background thread to the UI.
     */
    private Handler iconHandler = new Handler();
    /**
     * Stays false until the first timer tick. After that, every onResume requests an icon ad at
     * once instead of waiting up to five minutes for the next tick.
     */
    private boolean readyToFetchIconAd = false;
    /**
     * True between onResume and onPause. A tick that arrives while paused only sets the ready
     * flag, and the ad is then shown on the next resume.
     */
    private boolean isVisible;

    private LoadingFragment mLoadingFragment;
    private PrizeFragment mPrizeFragment;
    private SigninFragment mSigninFragment;
    private TaskFragment mTaskFragment;

    private View mLoadingContainer;
    private CompositeSubscription mCompositeSubscription;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the application
     * context, which startActivity otherwise rejects.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BenefitCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.benefit_center_activity);
        mCompositeSubscription = new CompositeSubscription();

        bindView();

        initIconAD();

        // Stored before any fetch runs, so the flag is set even if the prize list later fails to
        // load.
        PrefUtil.setKey("key_has_enter_benefit", true);
        StatRecorder.recordEvent("path_benefit_center", "benefit_center_page_show");
    }

    private void initIconAD() {
        if (adTimer != null) {
            // First run after 100 ms, then every 5 * 60 * 1000 = 300,000 ms (five minutes). A
            // TimerTask can be scheduled only once, so this must not run twice for the same
            // adTask.
            adTimer.schedule(adTask, 100, 5 * 60 * 1000);
        }
    }

    private class IconAdTask extends TimerTask {

        public IconAdTask() {
        }

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's own thread, so the flag update and all view
            // work are posted to the main thread.
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    readyToFetchIconAd = true;
                    // The tick may land after finish or while paused; in either case only the
                    // ready flag changes.
                    if (ContextUtil.activityIsAlive(BenefitCenterActivity.this) && isVisible) {
                        TLog.i(TAG, "iconHandler showIconAD");
                        showIconAD();
                    }
                }
            });
        }
    }

    private void showIconAD() {
        // When risk control switches this ad slot off, nothing is fetched and the container is
        // left as it is.
        if (RiskControlUtil.closeNagaIcon(AdConstants.AD_BENEFIT_NAGA_ICON_TU)) {
            return;
        }

        // The container, material view and presenter are created on first use and reused on every
        // later call, so repeated ticks share one presenter.
        if (adContainer == null) {
            adContainer = findViewById(R.id.ad_container);
        }
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(AdConstants.AD_BENEFIT_NAGA_ICON_TU);
        }

        embededAdPresenter.showEmbededAd(adContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                TLog.i(TAG, "onFetchAdSuccess showIconAD");
                // Destroys the previously held material before taking the new one, so at most one
                // material is held at a time.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }

                // Only an IEmbeddedMaterial supplies the icon URL used here; any other material
                // type leaves the container untouched.
                if (material instanceof IEmbeddedMaterial) {
                    adContainer.setVisibility(View.VISIBLE);

                    mMaterial = (IEmbeddedMaterial) material;
                    // The ImageView is created once and reused. Glide shows the default drawable
                    // both while loading and when the icon URL fails.
                    if (ivIcon == null) {
                        ivIcon = new ImageView(BenefitCenterActivity.this);
                    }
                    adContainer.addView(ivIcon);
                    Glide.with(BenefitCenterActivity.this)
                            .load(mMaterial.getIconUrl())
                            .placeholder(R.drawable.ic_naga_default)
                            .error(R.drawable.ic_naga_default)
                            .into(ivIcon);

                }
            }

            @Override
            public void onFetchAdFailed() {
                TLog.i(TAG, "onFetchAdFailed showIconAD");
                // A failed fetch hides the whole container, including any icon left from an
                // earlier success.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisable() {
            }

            @Override
            public void onAdClick() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Shows an ad for a tick that fired while paused, and refreshes the icon each time the
        // screen returns.
        if (readyToFetchIconAd) {
            TLog.i(TAG, "resume showIconAD");
            showIconAD();
        }

        // Runs on every resume, including the first one after onCreate. Later runs update the
        // existing fragments instead of recreating them.
        fetchData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    private void bindView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rule_btn).setOnClickListener(this);
        findViewById(R.id.feedback_btn).setOnClickListener(this);

        mLoadingContainer = findViewById(R.id.loading_container_frame);
        // The loading fragment fills loading_container_frame until the first response.
        // changeToInfoPage hides this container, and changeToErrorPage replaces its fragment.
        changeToLoadingPage();
    }

    private void changeToLoadingPage() {
        mLoadingFragment = LoadingFragment.newInstance();
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.loading_container_frame, mLoadingFragment);
    }

    private void changeToErrorPage() {
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLoadingFragment);
        }

        ErrorFragment errorFragment = ErrorFragment.newInstance();
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.loading_container_frame, errorFragment);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped whenever ClickUtils.isFastClick reports true, so a quick double tap
        // cannot, for example, open the rules page twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.rule_btn) {
            StatRecorder.recordEvent("path_benefit_center", "benefit_center_rule_btn_click");
            IdiomHeroEntry.launchWebActivity(BenefitConstant.RULE_URL);
        } else if (id == R.id.feedback_btn) {
            FeedbackUtil.sendEmail(this.getContext());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this exact request and result code pair triggers a refetch; any other result is
        // ignored.
        if (requestCode == 8001 && resultCode == 9001) {
            fetchData();
        }
    }

    public void fetchData() {
        // The auth token is read on each call, so every fetch uses the current account. Work is
        // subscribed through BackgroundExecutor.postui and results arrive on the Android main
        // thread, so the callbacks below can touch fragments and views.
        NetHandler.createService(BenefitService.class).queryPrizeList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BenefitPrizeListWrapper>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (BenefitConstant.MOCK) {
                            BaseResponse<BenefitPrizeListWrapper> base = new BaseResponse<>();
                            base.result = BenefitPrizeListWrapper.mock();
                            base.timestamp = (int) (System.currentTimeMillis() / 1000);
                            NewTimeLimitManager.getInst().updateCurrentTime(base.timestamp);
                            changeToInfoPage(base.result.list, base.result.levelRewardList);
                        }

                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse<BenefitPrizeListWrapper> baseResponse) {
                        // A response is usable only when it is non-null, its resultCode is 2000,
                        // and both result and result.list are non-null; levelRewardList is not
                        // checked. Otherwise a centred toast shows the result code, or a fixed
                        // message for a null response, and the error fragment replaces the loading
                        // one.
                        if (baseResponse == null || baseResponse.resultCode != 2000 || baseResponse.result == null
                                || baseResponse.result.list == null) {

                            if (baseResponse != null) {
                                bindError(String.format("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff0c\u9519\u8bef\u7801:%s", baseResponse.resultCode));
                            } else {
                                bindError("\u8bf7\u6c42\u8fd4\u56de\u4e3a\u7a7a\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
                            }

                            changeToErrorPage();
                            return;
                        }

                        if (BenefitConstant.MOCK) {
                            baseResponse.result = BenefitPrizeListWrapper.mock();
                        }

                        // Passes the server timestamp to the shared NewTimeLimitManager before any
                        // fragment is created or refreshed.
                        NewTimeLimitManager.getInst().updateCurrentTime(baseResponse.timestamp);
                        changeToInfoPage(baseResponse.result.list, baseResponse.result.levelRewardList);
                    }
                });
    }

    private void changeToInfoPage(List<BenefitPrizeInfo> list, List<Integer> levelRewardList) {
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLoadingFragment);
        }

        // Hiding the container takes the loading or error view out of sight. The info fragments
        // live in their own containers.
        mLoadingContainer.setVisibility(View.GONE);

        // Each fragment is created on the first successful fetch only. Later fetches push new data
        // with bindData or refresh instead of replacing the fragment.
        if (mPrizeFragment == null) {
            mPrizeFragment = PrizeFragment.newInstance(list);
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.prize_container_frame, mPrizeFragment);
        } else {
            mPrizeFragment.bindData(list);
        }

        if (mSigninFragment == null) {
            mSigninFragment = SigninFragment.newInstance();
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.signin_container_frame, mSigninFragment);
        } else {
            mSigninFragment.refresh();
        }

        if (mTaskFragment == null) {
            mTaskFragment = TaskFragment.newInstance();

            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.task_container_frame, mTaskFragment);
        } else {
            mTaskFragment.refresh();
        }
    }

    private void bindError(String msg) {
        ToastUtil.showMessageInCenter(getContext(), msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        // Cancelling the timer stops further ticks. A tick already posted to iconHandler still
        // checks activityIsAlive before showing anything.
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (adTask != null) {
            adTask.cancel();
            adTask = null;
        }
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }
    }

    /**
     * Returns the activity itself as a Context, for the toast and the feedback email.
     */
    private Context getContext() {
        return this;
    }
}
