/*
 * Shows rewarded (incentive) ads with a loading dialog and passes their events to an optional
 * IRewardPopListener. startRewardAD lets RiskControlUtil pick the slot id. showRewardAd then
 * checks that ads are on and the network is up, uses a preloaded ad from AdPreloadManager if there
 * is one, or else requests material. Finally showReward asks Carrack to play the incentive
 * material. Reward, click, close, shown and video-complete events reach the listener, and clicks
 * and closes are also recorded. onDestroy releases the material and clears the listener, dialog
 * and context.
 */
package com.daltedex.module_idiomhero.commercial.ads.presenter;

import android.content.Context;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.commercial.RiskControlUtil;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.crosswords.dialog.AbsLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.preload.AdPreloadManager;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IIncentiveVideoListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.OnMaterialShownListener;

import java.util.HashMap;

public class RewardAdPresenter extends AbsAdPresenter {

    private static final String TAG = "RewardAdPresenter";
    private Context mContext;
    /**
     * This field hides the inherited mTu: the constructor, getTu and onDestroy use this copy,
     * while the base class's prefetchTu writes the other one.
     */
    private int mTu;
    private IRewardPopListener mListener;
    private AbsLoadingDialog mLoadingDialog;

    public RewardAdPresenter(Context context, int tu) {
        this(context, tu, null);
    }

    public RewardAdPresenter(Context context, int tu, IRewardPopListener listener) {
        this.mContext = context;
        this.mTu = tu;
        this.mListener = listener;
        // Same default loading dialog as the popup presenter; setLoadingDialog can swap it, or set
        // null so that no loading is shown.
        this.mLoadingDialog = new AdLoadingDialog(context);
    }

    public void setLoadingDialog(AbsLoadingDialog loadingDialog) {
        this.mLoadingDialog = loadingDialog;
    }

    public int getTu() {
        return mTu;
    }

    private void showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.showLoading();
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        destroyAd(mTu);
        mListener = null;
        mLoadingDialog = null;
        mContext = null;
    }

    public void startRewardAD() {
        // The slot id actually shown is whatever RiskControlUtil.checkRewardShowType returns for
        // mTu; if it returns 0, the call ends with no callback.
        showRewardAd(RiskControlUtil.checkRewardShowType(mTu), null);
    }

    private void showRewardAd(final int tu, HashMap<String, Object> hashMap) {
        Log.i(TAG, String.format("showRewardAd tu: %s", tu));
        if (tu == 0) {
            return;
        }
        if (!AdUtils.isAdOpen()) {
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return;
        }

        // Without a connection, the user sees a centered toast and the listener gets
        // onFetchAdFailed before any preload or request is tried.
        if (!NetworkUtil.isConnected(mContext)) {
            ToastUtil.showMessageInCenter(mContext, "网络异常，请稍候重试");
            if (mListener != null) {
                mListener.onFetchAdFailed();
            }
            return;
        }
        // Preloads come from AdPreloadManager, not the base mPrefetchAd flag, and the preload is
        // marked consumed right after the show starts.
        if (AdPreloadManager.getInstance().isPreloadTu(tu)) {
            showReward(tu);
            AdPreloadManager.getInstance().consumePreload(tu);
        } else if (bbase.carrack().allowRequestMaterial()) {
            // The dialog stays up until the request finishes or fails, and both branches dismiss
            // it after reporting.
            showLoading();
            bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                @Override
                public void onFinished() {
                    Log.i(TAG, String.format("request ad onFinished, tu: %s", tu));
                    showReward(tu);
                    dismissLoading();
                }

                @Override
                public void onFailed() {
                    Log.i(TAG, String.format("request ad onFailed, tu: %s", tu));
                    if (mListener != null) {
                        mListener.onFetchAdFailed();
                    }
                    dismissLoading();
                }
            }, hashMap);
        } else {
            Log.i(TAG, String.format("not allow request, tu: %s", tu));
            if (mListener != null) {
                mListener.onFetchAdFailed();
            }
        }
    }

    private void showReward(final int tu) {
        // Any material from an earlier show is destroyed first, since mMaterial holds only one.
        if (mMaterial != null) {
            (bbase.carrack()).destroy(mMaterial);
        }

        (bbase.carrack()).showIncentive(tu, new IIncentiveMaterialListener() {
            // onReward is reached only through this callback, and the reward size and type are
            // ignored.
            public void onRewarded(float size, String type) {
                Log.i(TAG, "onRewarded : " + tu);
                if (mListener != null) {
                    mListener.onReward();
                }
            }

            // Dismissal is only logged; the listener learns of the close through onMaterialClose.
            public void onDismissed() {
                Log.i(TAG, "onDismissed : " + tu);
            }
        }, new OnMaterialClickListener() {
            public void onMaterialClick() {
                Log.i(TAG, "onMaterialClick : " + tu);
                bbase.usage().recordADClick(tu, null, null);
                if (mListener != null) {
                    mListener.onAdClick();
                }
            }
        }, new OnMaterialCloseListener() {
            public void onMaterialClose() {
                Log.i(TAG, "onMaterialClose : " + tu);
                bbase.usage().recordADClose(tu, null, null);
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }
        }, new CarrackManager.OnIncentiveMaterialFetchCallback() {
            @Override
            public void onFailed() {
                Log.i(TAG, "onFailed : " + tu);
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }

            @Override
            public void onSuccess(IIncentiveMaterial incentiveMaterial) {
                Log.i(TAG, "onSuccess : " + tu);
                // Stored so it can be destroyed later; the listener is given null, not the
                // material.
                mMaterial = incentiveMaterial;
                if (mListener != null) {
                    mListener.onFetchAdSuccess(null);
                }
            }
        }, new OnMaterialShownListener() {
            @Override
            public void onMaterialShown() {
                Log.i(TAG, "onMaterialShown : " + tu);
                if (mListener != null) {
                    mListener.onAdShow();
                }
            }
        }, new IIncentiveVideoListener() {
            // Video completion is reported separately from the reward, which arrives through
            // onRewarded.
            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete : " + tu);
                if (mListener != null) {
                    mListener.onVideoComplete();
                }
            }
        });
    }
}
