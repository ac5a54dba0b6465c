/*
 * Shows embedded ads through the carrack manager. showEmbededAd reuses the prefetched slot when
 * the base class finished prefetching the same tu; otherwise it requests material when allowed and
 * shows it once loaded, or it reports failure. The private showEmbeded hands the container and
 * custom view to the carrack, stores the fetched material and relays clicks and results. The
 * public showEmbeded takes material already in hand, detaches the custom root view from any old
 * parent, and records the show itself. fetchMaterail pulls material without showing it.
 */
package com.daltedex.smartdialer.commercial.ads.presenter;

import android.util.Log;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.utils.Utils;
import com.daltedex.smartdialer.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.model.UnifySize;
import com.daltedex.smartdialer.commercial.ads.view.AdContainer;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;

import java.util.HashMap;

public class EmbededAdPresenter extends AbsAdPresenter {

    private ICustomMaterialView mCustomMaterialView;
    private BBaseMaterialViewCompat mMaterailViewCompat;
    private UnifySize mUnifySize;

    public void setupUnifiedData(int tu, UnifySize unifySize) {
        // A height of 0 selects the width-only template size call, and a null unifySize throws
        // NullPointerException here.
        if (unifySize.height == 0) {
            bbase.carrack().setTemplateSize(tu, unifySize.width);
        } else {
            bbase.carrack().setTemplateSize(tu, unifySize.width, unifySize.height);
        }
    }

    public void showEmbededAd(final int tu, final AdContainer adContainer,
                              final ICustomMaterialView adCustomMaterialView, final IAdListener listener) {

        // Both conditions are needed, because the flag alone could come from a prefetch of a
        // different tu.
        if (mPrefetchAd && mTu == tu) {
            showEmbeded(tu, adContainer, adCustomMaterialView, listener);
        } else if (bbase.carrack().allowRequestMaterial()) {
            // An empty, non-null params map is sent here, unlike the null map the base prefetch
            // sends when no pf log is set.
            final HashMap<String, Object> params = new HashMap<>();
            bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                @Override
                public void onFinished() {
                    showEmbeded(tu, adContainer, adCustomMaterialView, listener);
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

    public void showEmbeded(final IEmbeddedMaterial iEmbeddedMaterial, final BBaseMaterialViewCompat mMaterailViewCompat, ICustomMaterialView adCustomMaterialView, final IAdListener listener) {

        if (mMaterial != null) {
            IMaterial unifyMaterial = mMaterial;
        }
        // mMaterial is replaced before the null check, so a null argument clears the held material
        // and also reports failure.
        mMaterial = iEmbeddedMaterial;

        // The id is built once from the token, a label and the current time, and is reused for the
        // shown record below.
        String id = Utils.getStringMD5(bbase.getToken() + "showEmbeddedUseCustom" + System.currentTimeMillis());
        if (null == iEmbeddedMaterial) {
            if (null != listener) {
                listener.onFetchAdFailed();
            }
            return;
        }


        try {
            // A view can have only one parent, and Android throws IllegalStateException when a
            // view that already has a parent is added, so the root is detached from any previous
            // parent first.
            if (adCustomMaterialView.getRootView().getParent() != null) {
                ((ViewGroup) adCustomMaterialView.getRootView().getParent()).removeView(adCustomMaterialView.getRootView());
            }

            bbase.carrack().showEmbeddedUseBBase(iEmbeddedMaterial, mMaterailViewCompat, adCustomMaterialView, new OnMaterialClickListener() {
                @Override
                public void onMaterialClick() {
                    // Clicks on this path are recorded under the material's mediation space, not
                    // under a tu.
                    bbase.usage().recordADClick(iEmbeddedMaterial.getMediationSpace(), null, null);
                    if (null != listener) {
                        listener.onAdClick();
                    }
                }
            });

            // The show is recorded and success is reported as soon as the call returns, without
            // waiting for a callback.
            bbase.usage().recordADShown(iEmbeddedMaterial.getMediationSpace(), id, null);
            if (null != listener) {
                listener.onFetchAdSuccess(iEmbeddedMaterial);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    private void showEmbeded(final int tu, final AdContainer adContainer,
                             final ICustomMaterialView adCustomMaterialView, final IAdListener listener) {
        if (mMaterial != null) {
            IMaterial unifyMaterial = mMaterial;
        }
        // On this path the carrack fetches and shows the material itself, and this class records
        // only clicks, not the show.
        bbase.carrack().showEmbeddedUseBBase(tu, adContainer, adCustomMaterialView, new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {
                bbase.usage().recordADClick(tu, null, null);
                if (null != listener) {
                    listener.onAdClick();
                }
            }
        }, new CarrackManager.OnEmbeddedMaterialFetchCallback() {
            @Override
            public void onFailed() {
                if (null != listener) {
                    listener.onFetchAdFailed();
                }
            }

            @Override
            public void onSuccess(IEmbeddedMaterial materail) {
                Log.i(EmbededAdPresenter.class.getSimpleName(), "fetch ad success : " + tu);
                // Kept so that destroyAd can later pass it to the carrack.
                mMaterial = materail;
                if (null != listener) {
                    listener.onFetchAdSuccess(materail);
                }
            }
        });
    }

    public IEmbeddedMaterial fetchMaterail(int tu) {
        // A null result keeps the previously held material, so the return is an older material or
        // null. Every assignment to mMaterial in this class stores an embedded material.
        IEmbeddedMaterial materail = bbase.carrack().fetchEmbeddedMaterial(tu);
        if (materail != null) {
            mMaterial = materail;
        }
        return (IEmbeddedMaterial)mMaterial;
    }

}
