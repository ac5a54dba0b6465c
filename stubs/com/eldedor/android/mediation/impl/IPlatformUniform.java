// Stand-in for the ad SDK's platform layer (com.eldedor.android.mediation.impl): the SDK is not in the repo; it mediates the platforms of this repo locally, with no network.
package com.eldedor.android.mediation.impl;

/** What the SDK shares with the platforms it starts; the stand-in shares nothing (null). */
public interface IPlatformUniform {
}
