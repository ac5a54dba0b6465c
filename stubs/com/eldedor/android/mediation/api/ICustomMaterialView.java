// Stand-in for the ad SDK's public API (com.eldedor.android.mediation.api): the SDK is not in the repo; ads here are a local stand-in with no network.
package com.eldedor.android.mediation.api;

import android.view.View;
import android.widget.ImageView;

/**
 * The app's own layout for an embedded ad: the SDK fills the views it returns. Any view may be
 * null when the layout lacks it.
 */
public interface ICustomMaterialView {

    View getRootView();

    View getTitleView();

    View getIconView();

    View getBannerView();

    View getDescriptionView();

    View getCTAView();

    View getAdChoiceView();

    View getAdTagView();

    ImageView getOptOutView();

    ImageView getFlurryBrandLogo();

    ImageView getPangolinLogo();
}
