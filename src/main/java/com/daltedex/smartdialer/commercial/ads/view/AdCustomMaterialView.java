/*
 * Gives the mediation library's ICustomMaterialView the parts of one layout, which is inflated
 * once at construction. Each getter looks up a fixed id in that inflated tree every time it is
 * called, taking the ids from several R classes.
 */
package com.daltedex.smartdialer.commercial.ads.view;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.compat.R;
import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.ICustomMaterialView;

public class AdCustomMaterialView implements ICustomMaterialView {
    private View mRoot;

    public AdCustomMaterialView(@LayoutRes int resource) {
        // Inflated with the application context and no parent, so the root is not attached
        // anywhere here and its layout attributes are not resolved against a parent.
        mRoot = LayoutInflater.from(bbase.app()).inflate(resource, null);

    }

    @Override
    @NonNull
    public View getRootView() {
        return mRoot;
    }

    @Override
    public View getTitleView() {
        // Lookups are not cached; a layout that lacks the id gives null from findViewById.
        return mRoot.findViewById(R.id.title);
    }

    @NonNull
    @Override
    public View getIconView() {
        return mRoot.findViewById(R.id.icon);
    }

    @NonNull
    @Override
    public View getBannerView() {
        return mRoot.findViewById(com.gbmx.aw.R.id.banner);
    }

    @Override
    public View getDescriptionView() {
        return mRoot.findViewById(com.gbmx.aw.R.id.description);
    }

    @Override
    public View getCTAView() {
        return mRoot.findViewById(com.game.matrix_idiomjianghu.R.id.cta);
    }

    @NonNull
    @Override
    public View getAdChoiceView() {
        return mRoot.findViewById(com.game.matrix_idiomjianghu.R.id.ad_choice);
    }

    /**
     * 广告“马甲”名称
     */
    @NonNull
    @Override
    public View getAdTagView() {
        return mRoot.findViewById(com.game.matrix_idiomjianghu.R.id.tag);
    }

    @Override
    public ImageView getOptOutView() {
        // The cast throws ClassCastException if the view with this id is not an ImageView.
        return (ImageView) mRoot.findViewById(com.game.matrix_idiomjianghu.R.id.opt_out_view);
    }

    /**
     * Flurry所用的广告logo
     */
    @Override
    public ImageView getFlurryBrandLogo() {
        // Same rule as above: the view with this id must be an ImageView, or the cast throws.
        return (ImageView) mRoot.findViewById(com.game.matrix_idiomjianghu.R.id.flurry_brand_logo);
    }

    /**
     * 穿山甲所用的广告logo
     */
    @NonNull
    @Override
    public ImageView getPangolinLogo() {
        return (ImageView) mRoot.findViewById(com.game.matrix_idiomjianghu.R.id.opt_out_view);
    }
}
