// Stand-in for the ad SDK's public API (com.eldedor.android.mediation.api): the SDK is not in the repo; ads here are a local stand-in with no network.
package com.eldedor.android.mediation.api;

/** Size of a strip (banner) ad; embedded loads have none. */
public class StripSize {
}
