/*
 * Appears after a meal subsidy is claimed and shows the coins received, with an option to watch a
 * reward video for the same amount again. The close button dismisses the dialog and runs the
 * caller's callback. The confirm button starts the reward ad from AdDialog and remembers the view
 * in mAdClickView. When the ad closes, onAdClosed posts the doubling request and runs the callback
 * whether it succeeds or fails. Clicks first pass through ClickTraceAspect, which reaches
 * onClickBody through a closure.
 */
package com.daltedex.module_idiomhero.dailytask.game.eat;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.dailytask.AdDialog;
import com.daltedex.module_idiomhero.dailytask.GameService;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;
import com.daltedex.module_idiomhero.dailytask.model.bean.EatBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.EatBody;
import com.daltedex.module_idiomhero.utils.AnimateUtils;
import com.daltedex.module_idiomhero.utils.ContextUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TaskEatClaimDialog extends AdDialog implements View.OnClickListener {

    private TextView mCoinsTv, mDoubleRewardTv;
    private View mClose;
    private View mConfirm;
    private View.OnClickListener mOnClick;
    private long mRewardCoins;
    private Activity mContext;
    /**
     * Set only when confirm starts the ad. onAdClosed uses it to tell a confirm-started ad apart
     * from any other close.
     */
    private Object mAdClickView;
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * The callback runs on close and again after the doubling request finishes, so the caller can
     * reload its state.
     */
    public TaskEatClaimDialog(@NonNull Activity context, long rewardCoins, View.OnClickListener onClick) {
        super(context);
        mRewardCoins = rewardCoins;
        mContext = context;
        mOnClick = onClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_eat_claim);
        // The dialog cannot be cancelled by back or outside taps, so it leaves only through the
        // close button or the ad flow.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        // A transparent window background lets the layout's own shape show.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Combined with centre gravity, this offsets the dialog 80 pixels from the vertical
        // centre.
        lp.y = -80;
        lp.gravity = Gravity.CENTER;

        this.getWindow().setAttributes(lp);
        mCoinsTv = (TextView) this.findViewById(R.id.tv_my_coins);
        mDoubleRewardTv = (TextView) this.findViewById(R.id.tv_double_cliam);
        mClose = this.findViewById(R.id.img_close_dialog);
        mConfirm = this.findViewById(R.id.fl_confirm);

        mClose.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimateUtils.animationScale(true, 0);
        mConfirm.startAnimation(scaleAnimation);

        mCoinsTv.setText(String.valueOf(mRewardCoins));
        // The double offer repeats the same amount; 30 coins gives 看视频再领30.
        mDoubleRewardTv.setText(String.format("看视频再领%s", mRewardCoins));
    }


    @Override
    public void show() {
        // Showing or dismissing against a finished activity's window fails, so both calls become
        // no-ops once the activity is gone.
        if (!ContextUtil.activityIsAlive(this.getContext())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!ContextUtil.activityIsAlive(this.getContext())) {
            return;
        }
        super.dismiss();
    }

    /**
     * Built once in the static block and shared by every click to create its JoinPoint.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("TaskEatClaimDialog.java", TaskEatClaimDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.dailytask.game.eat.TaskEatClaimDialog", "android.view.View", "v", "", "void"), 78);
    }

    static {
        initJoinPoints();
    }

    /**
     * Clicks go through ClickTraceAspect.aroundClick. The real handling is in onClickBody,
     * reached through TaskEatClaimDialogClickClosure.
     */
    @Override
    public void onClick(View v) {
        // Packs the dialog, the view and the join point into the closure's state and hands the
        // closure to the aspect. The real handling in onClickBody runs only when the aspect
        // proceeds.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ClickTraceAspect aspect = ClickTraceAspect.aspectOf();
        Object[] objects = {this, v, joinPoint};
        aspect.aroundClick(new TaskEatClaimDialogClickClosure(objects).linkClosureAndJoinPoint(69648));

    }

    /**
     * Static, so it receives the dialog explicitly. Close dismisses first and then runs the
     * callback. Confirm records the click but starts the ad only when rewardAdPresenter exists;
     * otherwise the tap has no further effect.
     */
    static final void onClickBody(TaskEatClaimDialog dialog, View v, JoinPoint joinPoint) {
        if (v == dialog.mClose) {
            dialog.dismiss();
            if (dialog.mOnClick != null) {
                dialog.mOnClick.onClick(v);
            }
        }

        if (v == dialog.mConfirm) {
            GameStatRecorder.recordEvent("path_drink_eat_sleep", "eatcoin_double_button_click", null);
            if (dialog.rewardAdPresenter != null) {
                dialog.mAdClickView = v;
                dialog.rewardAdPresenter.startRewardAD();
            }
        }
    }

    @Override
    protected int getTu() {
        // The ad unit that AdDialog uses for the doubling video.
        return AdConstants.TU_GAME_EAT_DOUBLE;
    }

    /**
     * Continues only if confirm started the ad. The dialog is dismissed before EatBody(1) is
     * posted, so toasts use the application context. Both result paths run the callback and then
     * clear the subscription set, because the request has finished.
     */
    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        View v = null;
        if (mAdClickView instanceof View) {
            v = (View) mAdClickView;
        }

        if (v == null) {
            return;
        }

        dismiss();

        View finalV = v;
        Subscription subscription = NetHandler.createService(GameService.class).postEatInfo(AccountUtil.getAuthToken(), new EatBody(1))
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eatBeanHttpBaseResult -> {
                    TLog.i(TaskEatClaimDialog.class, "postEatInfo result = [%s]", eatBeanHttpBaseResult);
                    if (eatBeanHttpBaseResult != null && eatBeanHttpBaseResult.resultCode == 2000 && eatBeanHttpBaseResult.result != null) {
                        EatBean eatBean = eatBeanHttpBaseResult.result;
                        ToastUtil.showMessage(BaseUtil.getAppContext(),
                                String.format("%s金币已到账", eatBean.coin_num));
                    }
                    if (mOnClick != null && finalV != null) {
                        mOnClick.onClick(finalV);
                    }
                    this.mCompositeSubscription.clear();
                }, throwable -> {
                    TLog.w(TaskEatActivity.class, "getEatInfo failed");
                    throwable.printStackTrace();
                    ToastUtil.showMessage(BaseUtil.getAppContext(), "翻倍失败");
                    if (mOnClick != null && finalV != null) {
                        mOnClick.onClick(finalV);
                    }
                    this.mCompositeSubscription.clear();
                });
        mCompositeSubscription.add(subscription);
    }
}
