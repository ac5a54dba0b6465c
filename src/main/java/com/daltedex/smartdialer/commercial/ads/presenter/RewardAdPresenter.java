/*
 * Shows a rewarded (incentive) ad for an ad unit number and passes the mediation callbacks on to
 * an IRewardPopListener. showRewardAd goes straight to showReward when the inherited mPrefetchAd
 * flag is set and the requested unit equals mTu. Otherwise it first asks bbase.carrack() to
 * request material, and it shows the ad only once that load finishes. showReward destroys any
 * material kept from a previous show, then registers six callbacks with showIncentive. The
 * fetch-success callback stores the new material in mMaterial so that the next show can destroy
 * it. Every forwarded callback checks the listener for null first, so callers may pass null.
 */
package com.daltedex.smartdialer.commercial.ads.presenter;

import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.smartdialer.commercial.ads.listener.IRewardPopListener;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IIncentiveVideoListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.OnMaterialShownListener;

import java.util.HashMap;

public class RewardAdPresenter extends AbsAdPresenter {
    /**
     * Ad unit set at construction; it stays 0 with the no-arg constructor.
     */
    private int mTu;

    public RewardAdPresenter(final int tu) {
        mTu = tu;
    }

    /**
     * With this constructor mTu stays 0, so the one-argument showRewardAd does nothing and callers
     * must use the three-argument overload.
     */
    public RewardAdPresenter() {
    }

    public void showRewardAd(IRewardPopListener listener) {
        // Zero means no unit was configured; it returns without telling the listener anything.
        if (mTu == 0) {
            return;
        }
        showRewardAd(mTu, listener, null);
    }

    public void showRewardAd(final int tu, IRewardPopListener listener, HashMap<String, Object> customAdKeyMap) {
        // The request is skipped only when prefetching is on and the units match: with mTu 5 and
        // tu 7, a request is still made even if prefetching is on.
        if (mPrefetchAd && mTu == tu) {
            showReward(tu, listener);
        } else {
            // If requesting is not allowed, the listener gets onFetchAdFailed at once and no
            // request is made.
            if (bbase.carrack().allowRequestMaterial()) {
                // customAdKeyMap goes along with the request unchanged; the one-argument overload
                // passes null.
                bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                    @Override
                    public void onFinished() {
                        // A load that succeeds here can still end in onFetchAdFailed if the fetch
                        // inside showReward fails.
                        showReward(tu, listener);
                    }

                    @Override
                    public void onFailed() {
                        if (listener != null) {
                            listener.onFetchAdFailed();
                        }
                    }
                }, customAdKeyMap);
            } else {
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }
        }
    }

    private void showReward(final int tu, IRewardPopListener listener) {
        // Releases the material from the previous show before a new one is fetched; onSuccess
        // below replaces it.
        if (mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
        }
        bbase.carrack().showIncentive(tu, new IIncentiveMaterialListener() {
            @Override
            public void onRewarded(float rewardAmount, String rewardType) {
                Log.i(RewardAdPresenter.class.getSimpleName(), "onRewarded : " + tu);
                if (listener != null) {
                    // The reward amount and type are dropped; the listener only learns that a
                    // reward happened.
                    listener.onReward();
                }
            }

            @Override
            public void onDismissed() {
                Log.i(RewardAdPresenter.class.getSimpleName(), "onDismissed : " + tu);
            }
        }, new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {//点击广告
                Log.i(RewardAdPresenter.class.getSimpleName(), "onMaterialClick : " + tu);
                // Clicks and closes are recorded in usage statistics under tu before the listener
                // is told.
                bbase.usage().recordADClick(tu, null, null);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        }, new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {  //关闭广告
                Log.i(RewardAdPresenter.class.getSimpleName(), "onMaterialClose : " + tu);
                bbase.usage().recordADClose(tu, null, null);
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        }, new CarrackManager.OnIncentiveMaterialFetchCallback() {
            @Override
            public void onFailed() {
                Log.i(RewardAdPresenter.class.getSimpleName(), "onFailed : " + tu);
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }

            @Override
            public void onSuccess(IIncentiveMaterial incentiveMaterial) {
                Log.i(RewardAdPresenter.class.getSimpleName(), "onSuccess : " + tu);
                // Kept so that the next showReward call destroys it.
                mMaterial = incentiveMaterial;
                if (listener != null) {
                    // No material details reach the listener; the success callback always gets
                    // null.
                    listener.onFetchAdSuccess(null);
                }
            }
        }, new OnMaterialShownListener() {
            @Override
            public void onMaterialShown() {
                Log.i(RewardAdPresenter.class.getSimpleName(), "onMaterialShown : " + tu);
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        }, new IIncentiveVideoListener() {
            @Override
            public void onVideoComplete() {
                Log.i(RewardAdPresenter.class.getSimpleName(), "onVideoComplete : " + tu);
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        });
    }

}
