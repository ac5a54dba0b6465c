/*
 * Shows a dialog and, once it is on screen, builds a RewardAdPresenter for the ad unit id that a
 * subclass returns from getTu. show() gives up when the context's activity is not alive, logs
 * window failures instead of throwing, and then calls initAd. dismiss() destroys the presenter.
 * The presenter's listener passes fetch failures to onAdFailed. It calls onAdClosed only when a
 * reward arrived before the ad closed. The default getTu of 0 turns the ad off.
 */
package com.daltedex.module_idiomhero.dailytask;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.eldedor.android.mediation.api.IMaterial;

public class AdDialog extends Dialog {
    /**
     * Assigned by initAd on each show; stays null before the first show or when getTu returns 0.
     */
    public RewardAdPresenter rewardAdPresenter;

    @Override
    public void show() {
        if (!ContextUtil.activityIsAlive(getContext())) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "bad token for dialog " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        // Runs even when super.show() threw, because the catch block only logs.
        initAd();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
        // Releasing the presenter here ties the ad's lifetime to the dialog's.
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
        }
    }

    public AdDialog(@NonNull Context context) {
        super(context);
    }

    public AdDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * The width is given in dp and scaled by screen density: for example, 300 at density 3.0 gives
     * a 900 px window. Height wraps the content and the window is centred.
     */
    public AdDialog(Context context, View view, int width) {
        super(context, R.style.DialogActivityTheme);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (width * getDensity(context));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    private void initAd() {
        int tu = getTu();
        // A zero id means no ad unit, so no presenter is created.
        if (tu != 0) {
            rewardAdPresenter = new RewardAdPresenter(getContext(), tu, new IRewardPopListener() {
                // Set by onReward and read in onAdClose, so a close without a reward does not
                // reach onAdClosed. It is reset after use so the next close must be rewarded
                // again.
                private boolean mRewarded;

                @Override
                public void onFetchAdSuccess(IMaterial material) {

                }

                @Override
                public void onFetchAdFailed() {
                    onAdFailed();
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
                    if (mRewarded) {
                        mRewarded = false;
                        onAdClosed();
                    }
                }

                @Override
                public void onAdDisable() {

                }

                @Override
                public void onReward() {
                    mRewarded = true;
                }
            });
        }
    }

    protected void onAdClosed() {

    }

    protected void onAdFailed() {

    }

    /**
     * Subclasses override this to supply an ad unit id; 0 disables the ad.
     */
    protected int getTu() {
        return 0;
    }
}
