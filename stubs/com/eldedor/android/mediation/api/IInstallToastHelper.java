// Stand-in for the ad SDK's public API (com.eldedor.android.mediation.api): the SDK is not in the repo; ads here are a local stand-in with no network.
package com.eldedor.android.mediation.api;

/** Shows the SDK's toasts about app installs; a platform may give none. */
public interface IInstallToastHelper {
}
