/*
 * An entry card that, when bound with true, requests an embedded ad. When the ad arrives as an
 * IEmbeddedMaterial, the card shows itself with the ad's icon, plus a title and coupon count
 * chosen by media type. When the fetch fails or the card is bound with false, it hides itself.
 * Each show or hide is reported to the optional ZhuiguangViewListener. A card click or clickAd
 * runs the held material's callToAction on the ad container. Only a card click also hands the
 * material to ZhuiGuangManager and records stats.
 */
package com.daltedex.module_idiomhero.personal.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.personal.manager.ZhuiGuangManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

public class ZhuiguangView extends ConstraintLayout {
    private AdContainer adH5Container;
    private EmbededAdPresenter mEmbededAdPresenter;
    private AdCustomMaterialView adCustomMaterialView;
    /**
     * The current ad. It is null until the first successful fetch, and card clicks do nothing
     * while it is null.
     */
    private IEmbeddedMaterial mMaterial;
    private RoundedImageView mImgAppIcon;
    private TextView mTitleView;
    private TextView mCouponNum;
    private ZhuiguangViewListener mListener;

    public ZhuiguangView(Context context) {
        super(context);
        initView(context);
    }

    public ZhuiguangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZhuiguangView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_zhuiguang_entry, this);
        adH5Container = findViewById(R.id.ad_zhuiguang_container);
        mImgAppIcon = findViewById(R.id.img_app_icon);
        mTitleView = findViewById(R.id.application_wall_title);
        mCouponNum = findViewById(R.id.cash_coupon_num);

        findViewById(R.id.cl_zhuiguang).setOnClickListener((e) -> {
            if (mMaterial != null) {
                mMaterial.callToAction(adH5Container);
                ZhuiGuangManager.getInstance().zhuiguangAction(mMaterial);

                // media type 0: app to install
                if (mMaterial.getMediaType() == 0) {
                    StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_install_click");
                } else {
                    StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_open_click");
                }
                StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_click");
            }
        });
    }

    /**
     * The presenter and custom material view are created once and reused, so a later bind(true)
     * only issues another request.
     */
    private void initAd() {
        if (mEmbededAdPresenter == null) {
            mEmbededAdPresenter = new EmbededAdPresenter(AdConstants.TU_ZHUI_GUANG_ENTRY);
        }
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon);
        }
        StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_pre_request");
        mEmbededAdPresenter.showEmbededAd(adH5Container, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(final IMaterial matObj) {
                // The previous material is destroyed before a new one is stored, so repeated
                // fetches never keep two materials alive.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                final boolean isEmbedded = matObj instanceof IEmbeddedMaterial;
                // A material that is not embedded changes neither visibility nor the listener, so
                // the card keeps whatever state it had.
                if (isEmbedded) {
                    setVisibility(VISIBLE);
                    if (mListener != null) {
                        mListener.visibleView();
                    }
                    adH5Container.setVisibility(View.VISIBLE);
                    if (isEmbedded) {
                        mMaterial = (IEmbeddedMaterial) matObj;
                        // Records the impression against the same container that callToAction
                        // later uses.
                        mMaterial.onImpressionForCallToAction(adH5Container);
                        // With an empty icon URL the image view keeps its previous or
                        // layout-default image.
                        if (!TextUtils.isEmpty(mMaterial.getIconUrl())) {
                            Glide.with(getContext()).load(mMaterial.getIconUrl()).into(mImgAppIcon);
                        }
                        // Type 0 gets the install title and "+4", type 1 the open title and "+2".
                        // Any other type leaves the text as the layout or an earlier material set
                        // it.
                        if (mMaterial.getMediaType() == 0) {
                            mTitleView.setText("安装立即领取4枚提现券");
                            mCouponNum.setText("+4");

                        } else if (mMaterial.getMediaType() == 1) {
                            mTitleView.setText("打开立即领取2枚提现券");
                            mCouponNum.setText("+2");
                        }
                    }
                    StatRecorder.recordEvent("path_zhui_guang", "zhui_guang_show");
                }
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDisable() {

            }

            @Override
            public void onFetchAdFailed() {
                // Failure hides the card the same way bind(false) does.
                setVisibility(GONE);
                if (mListener!= null) {
                    mListener.goneView();
                }
            }
        });
    }

    public void bind(boolean useZGTU) {
        if (useZGTU) {
            initAd();
        } else {
            setVisibility(GONE);
            if (mListener != null) {
                mListener.goneView();
            }
        }
    }

    /**
     * Lets the owner trigger the ad's action without a card click. Unlike the card click, it
     * records no stats and does not notify ZhuiGuangManager.
     */
    public void clickAd() {
        if (mMaterial != null && adH5Container!= null) {
            mMaterial.callToAction(adH5Container);
        }
    }

    public void setListener(ZhuiguangViewListener listener) {
        this.mListener = listener;
    }

    /**
     * goneView fires on bind(false) or a failed fetch. visibleView fires on each embedded fetch
     * success.
     */
    public interface ZhuiguangViewListener {
        void goneView();
        void visibleView();
    }
}
