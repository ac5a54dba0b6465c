/*
 * Callbacks reporting whether an ad material fetch succeeded, with the material on success.
 */
package com.daltedex.smartdialer.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

public interface IFetchAdListener {
    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();
}
