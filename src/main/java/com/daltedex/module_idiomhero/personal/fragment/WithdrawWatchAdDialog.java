/*
 * A non-cancelable, full-screen dialog that makes the user watch a set number of rewarded video
 * ads before a withdrawal. The watched and required counts arrive in the arguments bundle and are
 * shown as a prompt and a progress fraction. After each rewarded ad is closed, the counts are
 * replaced by the server's reply. The single image button plays another ad while the watched count
 * is below the total; once the count reaches the total, it hands off to the caller's callback and
 * dismisses. The reward ad presenter is built in onViewCreated and released, along with pending
 * network subscriptions, in onDestroyView.
 */
package com.daltedex.module_idiomhero.personal.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.personal.model.WatchVideoInfo;
import com.eldedor.android.mediation.api.IMaterial;

import rx.subscriptions.CompositeSubscription;

public class WithdrawWatchAdDialog extends BaseDialogFragment {

    private TextView mTvDesc;
    private TextView mTvProgress;
    private ImageView mIvBtn;

    /**
     * These are the watched count and the required count. setData compares them to pick the button
     * image, and the watch listener compares them to choose between playing an ad and withdrawing.
     */
    int mCurAdNum;
    int mTotalAdNum;

    /**
     * The callback lives only on this instance, unlike the counts kept in the bundle, and both
     * listeners check it for null before calling it.
     */
    IBtnClickCallBack mCallBack;

    RewardAdPresenter rewardAdPresenter;

    /**
     * Collects upload requests so that onDestroyView can drop any reply still pending before it
     * reaches the views.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();


    /**
     * The counts go into the arguments bundle under "cur_ad" and "total_ad" and are read back in
     * onCreate.
     */
    public static WithdrawWatchAdDialog getInstance(int curAdNum, int totalAdNum, IBtnClickCallBack callBack){
        WithdrawWatchAdDialog dialog = new WithdrawWatchAdDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("cur_ad", curAdNum);
        bundle.putInt("total_ad", totalAdNum);
        dialog.mCallBack = callBack;
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot dismiss the dialog, so it closes only through
        // the close icon or the withdraw path.
        setCancelable(false);
        Bundle bundle = getArguments();
        // Without arguments, both counts stay 0, so 0 >= 0 shows the withdraw image and the button
        // withdraws at once.
        if (bundle != null){
            mCurAdNum = bundle.getInt("cur_ad");
            mTotalAdNum = bundle.getInt("total_ad");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_withdraw_watch_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mTvProgress = view.findViewById(R.id.tv_progress);
        mIvBtn = view.findViewById(R.id.iv_watch_ad);
        // setData needs the three views found above, and initAd runs before any click so that the
        // watch listener finds a presenter.
        setData();
        initAd();
        view.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
        mIvBtn.setOnClickListener(new WatchClickListener(this));
        StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_watch_ad_dialog_show");
    }

    private void setData() {
        // Fills the prompt with the required total, for example 5 videos.
        mTvDesc.setText(String.format("本次提现需要累积看%s个视频广告", mTotalAdNum));
        // Progress reads "current/total", for example 3/5. The image switches to the withdraw art
        // only when current reaches total, as at 5/5, and nothing here switches it back.
        mTvProgress.setText(String.format("%s/%s", mCurAdNum, mTotalAdNum));
        if (mCurAdNum >= mTotalAdNum){
            mIvBtn.setImageResource(R.drawable.btn_withdraw_ad_dialog);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to happen before super.onActivityCreated, because that call sets the
        // dialog's content view, and Android rejects feature requests after that.
        Window window = getDialog().getWindow();
        if (window != null){
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) {
            return;
        }
        // A transparent background and match-parent size let the layout draw its own full-screen
        // backdrop, and the translucent-status flag lets it extend under the status bar.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void initAd(){
        // The presenter is bound to the withdrawal ad slot, and only the reward and close
        // callbacks act on the dialog.
        rewardAdPresenter = new RewardAdPresenter(getContext(), AdConstants.TU_WITHDRAW_AD, new IRewardPopListener() {
            // Set by onReward and read on close, so a video closed before its reward fires uploads
            // nothing.
            private boolean mRewarded;

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onFetchAdFailed() {

            }

            @Override
            public void onAdShow() {

            }

            // Closing the ad reports one watch only if the reward fired; the server reply, not a
            // local increment, sets the new counts.
            @Override
            public void onAdClose() {
                if (mRewarded) {
                    mRewarded = false;
                    uploadWatchVideo();
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {
                mRewarded = true;
            }
        });
    }

    /**
     * Reports one watched video to the server. A result code of 2000 with a body replaces both
     * counts and redraws the dialog; any other reply, or an error, shows a network toast and
     * leaves the counts unchanged. For example, a reply of watchedTimes 5 and totalTimes 5 turns
     * the button into withdraw.
     */
    private void uploadWatchVideo() {
        mCompositeSubscription.add(ApiService.getInstance()
                .uploadWatchVideo(new ApiService.ObserverCallBack<BaseResponse<WatchVideoInfo>>() {
                    @Override
                    public void onNext(BaseResponse<WatchVideoInfo> response) {
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            mCurAdNum = response.result.watchedTimes;
                            mTotalAdNum = response.result.totalTimes;
                            setData();
                        }else {
                            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");
                    }
                }));
    }


    /**
     * Notifies the caller before dismissing; dismissAllowingStateLoss avoids an exception if the
     * host's state has already been saved.
     */
    static class CloseClickListener implements View.OnClickListener{
        final WithdrawWatchAdDialog dialog;

        CloseClickListener(WithdrawWatchAdDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_watch_ad_dialog_close_clk");
            if (dialog.mCallBack != null){
                dialog.mCallBack.closeClick();
            }
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Uses the same comparison as setData. Below the total and with a live presenter, it plays
     * another ad; otherwise it withdraws, so a null presenter also falls through to withdraw.
     */
    static class WatchClickListener implements View.OnClickListener{

        final WithdrawWatchAdDialog dialog;

        WatchClickListener(WithdrawWatchAdDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialog.mCurAdNum < dialog.mTotalAdNum && dialog.rewardAdPresenter != null){
                String statLoc = "withdraw_watch_ad_dialog_watch_clk";
                StatRecorder.recordEvent("path_chuangjianghu_money", statLoc);
                dialog.rewardAdPresenter.startRewardAD();
            }else {
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_watch_ad_dialog_withdraw_clk");
                if (dialog.mCallBack != null){
                    dialog.mCallBack.goWithdrawClick();
                }
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
        if (mCompositeSubscription != null){
            mCompositeSubscription.clear();
        }
    }

    /**
     * goWithdrawClick fires when the button is pressed at full progress, and closeClick fires from
     * the close icon; each runs just before the dialog dismisses.
     */
    public interface IBtnClickCallBack{
        void goWithdrawClick();
        void closeClick();
    }
}
