/*
 * Adapts an inflated layout to the mediation library's material-view interface. The layout is
 * inflated once, in the constructor. Each getter then looks up its child by id inside that one
 * root on every call, with nothing cached. Any id missing from the layout makes findViewById, and
 * so the getter, return null.
 */
package com.daltedex.module_idiomhero.commercial.ads.view;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.business.bbase;
import com.daltedex.module_idiomhero.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;

public class AdCustomMaterialView implements ICustomMaterialView {
    private View mRoot;

    /**
     * The layout passed in must contain the ids the getters look up: title, icon, banner,
     * description, cta, ad_choice, tag, opt_out_view, flurry_brand_logo, iv_custom and iv_close.
     */
    public AdCustomMaterialView(@LayoutRes int layoutId) {
        // Inflated with no parent, so the layout params on the XML root are not applied here;
        // whoever attaches getRootView() supplies them.
        mRoot = LayoutInflater.from(bbase.app()).inflate(layoutId, null);
    }

    @NonNull
    @Override
    public View getRootView() {
        return mRoot;
    }

    @Override
    public View getTitleView() {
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
        return mRoot.findViewById(R.id.banner);
    }

    @Override
    public View getDescriptionView() {
        return mRoot.findViewById(R.id.description);
    }

    @Override
    public View getCTAView() {
        return mRoot.findViewById(R.id.cta);
    }

    @NonNull
    @Override
    public View getAdChoiceView() {
        return mRoot.findViewById(R.id.ad_choice);
    }


    @Override
    @NonNull
    public View getAdTagView() {
        return mRoot.findViewById(R.id.tag);
    }

    @Override
    public ImageView getOptOutView() {
        return mRoot.findViewById(R.id.opt_out_view);
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        return mRoot.findViewById(R.id.flurry_brand_logo);
    }

    @NonNull
    @Override
    public ImageView getPangolinLogo() {
        return mRoot.findViewById(R.id.opt_out_view);
    }

    /**
     * Extra accessor outside the interface, for callers holding this concrete type.
     */
    public ImageView getCustomIV(){
        return mRoot.findViewById(R.id.iv_custom);
    }

    public ImageView getCloseIV(){
        return mRoot.findViewById(R.id.iv_close);
    }
}
