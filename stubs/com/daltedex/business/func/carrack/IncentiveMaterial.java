// Stand-in for the maker's bbase ad manager (com.daltedex.business.func.carrack): the SDK is not in the repo; ads here are local, with no network.
package com.daltedex.business.func.carrack;

import com.eldedor.android.mediation.api.IIncentiveMaterial;

class IncentiveMaterial extends Material implements IIncentiveMaterial {

    IncentiveMaterial(int tu) {
        super(tu);
    }
}
