// Stand-in for the maker's bbase ad manager (com.daltedex.business.func.carrack): the SDK is not in the repo; ads here are local, with no network.
package com.daltedex.business.func.carrack;

import com.eldedor.android.mediation.api.IMaterial;

/** Base of the stand-in's materials: the slot it was made for and whether it is destroyed. */
abstract class Material implements IMaterial {
    private final int mTu;
    private volatile boolean mDestroyed;

    Material(int tu) {
        mTu = tu;
    }

    @Override
    public int getMediationSpace() {
        return mTu;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
    }

    boolean isDestroyed() {
        return mDestroyed;
    }
}
