/*
 * Callbacks that report whether fetching an ad material failed or succeeded.
 */
package com.daltedex.module_idiomhero.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

public interface IFetchAdListener {

    void onFetchAdFailed();

    void onFetchAdSuccess(IMaterial material);
}
