// Stand-in for the ad SDK's platform layer (com.eldedor.android.mediation.impl): the SDK is not in the repo; it mediates the platforms of this repo locally, with no network.
package com.eldedor.android.mediation.impl;

import android.content.Context;

import java.util.List;

/**
 * One load of a platform for a placement of the ad config. The platform answers requestMediation
 * with onLoadSucceed or onLoadFailed; the SDK hands that on to the request of the app.
 */
public abstract class LoadImpl {
    protected String mPlacement;
    private int mSpace;
    private LoadListener mListener;

    public LoadImpl(int placementIndex, String placementId, IMaterialLoaderType loaderType) {
        mPlacement = placementId;
    }

    /** Where the SDK takes the result of a load. */
    public interface LoadListener {
        void onLoaded(List<? extends MaterialImpl> materials);

        void onFailed(String reason);
    }

    /** Loads up to count materials for the ad slot (tu) space; the result goes to listener. */
    public void load(Context context, int space, int count, LoadListener listener) {
        mSpace = space;
        mListener = listener;
        requestMediation(context, count);
    }

    public abstract void requestMediation(Context context, int count);

    public abstract long getMaxTimeOutTime();

    public abstract int getSSPId();

    public abstract void onTimeOut();

    public abstract boolean supportTimeOut();

    public boolean supportEcpmUpdate() {
        return false;
    }

    protected void onLoadSucceed(List<? extends MaterialImpl> materials) {
        for (MaterialImpl material : materials) {
            material.mSpace = mSpace;
            material.placement = mPlacement;
        }
        mListener.onLoaded(materials);
    }

    protected void onLoadFailed(String reason) {
        mListener.onFailed(reason);
    }
}
