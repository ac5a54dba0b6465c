/*
 * Base dialog fragment that creates a reward-ad presenter in onCreate, using the ad unit from the
 * subclass's getTu, and turns the presenter's callbacks into overridable hooks. A failed fetch
 * shows a toast and calls onVideoFailed. A close after onReward, or a disabled ad, calls
 * onVideoClosed. A close before any reward calls onVideoFailed. The presenter exists from onCreate
 * until dismissal, when it is destroyed and cleared, so startRewardAD only works in that window.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.eldedor.android.mediation.api.IMaterial;

@SuppressWarnings("FieldCanBeLocal")
public abstract class AdDialogFragment extends DialogFragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses, which use it to show loading dialogs and toasts.
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Destroys the presenter once on the first dismiss, and nulls it so a second dismiss does
        // nothing.
        if (mAdHelper != null) {
            mAdHelper.onDestroy();
            mAdHelper = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRewardAd();
    }

    /**
     * Called from onCreate, before any subclass view exists, so the result must not depend on
     * views.
     */
    protected abstract int getTu();

    protected RewardAdPresenter mAdHelper;

    public void startRewardAD() {
        mAdHelper.startRewardAD();
    }

    private void initRewardAd() {
        mAdHelper = new RewardAdPresenter(getContext(), getTu(), new IRewardPopListener() {
            // Per-listener flag set by onReward and reset on close, so every ad must reward again
            // before its close counts as a success.
            private boolean mRewarded;

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessageInCenter(getContext(), "请求广告失败，请稍候重试");
                onVideoFailed();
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
            public void onReward() {
                mRewarded = true;
            }

            // Closing the ad after onReward and the ad being disabled both go through
            // onVideoClosed, so subclasses treat them the same and grant the reward either way. A
            // close before onReward grants nothing and goes through onVideoFailed, so subclasses
            // can unlock their input.
            @Override
            public void onAdClose() {
                if (mRewarded) {
                    mRewarded = false;
                    onVideoClosed();
                } else {
                    onVideoFailed();
                }
            }

            @Override
            public void onAdDisable() {
                onVideoClosed();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss, so showing it after the host's state is
        // saved does not throw.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    protected void onVideoClosed() {
    }

    protected void onVideoFull() {

    }

    protected void onVideoFailed() {

    }
}
