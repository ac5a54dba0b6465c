// Stand-in for the ad SDK's public API (com.eldedor.android.mediation.api): the SDK is not in the repo; ads here are a local stand-in with no network.
package com.eldedor.android.mediation.api;

/** The video or image view of an ad platform (SSP); a material may have none. */
public interface ISSPMedia {
}
