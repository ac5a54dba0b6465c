/*
 * Shows a full-screen, non-cancelable red-packet dialog for a completed level, with a pulsing
 * "open" image and a close image. The level goes into the fragment arguments in newInstance and is
 * read back in onCreate, then used in the show statistics and the reward request. Tapping open
 * shows a loading dialog and requests a lottery reward from ApiService. The reply either shows a
 * prize dialog or a toast, and the fragment then dismisses itself. The scale animation starts once
 * the views are bound and stops in onDestroyView, which also drops any request still pending; any
 * dismissal is passed on to an optional listener.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.view.lottery.BraetheInterpolator;
import com.daltedex.module_idiomhero.manager.SoundManager;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LotteryRedPacketDialog extends DialogFragment implements
		View.OnClickListener {


    private static final String KEY_LEVEL = "KEY_LEVEL";
    /**
     * Stays 0 when no level argument was supplied; it is sent as the "fight" request value and as
     * the "level" statistic.
     */
    private int doneLevel = 0;

    /**
     * Captured in onAttach; used later for the loading dialog, the toasts and the prize dialog,
     * none of which are fragments.
     */
    private Context mContext;

    /**
     * The level travels through the arguments Bundle, so the system can restore it when it
     * recreates the fragment; onCreate reads it back.
     */
    public static LotteryRedPacketDialog newInstance(int doneLevel) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LEVEL, doneLevel);
        LotteryRedPacketDialog dialog = new LotteryRedPacketDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private ImageView ivOpen;
    private ImageView ivClose;

    /**
     * Set through setOnDismissListener and called from onDismiss after the base handling.
     */
    private DialogInterface.OnDismissListener mOnClickListener;
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Holds the reward request so onDestroyView can unsubscribe it if the network reply has not
     * arrived yet.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 屏蔽手机返回键
		setCancelable(false);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_LEVEL)) {
            doneLevel = bundle.getInt(KEY_LEVEL);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_red_packet, container, false);
        return view;
    }
    
    private LoadingPackageDialog loadingDialog;
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);
        // Must run after ivOpen is bound, because the animators target that view directly.
        runScaleAnimation();
        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        Map<String, Object> params = new HashMap<>();
        params.put("event", "level_redpacket_dialog_show");
        params.put("level", doneLevel);
        StatRecorder.record("path_benefit_center", params);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// requestFeature has to come before super.onActivityCreated, since the base class sets the
		// dialog's content there, and window features cannot be requested once content exists.
		Window window = getDialog().getWindow();
		if (window != null) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}
		super.onActivityCreated(savedInstanceState);
		if (window == null) {
			return;
		}

		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent background lets only the layout's own artwork show, and the 0.79 dim
        // darkens the screen behind it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);

		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

        StatRecorder.recordEvent("idiomhero_lottery", "show_red_packet");
    }

	
	private void getBenefitPrize() {
        loadingDialog = new LoadingPackageDialog(mContext);
		loadingDialog.setDialogTouchUnCancelable();
		loadingDialog.show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "fight_v3");
        params.put("fight", doneLevel);
        Subscription subscription = ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> benefitLotteryResultBaseResponse) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Success needs a response, resultCode 2000 and a non-null result. A null
                // response, any other code or a missing result all show the generic network-error
                // toast.
                if (benefitLotteryResultBaseResponse != null && benefitLotteryResultBaseResponse.resultCode == 2000 && benefitLotteryResultBaseResponse.result != null) {
                    // With a reward, the reward is recorded, the prize dialog shown and the prize
                    // count raised. Without one, the server's reason is toasted, and an empty
                    // reason shows nothing at all.
                    if (benefitLotteryResultBaseResponse.result.hasReward()) {
                        BenefitUtil.recordReward(benefitLotteryResultBaseResponse.result.list, "fight_v3_redpacket");
                        GetBenefitPrizeDialog dialog = new GetBenefitPrizeDialog(mContext, benefitLotteryResultBaseResponse.result.list);
                        dialog.show();
                        NewTimeLimitManager.getInst().addPrizeCount();
                    } else {
                        if (!TextUtils.isEmpty(benefitLotteryResultBaseResponse.result.reason)) {
                            ToastUtil.showMessage(mContext, benefitLotteryResultBaseResponse.result.reason);
                        }
                    }
                } else {
                    ToastUtil.showMessage(mContext, "网络异常");
                }
                // The state-loss variant avoids an IllegalStateException if the reply arrives
                // after the host has saved its state.
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showMessage(mContext, "网络异常");
                dismissAllowingStateLoss();
            }
        });
        mSubscription.add(subscription);
    }

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
        super.onDestroyView();
        cancelAnimation();
        if(mSubscription != null) {
            // clear unsubscribes every held request, so a late reply can no longer touch the
            // dismissed dialog or its context.
            mSubscription.clear();
            mSubscription = null;
        }
    }

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		// Commits with state loss allowed, and any exception is swallowed, so a failed show leaves
		// no dialog and raises no error.
		try {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
		}
    }


    private void runScaleAnimation() {
        // Each 800 ms cycle scales from 1 to 1.05 and then to 0.9, shaped by the breathing
        // interpolator, and repeats until cancelled.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivOpen, "scaleX", 1f, 1.05f,0.9f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivOpen, "scaleY", 1f, 1.05f,0.9f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorSet.playTogether(animatorX, animatorY);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

	@Override
	public void onClick(View v) {
		// The click sound plays for both images before the view check.
		SoundManager.getSoundManager().playClickEnter();
		if(v == ivOpen){
            StatRecorder.recordEvent("path_benefit_center", "open_red_packet");
            // The red packet stays on screen while the request runs; the callback dismisses it.
            getBenefitPrize();
        } else if(v == ivClose){
            StatRecorder.recordEvent("idiomhero_lottery", "close_red_packet");
            dismissAllowingStateLoss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.onDismiss(dialog);
        }
    }
}
