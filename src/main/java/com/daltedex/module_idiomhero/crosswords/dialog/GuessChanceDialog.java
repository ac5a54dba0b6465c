/*
 * Shows a non-cancelable dialog that offers a reward video and tells the caller once a watched
 * video has paid out. The constructor inflates the layout, wires the video and close buttons to
 * separate listener classes, may log a display event, and creates a RewardAdPresenter for mAdTu;
 * onCreate later sizes the window. The presenter is shared with the video listener, which starts
 * the ad. It is destroyed by dismiss, which both the close button and the ad's close callback
 * call. The caller registers through setOnClickListener.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.utils.DensityUtil;
import com.eldedor.android.mediation.api.IMaterial;

public class GuessChanceDialog extends Dialog {

    private ImageView mGainChanceVideoIv;

    private GuessChanceDialog.OnClickListener mListener;
    private ImageView mCloseIv;
    /**
     * Package-visible, like mAdTu and mContext, so the click listener classes can reach it; it is
     * null after dismiss.
     */
    RewardAdPresenter mRewardAdPresenter;
    int mAdTu;

    public GuessChanceDialog(Context context, int adTu) {
        super(context, R.style.dialog_scale);
        mContext = context;
        mAdTu = adTu;
        init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Leaves a 20dp margin on each side: if dp2px(20) returns 60, a 1080-pixel-wide screen
        // gives 1080 - 120 = 960.
        lp.width = dm.widthPixels - DensityUtil.dp2px(20) * 2;
        window.setAttributes(lp);
    }

    Context mContext;

    /**
     * Runs from the constructor, before onCreate, so the views and the presenter exist as soon as
     * the dialog object does.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_guess_chance, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // With both cancel paths off, the dialog closes only when dismiss is called, as the close
        // button and the ad's close callback do.
        setCancelable(false);
        mGainChanceVideoIv = view.findViewById(R.id.gain_chance_video);
        mCloseIv = view.findViewById(R.id.close);
        mGainChanceVideoIv.setOnClickListener(new GuessChanceVideoClickListener(this));
        mCloseIv.setOnClickListener(new GuessChanceCloseClickListener(this));

        if (mAdTu == AdConstants.getZGTU()) {
            StatRecorder.recordEvent("path_chuangjianghu_chance", "key_chance_dialog_display_wulin");
        } else if (mAdTu == AdConstants.getZGTU()) {
            StatRecorder.recordEvent("path_chuangjianghu_chance", "key_chance_dialog_display_huiyan");
        }

        initRewardAD();
    }

    @Override
    public void dismiss() {
        // The null check and reset make a repeated dismiss skip onDestroy rather than destroy the
        // presenter twice.
        super.dismiss();
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
    }

    public void setOnClickListener(GuessChanceDialog.OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onAdClose();
    }

    private void initRewardAD() {
        mRewardAdPresenter = new RewardAdPresenter(getContext(), mAdTu, new IRewardPopListener() {
            // Set by onReward and cleared in onAdClose, so one reward yields at most one caller
            // notification.
            private boolean mRewarded;

            @Override
            public void onFetchAdSuccess(IMaterial material) {
            }

            @Override
            public void onFetchAdFailed() {
                // Only a failed fetch is reported, as a toast, and the dialog stays open.
                ToastUtil.showMessage(getContext(), "网络不佳，请调整网络后重试");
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

            @Override
            public void onAdDisable() {
            }

            @Override
            public void onAdClose() {
                // Dismiss first, so the presenter is already destroyed when the caller's onAdClose
                // runs; the caller hears of the close only if onReward fired.
                GuessChanceDialog.this.dismiss();
                if (mRewarded) {
                    mRewarded = false;
                    if (mListener != null) {
                        mListener.onAdClose();
                    }
                }
            }

            @Override
            public void onReward() {
                mRewarded = true;
            }
        });
    }
}
