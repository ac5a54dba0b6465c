/*
 * Shows a level-clear reward dialog that offers cash coupons for the given level in exchange for
 * watching a reward ad. Views are bound and the ad presenter is created in onActivityCreated, once
 * the window is styled. A tap on the main button, routed through the click aspect, starts the ad.
 * When the ad grants a reward and then closes, addCoupon asks the server for the level's coupons,
 * reports the outcome by toast and notifies the listener. The give-up button just dismisses.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.ClickTraceAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.personal.model.FiveCouponInfo;
import com.eldedor.android.mediation.api.IMaterial;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.subscriptions.CompositeSubscription;

public class FiveCashCouponDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The level is kept in a field; it titles the dialog and is sent with the coupon request.
     */
    public static FiveCashCouponDialog getInstance(int level) {
        FiveCashCouponDialog dialog = new FiveCashCouponDialog();
        dialog.mDownLevel = level;
        return dialog;
    }

    private int mDownLevel;
    private View mRootView;
    private TextView mTitle;
    private ImageView mBtn;
    private ImageView mGiveupBtn;
    private RewardAdPresenter mRewardAdPresenter;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Optional; when null, the dialog gives no callback after a coupon reply.
     */
    private IFiveCashCouponDialogListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.five_cashcoupon_dialog_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The feature has to be requested before super.onActivityCreated sets the content view, or
        // the call throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Without a window neither init nor initAd runs, so no buttons are wired.
        if (window == null) return;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.79f);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // init reads mRootView, which onCreateView has already inflated by this point.
        init();
        initAd();
    }

    private void init() {
        mTitle = mRootView.findViewById(R.id.title);
        mTitle.setText("第" + mDownLevel + "关通关奖励");
        mBtn = mRootView.findViewById(R.id.btn);
        mGiveupBtn = mRootView.findViewById(R.id.btn_giveup);
        mBtn.setOnClickListener(this);
        mGiveupBtn.setOnClickListener(this);
    }

    // routed through the click-tracking aspect, which then runs handleClick
    @Override
    public void onClick(View v) {
        ClickTraceAspect.aspectOf().aroundClick(new FiveCashCouponOnClickClosure(new Object[]{this, v, Factory.makeJP(onClickJoinPoint,this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        Factory factory = new Factory("FiveCashCouponDialog.java", FiveCashCouponDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.FiveCashCouponDialog", "android.view.View",
                "v", "", "void"), 94);
    }

    static final void handleClick(FiveCashCouponDialog finalObject, View v, JoinPoint joinPoint) {
        // Views are matched by identity against the two buttons bound in init; any other view is
        // ignored.
        if (v == finalObject.mBtn) {
            StatRecorder.recordEvent("path_tixian", "five_cashcoupon_dialog_btn_click");
            // Coupons are requested only later, from the ad listener's close callback.
            finalObject.mRewardAdPresenter.startRewardAD();
        } else if (v == finalObject.mGiveupBtn) {
            StatRecorder.recordEvent("path_tixian", "five_cashcoupon_dialog_giveup_click");
            finalObject.dismissAllowingStateLoss();
        }
    }


    private void initAd() {
        // The listener's own mRewarded flag links onReward to the onAdClose that follows.
        mRewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.AD_SIGN_COIN_DOUBLE_DIALOG_TU, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onFetchAdFailed() {
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            private boolean mRewarded;

            @Override
            public void onAdClose() {
                // The coupon request is sent on ad close only if the reward was granted.
                if (mRewarded) {
                    // Cleared first so another close without a fresh reward sends nothing.
                    mRewarded = false;
                    addCoupon();
                }
            }

            @Override
            public void onReward() {
                mRewarded = true;
            }

        });
    }

    private void addCoupon() {
        // The subscription returned by ApiService is kept so onDestroyView can cancel it.
        mCompositeSubscription.add(ApiService.getInstance().addGradeCoupon(mDownLevel, new ApiService.ObserverCallBack<BaseResponse<FiveCouponInfo>>() {
            @Override
            public void onError(Throwable t) {
                ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                // A failed request closes the dialog after the toast.
                dismissAllowingStateLoss();
            }

            @Override
            public void onNext(BaseResponse<FiveCouponInfo> baseResponse) {

                // No context means the fragment is detached, so the reply is dropped silently.
                if (getContext() == null) return;
                // A null body and codes 20051 and 20052 each return early, so the listener is not
                // notified in those cases.
                if (baseResponse == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                } else if (baseResponse.resultCode == 20051) {
                    // Shows the server's own message text.
                    ToastUtil.showMessageInCenter(getContext(), baseResponse.errMsg);
                    return;
                } else if (baseResponse.resultCode == 20052) {
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    return;
                } else if (baseResponse.resultCode == 2000 && baseResponse.result != null) {
                    FiveCouponInfo info = baseResponse.result;
                    if (info.res) {
                        // count is cast to int for display, dropping any fraction.
                        ToastUtil.showMessage(getContext(), (int)info.count + "个提现券已到账。");
                    } else {
                        ToastUtil.showMessage(getContext(), "提现券获取失败。");
                    }
                }
                // This path never calls dismiss itself; getAndClose is its only follow-up.
                if (mListener != null){
                    mListener.getAndClose();
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here unsubscribes a pending coupon request so its callbacks stop once the view
        // is gone.
        mCompositeSubscription.clear();
    }

    public void setListener(IFiveCashCouponDialogListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback fired after a handled coupon reply, but not on error, a null body or codes 20051
     * and 20052.
     */
    public interface IFiveCashCouponDialogListener{
        void getAndClose();
    }
}
