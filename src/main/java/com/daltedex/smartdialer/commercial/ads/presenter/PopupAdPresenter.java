/*
 * Shows popup ads through the carrack manager on the same path as the embedded presenter: it uses
 * the prefetched slot when it matches the tu, otherwise requests material with the caller's params
 * when allowed, or reports failure. showPopup first passes any held material to carrack().destroy,
 * then asks the carrack to fetch and show a popup. It records clicks and closes under the tu and
 * relays each event to the IRewardPopListener. A successful fetch stores the popup material in
 * mMaterial and reports success with a null material.
 */
package com.daltedex.smartdialer.commercial.ads.presenter;

import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.smartdialer.commercial.ads.listener.IRewardPopListener;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import java.util.HashMap;

public class PopupAdPresenter extends AbsAdPresenter {

    public void showPopupAd(final int tu, final IRewardPopListener listener, HashMap<String, Object> params) {
        // params is used only on a fresh request, and the prefetched path ignores it.
        if (mPrefetchAd && mTu == tu) {
            showPopup(tu, listener);
        } else if (bbase.carrack().allowRequestMaterial()) {
            bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                @Override
                public void onFinished() {
                    showPopup(tu, listener);
                }

                @Override
                public void onFailed() {
                    if (null != listener) {
                        listener.onFetchAdFailed();
                    }
                }
            }, params);
        } else if (null != listener) {
            listener.onFetchAdFailed();
        }
    }

    private void showPopup(final int tu, final IRewardPopListener listener) {
        // mMaterial is not cleared here, so after a failed fetch it still refers to the material
        // that was just destroyed.
        if (null != mMaterial) {
            bbase.carrack().destroy(mMaterial);
        }

        bbase.carrack().showMaterialByPopup(tu,
                new OnMaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        Log.i(RewardAdPresenter.class.getSimpleName(), "onMaterialClick : " + tu);
                        bbase.usage().recordADClick(tu, null, null);
                        if (null != listener) {
                            listener.onAdClick();
                        }
                    }
                }, new OnMaterialCloseListener() {
                    @Override
                    public void onMaterialClose() {
                        Log.i(RewardAdPresenter.class.getSimpleName(), "onMaterialClose : " + tu);
                        // Closes are recorded here with a null id, whereas recordAdClose in the
                        // base class builds an MD5 id.
                        bbase.usage().recordADClose(tu, null, null);
                        if (null != listener) {
                            listener.onAdClose();
                        }
                    }
                }, new CarrackManager.OnPopupMaterialFetchCallback() {
                    @Override
                    public void onFailed() {
                        Log.i(RewardAdPresenter.class.getSimpleName(), "onFailed : " + tu);
                        if (null != listener) {
                            listener.onFetchAdFailed();
                        }
                    }

                    @Override
                    public void onSuccess(IPopupMaterial materail) {
                        Log.i(RewardAdPresenter.class.getSimpleName(), "onSuccess : " + tu);
                        mMaterial = materail;
                        if (null != listener) {
                            // Success is reported with null, so listeners cannot use the material
                            // argument, and the material is kept in mMaterial instead.
                            listener.onFetchAdSuccess(null);
                        }
                    }
                });
    }
}
