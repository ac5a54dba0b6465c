// Stand-in for the ad SDK's tracking layer (com.eldedor.android.mediation.tracking): the SDK is not in the repo.
package com.eldedor.android.mediation.tracking;

/** A platform's ad-tracking helpers; a platform may give none. */
public interface IAdmUtils {
}
