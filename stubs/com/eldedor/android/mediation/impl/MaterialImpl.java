// Stand-in for the ad SDK's platform layer (com.eldedor.android.mediation.impl): the SDK is not in the repo; it mediates the platforms of this repo locally, with no network.
package com.eldedor.android.mediation.impl;

import android.util.Log;

import com.eldedor.android.mediation.api.IAppDownloadListener;
import com.eldedor.android.mediation.api.IMaterial;

/** Base of the platforms' materials: the slot and placement it was loaded for. */
public abstract class MaterialImpl implements IMaterial {
    /** Its place in the list its load gave. */
    public int sequence;
    protected String placement;
    int mSpace;

    @Override
    public int getMediationSpace() {
        return mSpace;
    }

    /** The app's listener for the state of the promoted app; the app here sets none. */
    public IAppDownloadListener getAppDownloadListener() {
        return null;
    }

    /** The platform reports that the material was shown. */
    public void onSSPShown() {
        Log.i("MaterialImpl", "shown, tu=" + mSpace + " placement=" + placement);
    }
}
