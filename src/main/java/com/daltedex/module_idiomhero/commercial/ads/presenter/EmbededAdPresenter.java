/*
 * Shows embedded ads for one slot id. showEmbededAd reuses a finished prefetch when mPrefetchAd is
 * set and otherwise requests material first. Both paths reach the private showEmbeded, which has
 * Carrack fetch and render into an AdContainer and keeps the result in mMaterial. The public
 * showEmbeded instead renders a material the caller already holds into a custom view, and
 * fetchMaterail takes one straight from Carrack. onDestroy releases the stored material through
 * destroyAd.
 */
package com.daltedex.module_idiomhero.commercial.ads.presenter;

import android.util.Log;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.utils.Utils;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.model.UnifySize;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;

import java.util.HashMap;

public class EmbededAdPresenter extends AbsAdPresenter {

    private UnifySize mUnifySize;

    private ICustomMaterialView mCustomMaterialView;
    private BBaseMaterialViewCompat mMaterailViewCompat;

    public EmbededAdPresenter(int tu) {
        this.mTu = tu;
    }


    @Override
    public void onDestroy() {
        destroyAd(mTu);
    }

    /**
     * 需要在前置加载前进行设置
     */
    public void setupUnifiedData(int tu, UnifySize unifySize) {
        // A height of 0, as left by the one-argument UnifySize constructor, selects width-only
        // sizing; for example, UnifySize(300f) leads to setTemplateSize(tu, 300f).
        if (unifySize.height == 0) {
            bbase.carrack().setTemplateSize(tu, unifySize.width);
        } else {
            bbase.carrack().setTemplateSize(tu, unifySize.width, unifySize.height);
        }

    }

    /**
     * Reports through the listener: onAdDisable when ads are off, onFetchAdFailed when requesting
     * is blocked or fails, and otherwise whatever the private showEmbeded reports.
     */
    public void showEmbededAd(final AdContainer adContainer, final ICustomMaterialView adCustomMaterialView, final IAdListener listener) {
        if (!AdUtils.isAdOpen()) {
            if (listener != null) {
                listener.onAdDisable();
            }
            return;
        }
        // The prefetched path skips the request and renders from the load that prefetchTu already
        // finished.
        if (mPrefetchAd) {
            showEmbeded(mTu, adContainer, adCustomMaterialView, listener);
        } else if (bbase.carrack().allowRequestMaterial()) {
            // An empty extras map is sent here, whereas prefetchTu may send null.
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            bbase.carrack().requestMaterialBySourceName(mTu, new LoadMaterialCallBack() {
                @Override
                public void onFinished() {
                    showEmbeded(mTu, adContainer, adCustomMaterialView, listener);
                }

                @Override
                public void onFailed() {
                    if (listener != null) {
                        listener.onFetchAdFailed();
                    }
                }
            }, hashMap);
        } else {
            if (listener != null) {
                listener.onFetchAdFailed();
            }
        }
    }


    /**
     * Renders a material the caller already has into its own view. mMaterial is replaced before
     * the null check, so a null argument clears the stored material and reports onFetchAdFailed.
     */
    public void showEmbeded(final IEmbeddedMaterial embeddedMaterial, final BBaseMaterialViewCompat compat, final ICustomMaterialView view, final IAdListener listener) {
        if (!AdUtils.isAdOpen()) {
            if (listener != null) {
                listener.onAdDisable();
            }
            return;
        }
        if (mMaterial != null) {
            IMaterial previousMaterial = mMaterial;
        }
        mMaterial = embeddedMaterial;

        // The guid is the MD5 of the token, a fixed tag and the current milliseconds, and it tags
        // the shown record below.
        final String guid = Utils.getStringMD5(bbase.getToken() + "showEmbeddedUseCustom" + System.currentTimeMillis());
        if (embeddedMaterial == null) {
            if (listener != null) {
                listener.onFetchAdFailed();
            }
            return;
        }

        try {
            // An Android view can have only one parent, so the root view is detached from any
            // earlier container before Carrack attaches it again.
            if (view.getRootView().getParent() != null) {
                ((ViewGroup) view.getRootView().getParent()).removeView(view.getRootView());
            }

            bbase.carrack().showEmbeddedUseBBase(embeddedMaterial, compat, view, new OnMaterialClickListener() {
                @Override
                public void onMaterialClick() {
                    bbase.usage().recordADClick(embeddedMaterial.getMediationSpace(), null, null);
                    if (listener != null)
                        listener.onAdClick();
                }
            });
            // The shown event is recorded and success is reported right after the render call,
            // using the material's own mediation space rather than mTu.
            bbase.usage().recordADShown(embeddedMaterial.getMediationSpace(), guid, null);
            if (listener != null) {
                listener.onFetchAdSuccess(embeddedMaterial);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from detaching or rendering is only printed, and the
            // listener then gets no callback.
            e.printStackTrace();
        }

    }


    /**
     * Carrack fetches and renders into adContainer in one call. The material arrives in onSuccess,
     * where it is stored so that destroyAd can release it later.
     */
    private void showEmbeded(final int tu, final AdContainer adContainer, final ICustomMaterialView adCustomMaterialView, final IAdListener listener) {
        if (!AdUtils.isAdOpen()) {
            if (listener != null) {
                listener.onAdDisable();
            }
            return;
        }

        IMaterial previousMaterial = this.mMaterial;

        bbase.carrack().showEmbeddedUseBBase(tu, adContainer, adCustomMaterialView, new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {
                bbase.usage().recordADClick(tu, null, null);
                if (listener != null)
                    listener.onAdClick();
            }
        }, new CarrackManager.OnEmbeddedMaterialFetchCallback() {

            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }

            @Override
            public void onSuccess(IEmbeddedMaterial embeddedMaterial) {
                Log.i(EmbededAdPresenter.class.getSimpleName(), "fetch ad success : " + tu);

                mMaterial = embeddedMaterial;
                if (listener != null) {
                    listener.onFetchAdSuccess(embeddedMaterial);
                }
            }
        });
    }


    /**
     * Takes a ready embedded material from Carrack without a request. If none is ready, it returns
     * the previously stored material, which may be null.
     */
    public IEmbeddedMaterial fetchMaterail(int tu) {
        IEmbeddedMaterial ads = bbase.carrack().fetchEmbeddedMaterial(tu);
        if (ads != null) {
            mMaterial = ads;
        }
        return (IEmbeddedMaterial) mMaterial;
    }

}
