// Stand-in for the ad SDK's public API (com.eldedor.android.mediation.api): the SDK is not in the repo; ads here are a local stand-in with no network.
package com.eldedor.android.mediation.api;

import android.view.View;

/** A native ad the app lays out itself from its texts and images. */
public interface IEmbeddedMaterial extends IMaterial {

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getBannerUrl();

    /** 0: an app to install; 1: an app to open. */
    int getMediaType();

    /** Runs the ad's action, as a tap on it would; view is the tapped view. True when it ran. */
    boolean callToAction(View view);

    /** Records that the ad became visible in view. */
    void onImpressionForCallToAction(View view);
}
