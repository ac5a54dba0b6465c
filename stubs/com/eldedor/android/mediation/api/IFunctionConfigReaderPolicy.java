// Stand-in for the ad SDK's public API (com.eldedor.android.mediation.api): the SDK is not in the repo; ads here are a local stand-in with no network.
package com.eldedor.android.mediation.api;

import java.util.Map;

/** Ad-free and ad-frequency rules for reader pages, supplied by the app. */
public interface IFunctionConfigReaderPolicy {

    Map<String, Integer> getAdFreeReaderPolicy();

    Map<String, Integer> getAdFrequencyReaderPolicy();

    boolean isAdReaderPolicyEnable();
}
