/*
 * Base for ad presenters that prefetch material for a slot id (tu) through the Carrack manager and
 * release it afterwards. prefetchTu records the tu and clears mPrefetchAd. It then checks that a
 * load is allowed, requests material and sets mPrefetchAd once the request finishes, and
 * subclasses read that flag and mMaterial to decide whether to show at once. destroyAd releases
 * the stored material and finishes the slot, and recordAdClose logs a close with a generated guid.
 */
package com.daltedex.module_idiomhero.commercial.ads.presenter;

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
     * Slot id used by prefetchTu's request; the embedded and popup presenters also set it in their
     * constructors.
     */
    protected int mTu;
    IMaterial mMaterial;
    String mPfLog;

    /**
     * True only after a prefetch request finishes; prefetchTu resets it to false first, so a
     * failed or pending prefetch leaves it false.
     */
    boolean mPrefetchAd;

    public abstract void onDestroy();

    public void triggerAd(int tu) {

    }

    public void prefetchTu(final int tu, final IFetchAdListener listener) {
        this.mTu = tu;
        mPrefetchAd = false;
        bbase.carrack().checkCanLoad(new CarrackManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnTokenFail() {
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }

            @Override
            public void OnError() {
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }

            @Override
            public void OnSuccess() {
                // The Carrack token check can pass while requests are still disallowed; in that
                // case, and on token failure or error, the listener is told the fetch failed.
                if (bbase.carrack().allowRequestMaterial()) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    // A null or empty pf log sends a null extras map rather than an empty one.
                    if (TextUtils.isEmpty(mPfLog)) {
                        hashMap = null;
                        Log.i("pf_log_info_1", "pf=null");
                    } else {
                        hashMap.put("pf_log", mPfLog);
                        Log.i("pf_log_info_1", mPfLog);
                    }
                    bbase.carrack().requestMaterialBySourceName(mTu, new LoadMaterialCallBack() {
                        @Override
                        public void onFinished() {
                            mPrefetchAd = true;
                            if (listener != null) {
                                // Success passes null, not a material, so callers get no material
                                // from a prefetch.
                                listener.onFetchAdSuccess(null);
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (listener != null) {
                                listener.onFetchAdFailed();
                            }
                        }
                    }, hashMap);
                } else if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }
        });

    }

    public void setPfLog(String pfLog) {
        this.mPfLog = pfLog;
    }


    /**
     * Destroys the stored material if there is one, then finishes the slot in every case, even
     * when nothing was loaded.
     */
    protected void destroyAd(int tu) {
        if (mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
        }
        bbase.carrack().finish(tu);
    }


    /**
     * 启用广告开关与频控
     */
    public void enableFunctionConfig(int tu) {
        bbase.carrack().setNeedFunctionConfig(tu, true);
    }


    public void recordAdClose(int tu) {
        // The guid is the MD5 of the token, a fixed tag and the current time in milliseconds, so
        // each close gets its own id.
        String guid = Utils.getStringMD5(bbase.getToken() + "closeAdUseCustom" + System.currentTimeMillis());
        bbase.usage().recordADClose(tu, guid, null);
    }
}
