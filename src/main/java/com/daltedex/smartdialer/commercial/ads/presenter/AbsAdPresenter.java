/*
 * Base for ad presenters that share one prefetch slot. prefetchTu records the tu, clears the
 * prefetched flag, and asks the carrack manager whether loading is possible before it requests
 * material. Only a finished request sets mPrefetchAd, and subclasses check it together with mTu so
 * they skip a second request when showing the same tu. Every refusal or error path reports
 * onFetchAdFailed, and success reports onFetchAdSuccess with a null material. destroyAd,
 * enableFunctionConfig and recordAdClose forward to the carrack and usage services for a given tu.
 */
package com.daltedex.smartdialer.commercial.ads.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.utils.Utils;
import com.daltedex.module_idiomhero.commercial.ads.listener.IFetchAdListener;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

import java.util.HashMap;

public abstract class AbsAdPresenter {
    /**
     * Material last shown or fetched by a subclass. destroyAd passes it to carrack().destroy but
     * does not clear the field.
     */
    IMaterial mMaterial;
    int mTu;
    boolean mPrefetchAd;
    String mPfLog;

    public void prefetchTu(final int tu, final IFetchAdListener listener) {
        // Set before the asynchronous check, so a later prefetch for another tu replaces it while
        // this one is pending, and the callback requests mTu rather than the tu argument.
        mTu = tu;
        mPrefetchAd = false;
        bbase.carrack().checkCanLoad(new CarrackManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                // If requests are not allowed, the listener is told the fetch failed, as it is on a
                // token failure or error.
                if (bbase.carrack().allowRequestMaterial()) {
                    HashMap<String, Object> params = new HashMap<>();
                    // An empty or null pf log sends a null params map rather than an empty one.
                    if (TextUtils.isEmpty(mPfLog)){
                        params = null;
                        Log.i("pf_log_info_1","pf=null");
                    }else {
                        params.put("pf_log", mPfLog);
                        Log.i("pf_log_info_1",mPfLog);
                    }
                    bbase.carrack().requestMaterialBySourceName(mTu, new LoadMaterialCallBack() {
                        @Override
                        public void onFinished() {
                            // Only prefetchTu clears this flag again, so it stays true after the
                            // prefetched ad is shown.
                            mPrefetchAd = true;
                            if (null != listener) {
                                listener.onFetchAdSuccess(null);
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (null != listener) {
                                listener.onFetchAdFailed();
                            }
                        }
                    },params);
                } else if (null != listener) {
                    listener.onFetchAdFailed();
                }
            }

            @Override
            public void OnTokenFail() {
                if (null != listener) {
                    listener.onFetchAdFailed();
                }
            }

            @Override
            public void OnError() {
                if (null != listener) {
                    listener.onFetchAdFailed();
                }
            }
        });
    }

    public void setPfLog(String pfLog){
        mPfLog = pfLog;
    }

    public void triggerAd(int tu) {

    }

    public void destroyAd(int tu) {
        if (null != mMaterial) {
            bbase.carrack().destroy(mMaterial);
        }
        // finish is called for the tu even when no material is held.
        bbase.carrack().finish(tu);
    }

    public void enableFunctionConfig(int tu) {
        bbase.carrack().setNeedFunctionConfig(tu, true);
    }

    public void recordAdClose(int tu) {
        // The id hashes the token, a fixed label and the current time in milliseconds, so calls
        // made in different milliseconds get different ids.
        String id = Utils.getStringMD5(bbase.getToken() + "closeAdUseCustom" + System.currentTimeMillis());
        bbase.usage().recordADClose(tu, id, null);
    }
}
