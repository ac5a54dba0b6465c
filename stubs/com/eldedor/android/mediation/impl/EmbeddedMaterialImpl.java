// Stand-in for the ad SDK's platform layer (com.eldedor.android.mediation.impl): the SDK is not in the repo; it mediates the platforms of this repo locally, with no network.
package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.ISSPMedia;

import java.util.Map;

/** Base of the platforms' native materials; what a platform doesn't support keeps these answers. */
public abstract class EmbeddedMaterialImpl extends MaterialImpl implements IEmbeddedMaterial {

    public abstract int getMaterialType();

    public abstract String getActionTitle();

    public abstract boolean registerView(Context context, View view);

    public abstract void unRegisterView();

    public abstract int getImageOrientation();

    public ISSPMedia getMedia(Context context, boolean mute) {
        return null;
    }

    public boolean isInteractionMaterial() {
        return false;
    }

    public void onFilledForCallToAction() {
    }

    public String getLineItemId() {
        return null;
    }

    public void setVideoMute(boolean mute) {
    }

    public boolean supportVideoMute() {
        return false;
    }

    public void setSSPExtras(Map<String, Object> extras) {
    }

    /** Wraps the app's ad layout for the platform; the layout itself when it needs no wrapper. */
    public View wrapMaterialView(View materialView, View downloadStartView, View videoView,
                                 View fullScreenContainer, View flashContainer, View downloadProgressView) {
        return materialView;
    }
}
