// Stand-in for the ad SDK's public API (com.eldedor.android.mediation.api): the SDK is not in the repo; ads here are a local stand-in with no network.
package com.eldedor.android.mediation.api;

/** One ad fetched for an ad slot (tu). */
public interface IMaterial {

    /** The ad slot (tu) this material was fetched for. */
    int getMediationSpace();

    /** Releases the material; it is not shown again. */
    void destroy();
}
