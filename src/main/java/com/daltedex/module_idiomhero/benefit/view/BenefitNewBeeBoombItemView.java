/*
 * A new-user prize tile starts hidden and stays so until bind. Once bound it plays a looping
 * vertical shake, records show and click events, and a tap plays a rewarded video ad. A close
 * after the reward requests the lottery prize, shows it and refreshes the parent row. The parent
 * BenefitNewBeeBoombView is made unclickable on tap and re-enabled when the ad fetch fails, the ad
 * closes unrewarded, or the prize request ends. When pieces can't be claimed today, a tap opens
 * StartGameFragment with this view as its IDialogActionListener; its dismissal leads to an HP
 * check, an HP top-up, or spending HP to launch the next level.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.anim.propertyanim.ObjectAnimatorCache;
import com.daltedex.module_idiomhero.anim.propertyanim.ObjectAnimatorTarget;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.fragment.StartGameFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.EzParamUtils;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetBenefitPrizeDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.imageloader.ImageLoader;
import com.daltedex.module_idiomhero.crosswords.listener.IDialogActionListener;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.RandomUtils;
import com.daltedex.module_idiomhero.personal.model.BenefitNewBeeBoomb;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.eldedor.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BenefitNewBeeBoombItemView extends LinearLayout implements IDialogActionListener {
    /**
     * Created in render and nulled by clearSubscription; later requests check for null and skip
     * tracking once it is gone.
     */
    private CompositeSubscription mCompositeSubscription;
    private ImageButton imageBtn;
    private ImageView imgIv;
    /**
     * Parent row, set in bind; requestPieces returns early while it is still null.
     */
    BenefitNewBeeBoombView benefitNewBeeBoombView;
    /**
     * Rebuilt by startRewardAD whenever the current ad unit id differs from the one it was built
     * with.
     */
    RewardAdPresenter rewardVideoAdHelper;
    /**
     * Shared by requestPieces, which creates a new uncancelable dialog each call, and
     * showLoading/dismissLoading, which reuse whatever instance is here.
     */
    LoadingDialog loadingDialog;
    /**
     * Prize shown by this tile; the click listeners read its title and prize id, and requestPieces
     * reads the prize id.
     */
    BenefitNewBeeBoomb info;
    /**
     * Cache handle for the shake animator, reset on detach so the cached animator is released.
     */
    private ObjectAnimatorTarget mObjectAnimatorTarget;

    public BenefitNewBeeBoombItemView(Context context) {
        super(context);
        render(context);
    }

    public BenefitNewBeeBoombItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public BenefitNewBeeBoombItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    /**
     * Shared by all three constructors: builds a vertical 70x85 dp tile, inflates the item layout
     * and finds its image and button.
     */
    private void render(Context context) {
        // Lets children draw past the tile's 70x85 dp bounds.
        setClipChildren(false);
        mCompositeSubscription = new CompositeSubscription();
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(70), DensityUtil.dp2px(85)));
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.benefit_view_new_bee_boomb_item_new, this);
        imgIv = findViewById(R.id.img);
        imageBtn = findViewById(R.id.imageBtn);
        // Hidden until bind supplies a prize.
        setVisibility(GONE);
    }


    /*******************************************
     *     激励视频相关
     ********************************************/
    private void startRewardAD() {
        // The unit id is read fresh on every tap. For example, a helper built for unit A when the
        // current unit is B is destroyed and replaced before the ad starts.
        int tu = AdConstants.getZGTU();
        if (rewardVideoAdHelper == null || rewardVideoAdHelper.getTu() != tu) {
            String log = null;
            if (rewardVideoAdHelper == null) {
                log = "ad helper is null";
            } else {
                log = String.format("origin tu: %s, now tu: %s",
                        rewardVideoAdHelper.getTu(), tu);
            }
            Log.i("ycs", String.format("should call init ad helper, %s", log));
            initRewardAd(tu);
        }
        // Non-null here because initRewardAd has just assigned it whenever it was null.
        rewardVideoAdHelper.startRewardAD();
    }

    /**
     * Destroys the previous helper before replacing it, so only one presenter is alive per tile.
     */
    private void initRewardAd(int tu) {
        if (rewardVideoAdHelper != null) {
            rewardVideoAdHelper.onDestroy();
            rewardVideoAdHelper = null;
        }
        Log.i("ycs", "init tu: " + tu);
        rewardVideoAdHelper = new RewardAdPresenter(getContext(), tu, new IRewardPopListener() {
            // Set by onReward and consumed by onAdClose. It is reset there so a second close
            // callback from the same helper can't claim the prize twice.
            private boolean mRewarded;

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                // The click disabled the parent, so a failed fetch must re-enable it or the row
                // stays dead.
                ToastUtil.showMessageInCenter(getContext(), "请求广告失败，请稍候重试");
                benefitNewBeeBoombView.setClickable(true);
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

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                // Pieces and the coupon are requested only on a close after onReward; a close
                // before it just re-enables the parent, as a failed fetch does.
                if (mRewarded) {
                    mRewarded = false;
                    requestPieces();
                    if (mCompositeSubscription != null) {
                        // The coupon request is tracked only while the subscription container
                        // still exists.
                        mCompositeSubscription.add(ApiService.getInstance().addCouponForAd());
                    }
                } else {
                    benefitNewBeeBoombView.setClickable(true);
                }
            }

            @Override
            public void onAdDisable() {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes the tracked prize and coupon requests before the view leaves the window.
        clearSubscription();
        ObjectAnimatorCache.getInstance().reset(mObjectAnimatorTarget);
        super.onDetachedFromWindow();
    }

    /**
     * Nulls the container after clearing, so any later add is skipped rather than tracked.
     */
    public void clearSubscription() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    /**
     * Shows the tile, loads the prize image stretched with FIT_XY, starts the shake and records a
     * show event. It then installs a click listener; setCanGetPieces, if called later, replaces
     * that listener.
     */
    public void bind(BenefitNewBeeBoombView benefitNewBeeBoombView, @NonNull BenefitNewBeeBoomb info) {
        this.benefitNewBeeBoombView = benefitNewBeeBoombView;
        this.info = info;
        setVisibility(VISIBLE);
        ImageLoader.get().url(info.imgUrl).scaleType(ImageView.ScaleType.FIT_XY).show(imgIv);
        startShakeAnimator();


        Map<String, Object> data = new HashMap<>();
        data.put("event", "benefit_new_bee_task_prize_show");
        data.put("prize", info.title);
        data.put("prize_id", info.prizeId);
        StatRecorder.record("path_benefit_center", data);
        // Captured so the lambda starts the ad on this tile's own helper.
        final BenefitNewBeeBoombItemView itemView = this;
        setOnClickListener(v -> {
            Map<String, Object> data1 = new HashMap<>();
            data1.put("event", "benefit_new_bee_task_prize_click");
            data1.put("prize", info.title);
            data1.put("prize_id", info.prizeId);
            StatRecorder.record("path_benefit_center", data1);
            // The parent stays unclickable until the ad fetch fails or the lottery request finishes.
            benefitNewBeeBoombView.setClickable(false);
            List<String> result = new ArrayList<>();
            result.add("new_bee_boomb");
            itemView.startRewardAD();
        });
    }

    /**
     * Replaces bind's click listener. With pieces available, the tile uses the "get pieces" art
     * and the same ad flow, and also marks today's guide flag. Otherwise it shows the "tomorrow"
     * art and opens StartGameFragment.
     */
    public void setCanGetPieces(final BenefitNewBeeBoombView benefitNewBeeBoombView, boolean canGetPieces) {
        if (canGetPieces) {
            imageBtn.setImageResource(R.drawable.benefit_new_bee_btn_get_pieces);
            final BenefitNewBeeBoombItemView itemView = this;
            setOnClickListener(v -> {
                Map<String, Object> data = new HashMap<>();
                data.put("event", "benefit_new_bee_task_prize_click");
                data.put("prize", info.title);
                StatRecorder.record("path_benefit_center", data);
                benefitNewBeeBoombView.setClickable(false);
                List<String> result = new ArrayList<>();
                result.add("new_bee_boomb");
                itemView.startRewardAD();
                // The key carries today's date, so the flag is written at most once per day and a
                // new day starts unset.
                if (!PrefUtil.getKeyBoolean("has_show_guide_" + DateUtil.today(), false)) {
                    PrefUtil.setKey("has_show_guide_" + DateUtil.today(), true);
                }
            });
        } else {
            imageBtn.setImageResource(R.drawable.benefit_new_bee_btn_get_pieces_tomorrow_new);
            final BenefitNewBeeBoombItemView itemView = this;
            setOnClickListener(v -> {
                // No ad runs on this path, so the parent is re-enabled immediately.
                benefitNewBeeBoombView.setClickable(true);
                Context context = itemView.getContext();
                // StartGameFragment needs a support fragment manager; in any other context the tap
                // only re-enables the parent.
                if (context instanceof AppCompatActivity) {
                    StatRecorder.recordEvent("path_benefit_center", "benefit_new_bee_task_get_pieces_tomorrow");
                    // Passing this view as listener routes the fragment's dismissal to
                    // onDialogDismissToNext.
                    StartGameFragment.newInstance(itemView).show(((AppCompatActivity) context).getSupportFragmentManager(), "StartGameFragment");
                }
            });
        }
    }

    /*******************************************
     *    宝箱摇摆效果相关代码
     ********************************************/
    /**
     * 让宝箱循环摇一摇。
     */
    private void startShakeAnimator() {
        // The ten translationY keyframes, in pixels, give nine linear steps of about 333 ms each
        // over 3000 ms. They run a small ±3 jiggle, a larger ±7 swing and another ±3 jiggle,
        // ending at 0 so each restart is seamless.
        mObjectAnimatorTarget = ObjectAnimatorCache.ofFloat(this, "translationY", 0, -3, 3, 0, -7, 7, 0, -3, 3, 0);
        ObjectAnimator shakeAnimator = mObjectAnimatorTarget.getObjectAnimator();
        shakeAnimator.setInterpolator(new LinearInterpolator());
        // A start delay between 300 and 1500 ms staggers the tiles so they don't shake in unison;
        // it applies only before the first cycle.
        shakeAnimator.setStartDelay(RandomUtils.getInt(300, 1500));
        shakeAnimator.setDuration(3000);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.start();
    }


    /**
     * Runs only after a rewarded ad close. It posts type "new_v0" with the prize id behind an
     * uncancelable loading dialog.
     */
    private void requestPieces() {
        if (benefitNewBeeBoombView == null) {
            return;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show(getContext());
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "new_v0");
        params.put("prize_id", info.prizeId);
        Subscription subscription = ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> benefitLotteryResultBaseResponse) {
                // The loading dialog is dismissed first on both success and error.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (benefitLotteryResultBaseResponse != null) {
                    // Any code other than 2000, or a missing result, re-enables the parent and
                    // shows a retry message.
                    if (benefitLotteryResultBaseResponse.resultCode != 2000
                            || benefitLotteryResultBaseResponse.result == null) {
                        benefitNewBeeBoombView.setClickable(true);
                        ToastUtil.showMessage(getContext(), "领取失败，请稍候重试");
                        return;
                    }

                    // Success re-enables the parent and refreshes it so the claimed prize's state
                    // updates.
                    benefitNewBeeBoombView.setClickable(true);
                    benefitNewBeeBoombView.refresh();
                    // Inside BenefitCenterActivity the prize dialog is shown, a non-empty list is
                    // recorded, and the activity refetches its data. Elsewhere only a toast asks
                    // the user to reopen the page.
                    if (getContext() instanceof BenefitCenterActivity) {
                        BenefitCenterActivity activity = (BenefitCenterActivity) getContext();
                        if (benefitLotteryResultBaseResponse != null && benefitLotteryResultBaseResponse.result != null) {
                            new GetBenefitPrizeDialog(getContext(), benefitLotteryResultBaseResponse.result.list).show();
                            if (benefitLotteryResultBaseResponse.result.list != null && benefitLotteryResultBaseResponse.result.list.size() > 0) {
                                BenefitUtil.recordReward(benefitLotteryResultBaseResponse.result.list, "new_v0");
                            }

                        }
                        activity.fetchData();
                    } else {
                        ToastUtil.showMessage(getContext(), "成功领取，请退出当前页面再进来刷新下");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                benefitNewBeeBoombView.setClickable(true);
                ToastUtil.showMessage(getContext(), "领取失败，请稍候重试");
            }

        });
        // The request is tracked only if the view has not already been detached.
        if (subscription != null && mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Called when StartGameFragment is dismissed. In coupon-center mode it skips the HP query and
     * spends HP directly.
     */
    @Override
    public void onDialogDismissToNext() {
        if (EzParamUtils.isCouponCenter()) {
            startPlayGame();
        } else {
            getUserHP();
        }
    }

    /**
     * 查询体力
     */
    private void getUserHP() {
        // Shows loading and queries current HP. On error, a NetErrorDialog offers cancel, which
        // just hides loading, or reconnect, which retries this method.
        if (getContext() == null) return;
        showLoading();
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (getContext() == null) return;
                NetErrorDialog netErrorDialog = new NetErrorDialog(getContext());
                netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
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
                netErrorDialog.show();
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                dismissLoading();
                if (userHpModel != null) {
                    // Any positive HP goes straight to startPlayGame; with cur_hp 0 the player is
                    // offered AddHpDialog, but only when hosted by an Activity.
                    if (userHpModel.cur_hp > 0) {
                        startPlayGame();

                    } else {
                        if (getContext() instanceof Activity) {

                            AddHpDialog dialog = new AddHpDialog((Activity) getContext(), userHpModel);
                            dialog.setCallback(new AddHpDialog.AdCloseCallback() {
                                @Override
                                public void onVideoClosed() {
                                    // After the top-up video closes, HP is added; addUserHp only
                                    // reports the result and does not start the game.
                                    addUserHp();
                                }

                                @Override
                                public void onError() {
                                }
                            });
                            dialog.show("", "");
                        }
                    }
                }
            }
        });
    }

    /**
     * 增加体力
     */
    private void addUserHp() {
        // Requests an HP top-up and reports the outcome by toast. A refusal with cur_hp of 98 or
        // more is reported as the cap, e.g. 98 shows the limit message, while 50 shows the generic
        // failure.
        if (getContext() == null) return;
        showLoading();
        // 需要返回体力值
        ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                dismissLoading();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "获取体力失败,请重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                dismissLoading();
                if (getContext() == null) return;
                if (userHpModel == null) {
                    Toast.makeText(getContext(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                } else if (!userHpModel.is_ok) {
                    if (userHpModel.cur_hp >= 98) {
                        Toast.makeText(getContext(), "体力值已达到上限~", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    }
                } else {
                    //操作成功
                    ToastUtil.showMessage(getContext(), "获取体力值成功，去闯关吧");
                }
            }
        });
    }

    /**
     * Spends HP and, on success, opens the level from GamePlayManager.getNextLevel without an ad;
     * the returned model is not inspected. Errors offer the same cancel/reconnect dialog as
     * getUserHP, with reconnect retrying this method.
     */
    private void startPlayGame() {
        if (getContext() == null) return;
        showLoading();
        ApiService.getInstance().useUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (getContext() == null) return;
                NetErrorDialog netErrorDialog = new NetErrorDialog(getContext());
                netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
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
                netErrorDialog.show();
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                dismissLoading();
                IntentUtils.gotoPlayWithNoAd(getContext(), GamePlayManager.getNextLevel());
            }
        });
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reuses the existing dialog when there is one, including an uncancelable one left by
     * requestPieces; otherwise it creates a default one.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(getContext());
    }

}
