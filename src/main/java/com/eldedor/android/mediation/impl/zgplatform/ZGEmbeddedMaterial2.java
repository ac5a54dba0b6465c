/*
 * Adapts an AppStateTracker into an embedded ad material. Title, description and icon come from
 * the tracker, and view and call-to-action events are forwarded to its impression and click
 * handlers. The constructor registers a MaterialDownloadListener, so the tracker's download events
 * reach this material's own listener. Media, video and view registration are not supported, and
 * those methods return fixed values or do nothing.
 */
package com.eldedor.android.mediation.impl.zgplatform;

import android.content.Context;
import android.view.View;

import com.eldedor.android.mediation.api.ISSPMedia;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;

import java.util.Map;

public class ZGEmbeddedMaterial2 extends EmbeddedMaterialImpl {
    /**
     * Source of all ad data and the target of impressions and clicks; it is set only in the
     * constructor.
     */
    private AppStateTracker downloadAd;

    ZGEmbeddedMaterial2(AppStateTracker downloadAd) {
        this.downloadAd = downloadAd;
        this.downloadAd.setDownloadListener(new MaterialDownloadListener(this));
    }

    @Override
    public String getTitle() {
        return this.downloadAd.getTitle();
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    @Override
    public int getMaterialType() {
        // The material type is the numeric value of the tracker's type.
        return this.downloadAd.getType().getValue();
    }

    @Override
    public ISSPMedia getMedia(Context context, boolean mute) {
        return null;
    }

    @Override
    public String getIconUrl() {
        return this.downloadAd.getIconUrl();
    }

    @Override
    public String getBannerUrl() {
        // There is no separate banner, so the banner URL is the icon URL.
        return getIconUrl();
    }

    @Override
    public String getDescription() {
        return this.downloadAd.getDescription();
    }

    @Override
    public boolean isInteractionMaterial() {
        return true;
    }

    @Override
    public String getActionTitle() {
        // The call-to-action label reuses the ad title.
        return this.downloadAd.getTitle();
    }

    @Override
    public void onFilledForCallToAction() {
        // Reports an impression with no view when the material is filled.
        this.downloadAd.onImpression(null);
    }

    @Override
    public void onImpressionForCallToAction(View view) {
        // The tracker's impression is recorded before onSSPShown, which is the same order used in
        // wrapMaterialView.
        this.downloadAd.onImpression(view);
        onSSPShown();
    }

    @Override
    public boolean callToAction(View view) {
        this.downloadAd.onClick(view);
        // Always reports the click as handled.
        return true;
    }

    @Override
    public View wrapMaterialView(View container, View title, View titleTxt, View icon, View desc, View cta) {
        // Records the impression against the container before the base class wraps the views.
        this.downloadAd.onImpression(container);
        onSSPShown();
        return super.wrapMaterialView(container, title, titleTxt, icon, desc, cta);
    }

    @Override
    public boolean registerView(Context context, View view) {
        return true;
    }

    @Override
    public void unRegisterView() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getLineItemId() {
        return null;
    }

    @Override
    public int getImageOrientation() {
        return 1;
    }

    @Override
    public void setVideoMute(boolean isVideoMute) {
    }

    @Override
    public boolean supportVideoMute() {
        // getMediaType always returns 0, so this is always false.
        return getMediaType() == 1;
    }

    @Override
    public void setSSPExtras(Map<String, Object> map) {
    }
}
