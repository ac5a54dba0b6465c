/*
 * Drives an ad-backed icon task card inside a given root view. The constructor reads the shown
 * count, fills the progress text, hides the card's views and requests an embedded ad through
 * EmbededAdPresenter. The ad listener reveals the card only when an IEmbeddedMaterial arrives,
 * loading its icon with Glide, and hides the card again if the fetch fails. An ad click sets a
 * flag that fetchReward consumes once to request a coin reward. addShowCount refreshes the
 * progress text later, and onDestroy releases the presenter.
 */
package com.daltedex.module_idiomhero.personal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RiskControlUtil;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.crosswords.model.GetCoinResultInfo;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import rx.Subscription;

public class NageTaskView {

    /**
     * Number already shown, compared against a fixed limit of 10; it picks the progress text and
     * decides whether an ad click can earn a reward.
     */
    private int showCount;
    private Context mContext;
    private View mRootView;
    private AdContainer adContainer;
    private AdCustomMaterialView adCustomMaterialView;
    private EmbededAdPresenter embededAdPresenter;
    private View ivNagaBg;
    private View tvNagaTitle;
    private View ivNagaCoin;
    private View tvNagaCoin;
    private View tvNagaDesc;
    private TextView tvProgress;
    /**
     * Set by an ad click and cleared by fetchReward, so one click allows at most one reward
     * request.
     */
    private boolean isClickNaga = false;

    /**
     * The embedded material currently displayed; kept so it can be destroyed when a newer ad
     * arrives.
     */
    private IEmbeddedMaterial mMaterial;

    /**
     * Runs initView immediately, so tvProgress and the other views are bound before addShowCount
     * can be called.
     */
    public NageTaskView(Context context, View view, int showCount) {
        this.mContext = context;
        this.mRootView = view;
        this.showCount = showCount;

        initView();
    }

    public void initView() {
        tvProgress = (TextView) mRootView.findViewById(R.id.tv_naga_progress);
        // At 10 or more the fixed text replaces the count; below that the count is formatted
        // against 10, e.g. 3 gives "3/10".
        if (showCount >= 10) {
            tvProgress.setText("明日再来");
        } else {
            tvProgress.setText(String.format("%s/10", showCount));
        }

        ivNagaBg = mRootView.findViewById(R.id.iv_naga_bg);
        tvNagaTitle = mRootView.findViewById(R.id.tv_naga_title);
        ivNagaCoin = mRootView.findViewById(R.id.iv_naga_coin);
        tvNagaCoin = mRootView.findViewById(R.id.tv_naga_coin);
        tvNagaDesc = mRootView.findViewById(R.id.tv_naga_desc);

        // All card views start hidden and become visible only once an embedded ad has loaded.
        ivNagaBg.setVisibility(View.GONE);
        tvNagaTitle.setVisibility(View.GONE);
        ivNagaCoin.setVisibility(View.GONE);
        tvNagaCoin.setVisibility(View.GONE);
        tvNagaDesc.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);

        showIconAD();
    }

    public void showIconAD() {
        if (mContext == null) {
            return;
        }
        // Risk control can switch this ad slot off; then no request is made and the card stays
        // hidden.
        if (RiskControlUtil.closeNagaIcon(AdConstants.AD_PERSONAL_CENTER_TASK_NAGA_ICON_TU)) {
            return;
        }

        // Container, material view and presenter are created lazily and reused, so calling
        // showIconAD again does not rebuild them.
        if (adContainer == null) {
            adContainer = (AdContainer) mRootView.findViewById(R.id.ad_container);
        }
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon_50);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(AdConstants.AD_PERSONAL_CENTER_TASK_NAGA_ICON_TU);
        }

        embededAdPresenter.showEmbededAd(adContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Releases the previously shown material before replacing it, even when the new
                // material turns out not to be embedded.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                // Only an IEmbeddedMaterial reveals the card; any other material leaves the views
                // as they were.
                if (material instanceof IEmbeddedMaterial) {
                    adContainer.setVisibility(View.VISIBLE);
                    ivNagaBg.setVisibility(View.VISIBLE);
                    tvNagaTitle.setVisibility(View.VISIBLE);
                    ivNagaCoin.setVisibility(View.VISIBLE);
                    tvNagaCoin.setVisibility(View.VISIBLE);
                    tvNagaDesc.setVisibility(View.VISIBLE);
                    tvProgress.setVisibility(View.VISIBLE);

                    mMaterial = (IEmbeddedMaterial) material;

                    // The icon is loaded only if the custom layout exposes an ImageView; the
                    // default drawable shows while loading and on error.
                    ImageView imageView = adCustomMaterialView.getCustomIV();
                    if (imageView != null) {
                        Glide.with(mContext)
                                .load(mMaterial.getIconUrl())
                                .placeholder(R.drawable.ic_naga_default)
                                .error(R.drawable.ic_naga_default)
                                .into(imageView);
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
                // A failed fetch hides the container as well as the card, undoing any earlier
                // success.
                adContainer.setVisibility(View.GONE);
                ivNagaBg.setVisibility(View.GONE);
                tvNagaTitle.setVisibility(View.GONE);
                ivNagaCoin.setVisibility(View.GONE);
                tvNagaCoin.setVisibility(View.GONE);
                tvNagaDesc.setVisibility(View.GONE);
                tvProgress.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {
                StatRecorder.recordEvent("path_chuangjianghu_money", "personal_center_naga_ad_clk");
                // The flag is set only while showCount is at most 10; at 11 or more a click is
                // recorded but earns nothing.
                if (showCount <= 10) {
                    isClickNaga = true;
                }
            }

            @Override
            public void onAdDisable() {
            }
        });

    }

    /**
     * Adds to the count without any cap and reapplies the initView text rule, e.g. 8 plus 3 gives
     * 11 and the fixed text.
     */
    public void addShowCount(int addCount) {
        showCount += addCount;
        if (showCount >= 10) {
            tvProgress.setText("明日再来");
        } else {
            tvProgress.setText(String.format("%s/10", showCount));
        }
    }

    /**
     * Returns null when no ad click is pending; callers must check for null and unsubscribe the
     * returned Subscription themselves.
     */
    public Subscription fetchReward(ApiService.ObserverCallBack<GetCoinResultInfo> observerCallBack) {
        Subscription subscription = null;
        if (isClickNaga) {
            // The flag is cleared before the request starts, so a second call without a new click
            // returns null even if this request fails.
            isClickNaga = false;
            subscription = ApiService.getInstance().getCoinResult("icon_v2", false, observerCallBack);
        }
        return subscription;
    }

    /**
     * Releases and drops the presenter; a later showIconAD would build a fresh one because of its
     * null checks.
     */
    public void onDestroy() {
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }
    }
}
