/*
 * Shows popup ads for one slot id, with a loading dialog while material is requested. startPopupAD
 * calls showPopupAd, which either shows at once after a matching prefetch or requests material
 * with the dialog up. showPopup then asks Carrack to display the popup and stores the fetched
 * material. Results, clicks and closes go to the optional IRewardPopListener, and clicks and
 * closes are also recorded in usage stats. onDestroy releases the material and drops the listener,
 * dialog and context.
 */
package com.daltedex.module_idiomhero.commercial.ads.presenter;

import android.content.Context;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.crosswords.dialog.AbsLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;

import java.util.HashMap;

public class PopupAdPresenter extends AbsAdPresenter {

    private static final String TAG = "PopupAdPresenter";
    private Context mContext;
    private IRewardPopListener mListener;
    private AbsLoadingDialog mLoadingDialog;

    public PopupAdPresenter(Context context, int tu) {
        this(context, tu, null);
    }

    public PopupAdPresenter(Context context, int tu, IRewardPopListener listener) {
        this.mContext = context;
        this.mTu = tu;
        this.mListener = listener;
        // A default AdLoadingDialog is created here; setLoadingDialog may replace it, or set null
        // so that no loading is shown.
        this.mLoadingDialog = new AdLoadingDialog(context);
    }

    public void setLoadingDialog(AbsLoadingDialog loadingDialog) {
        this.mLoadingDialog = loadingDialog;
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
        // After this, listener and dialog calls do nothing, because every use of them is
        // null-checked.
        destroyAd(mTu);
        mListener = null;
        mLoadingDialog = null;
        mContext = null;
    }

    public void startPopupAD() {
        showPopupAd(mTu, null);
    }

    private void showPopupAd(final int tu, HashMap<String, Object> hashMap) {
        // A slot id of 0 returns with no callback at all.
        if (tu == 0) {
            return;
        }
        if (!AdUtils.isAdOpen()) {
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return;
        }
        // A prefetch is reused only when it was made for this same slot id.
        if (this.mPrefetchAd && this.mTu == tu) {
            showPopup(tu);
        } else if (bbase.carrack().allowRequestMaterial()) {
            showLoading();
            bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                @Override
                public void onFinished() {
                    // The dialog is dismissed on both outcomes, after showPopup has been started
                    // or the failure has been reported.
                    showPopup(tu);
                    dismissLoading();
                }

                @Override
                public void onFailed() {
                    if (mListener != null) {
                        mListener.onFetchAdFailed();
                    }
                    dismissLoading();
                }
            }, hashMap);
        } else {
            // No loading dialog is shown when requesting is not allowed, so there is nothing to
            // dismiss.
            if (mListener != null) {
                mListener.onFetchAdFailed();
            }
        }
    }

    private void showPopup(final int tu) {
        // Releases the material from an earlier show before asking for a new one, since mMaterial
        // holds only one.
        if (mMaterial != null) {
            (bbase.carrack()).destroy(mMaterial);
        }

        (bbase.carrack()).showMaterialByPopup(tu, new OnMaterialClickListener() {
            public void onMaterialClick() {
                Log.i(TAG, "onMaterialClick : " + tu);
                bbase.usage().recordADClick(tu, null, null);
                if (mListener != null) {
                    mListener.onAdClick();
                }

            }
        }, new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
                Log.i(TAG, "onMaterialClose : " + tu);
                bbase.usage().recordADClose(tu, null, null);
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }
        }, new CarrackManager.OnPopupMaterialFetchCallback() {
            @Override
            public void onFailed() {
                Log.i(TAG, "onFailed : " + tu);
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }

            @Override
            public void onSuccess(IPopupMaterial popupMaterial) {
                Log.i(TAG, "onSuccess : " + tu);
                // Stored so that a later show or onDestroy can destroy it; the listener is given
                // null rather than the material.
                mMaterial = popupMaterial;
                if (mListener != null) {
                    mListener.onFetchAdSuccess(null);
                }

            }
        });
    }
}
