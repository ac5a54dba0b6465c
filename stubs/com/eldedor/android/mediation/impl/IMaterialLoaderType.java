// Stand-in for the ad SDK's platform layer (com.eldedor.android.mediation.impl): the SDK is not in the repo; it mediates the platforms of this repo locally, with no network.
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

/** One kind of loader a platform offers; it makes a loader for a placement of the ad config. */
public interface IMaterialLoaderType {

    LoadImpl createLoadImpl(int id, String placement, StripSize size);
}
