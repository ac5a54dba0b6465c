/*
 * Shows a reward dialog after the player earns coins: the coin gain is shown in yuan, along with
 * the coin total, the money total and an optional cash-coupon line. It also fills an ad slot in
 * two stages. embedAd first asks one presenter for an app-promotion material and draws it in a
 * custom panel with an install or open button. If that fetch fails, initAd asks a second
 * presenter, keyed by AdTu, for an ordinary embedded ad. After the player taps the promotion,
 * onResume checks on return whether the app was installed or opened, then calls requestTixian to
 * claim coupons. dismissAllowingStateLoss releases both presenters, both materials and any pending
 * claim.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.FloatUtils;
import com.daltedex.module_idiomhero.crosswords.view.HanRoundedTextView;
import com.daltedex.module_idiomhero.personal.fragment.GetCashCouponDialog;
import com.daltedex.module_idiomhero.personal.manager.ZhuiTouManager;
import com.daltedex.module_idiomhero.personal.model.CouponInfo;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.game.baseutil.DimenUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import rx.subscriptions.CompositeSubscription;

public class GetCoinDialogExpFragment extends BaseDialogFragment {
    /**
     * The promotion material that the action button and onResume act on. embedAd replaces it,
     * destroying the old one first, and dismissAllowingStateLoss destroys it.
     */
    IEmbeddedMaterial mMaterial;
    /**
     * Set when the promotion is tapped and cleared only after the coupon server returns a non-null
     * response. A failed or null reply leaves it set, so the next onResume asks again.
     */
    boolean mHasClick;
    /**
     * Coins just earned. initData shows this amount divided by 10000 as yuan.
     */
    private int mGetCoinNum;
    private long mCoinTotalNum;
    private int mTiXianQuan;
    private String mTotalMoney, title;
    private TextView mTvCoinNum, mTvMoney, mRewardCoin, mRewardTixian, mImgAppName;
    private HanRoundedTextView mZhuiguangReward;
    private View mBottomCloseView;
    /**
     * Ad slot id. It picks which statistics events fire on show and close, builds the fallback
     * presenter, and decides how the fallback ad's banner is laid out.
     */
    private int AdTu;
    private IDismissCallback dismissCallback;
    /**
     * Presenter for the fallback ad, built lazily in initAd from AdTu.
     */
    private EmbededAdPresenter embededAdPresenter;
    /**
     * Presenter for the promotion ad, built lazily in embedAd from a fixed slot id. Keep it
     * separate from embededAdPresenter, because each holds its own listener and material.
     */
    private EmbededAdPresenter mEmbededAdPresenter;

    private Activity activity;
    private View mImgTixian, mRootView, mZhuitouContainerView, mZhuitouCloseView;
    private RoundedImageView mImgAppIcon;
    AdContainer adContainer;
    private IEmbeddedMaterial embeddedMaterial;
    AdCustomMaterialView adCustomMaterialView;
    private AdCustomMaterialView adZhuiguangCustomMaterialView;
    /**
     * Holds the coupon-claim request so that dismissAllowingStateLoss can clear it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private ImageView mImgAction;

    /**
     * Copies the display values and the slot id straight into the new instance's fields; the
     * caller then shows the fragment.
     */
    public static GetCoinDialogExpFragment getInstance(int getCoinNum, long coinsTotal, int totalTiXianQuan, String totalMoney, String title, int AdTu) {

        GetCoinDialogExpFragment getCoinSuccessDialogExpFragment = new GetCoinDialogExpFragment();
        getCoinSuccessDialogExpFragment.mGetCoinNum = getCoinNum;
        getCoinSuccessDialogExpFragment.mCoinTotalNum = coinsTotal;
        getCoinSuccessDialogExpFragment.mTiXianQuan = totalTiXianQuan;
        getCoinSuccessDialogExpFragment.mTotalMoney = totalMoney;
        getCoinSuccessDialogExpFragment.title = title;
        getCoinSuccessDialogExpFragment.AdTu = AdTu;
        return getCoinSuccessDialogExpFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog. It closes only through the
        // close controls or after a coupon claim succeeds.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_get_coin_success_exp, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        mRootView = view;
        mTvCoinNum = view.findViewById(R.id.tv_coin_num);
        mTvMoney = view.findViewById(R.id.tv_money);
        mBottomCloseView = view.findViewById(R.id.iv_bottom_close);

        mZhuitouContainerView = view.findViewById(R.id.view_zhui_tou);
        mImgAppIcon = view.findViewById(R.id.img_app_icon);
        mImgAppName = view.findViewById(R.id.txt_app_name);
        mImgAction = view.findViewById(R.id.btn_action);
        mZhuitouCloseView = view.findViewById(R.id.btn_close);

        mZhuiguangReward = view.findViewById(R.id.txt_reward);
        mRewardCoin = view.findViewById(R.id.txt_coin);
        mRewardTixian = view.findViewById(R.id.txt_tixian);
        mImgTixian = view.findViewById(R.id.img_ti_xian);


        // The bottom close button dismisses only once adCustomMaterialView exists, that is after
        // initAd has run. initAd is also what makes this button visible.
        mBottomCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adCustomMaterialView != null) {
                    dismissAllowingStateLoss();
                }
            }
        });


        mImgAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns at once when ClickUtils.isFastClick reports true, so a burst of taps
                // does not fire the call-to-action or record clicks more than once.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Starts the promotion's action and hands the material to ZhuiTouManager; onResume
                // later reads the package name to check from that manager. Then it marks the tap
                // so onResume can claim coupons, and records the click. Media type 0 also records
                // an install click, 1 records an open click, and any other type records only the
                // generic click.
                if (mMaterial != null) {
                    mMaterial.callToAction(adContainer);
                    ZhuiTouManager.getInstance().zhuiTouAction(mMaterial);
                    mHasClick = true;
                    StatRecorder.recordEvent("path_zhui_guang", "dialog_zhuitou_click");
                    if (mMaterial.getMediaType() == 0) {
                        StatRecorder.recordEvent("path_zhui_guang", "dialog_zhuitou_install_click");
                    } else if (mMaterial.getMediaType() == 1) {
                        StatRecorder.recordEvent("path_zhui_guang", "dialog_zhuitou_open_click");
                    }
                }
            }
        });

        mRootView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCloseDialog();
            }
        });

        // initData fills the reward text before embedAd starts the async ad fetch. The ad
        // callbacks later use mRootView and the views found above.
        initData();
        embedAd();
    }

    /**
     * Records the close event that matches AdTu, then dismisses. Three slot ids share the bubble
     * event, and a slot id that matches no branch records nothing before the dismiss.
     */
    final void doCloseDialog() {
        if (AdTu == AdConstants.AD_GET_COIN_SUCCESS_DIALOG_FLOW_TU) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "sign_double_coin_dialog_close_btn");
        } else if (AdTu == AdConstants.AD_CASh_COW_DIALOG_FLOW_TU) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "cash_cow_get_coin_dialog_close_btn");
        } else if (AdTu == AdConstants.AD_BUBBLE_REWARD_DIALOG_FLOW_TU || AdTu == AdConstants.TU_ZHUI_GUANG_INFO_EXP || AdTu == AdConstants.TU_ZHUI_GUANG_INFO) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "bubble_get_coin_dialog_close_btn");
        } else if (AdTu == AdConstants.AD_NAGA_REWARD_DIALOG_FLOW_TU) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "naga_get_coin_dialog_close_btn");
        }
        dismissAllowingStateLoss();
    }

    private void initData() {
        // A null or empty title falls back to a text built from the coin count.
        if (TextUtils.isEmpty(title)) {
            title = "领取" + mGetCoinNum + "金币";
        }
        // Coins are converted at 10000 per yuan, so 2500 coins gives 0.25, which FloatUtils then
        // formats for display.
        mRewardCoin.setText(String.format("+%s元", FloatUtils.getDisplayValue(mGetCoinNum * 1.0f / 10000)));
        mTvCoinNum.setText(String.valueOf(mCoinTotalNum));
        mTvMoney.setText(mTotalMoney + "元");
        // The coupon text and its icon show only for a positive count; zero or a negative count
        // hides both with GONE, so they take no space.
        if (mTiXianQuan > 0) {
            mRewardTixian.setVisibility(View.VISIBLE);
            mImgTixian.setVisibility(View.VISIBLE);
            mRewardTixian.setText(String.format("提现券+%s", mTiXianQuan));
        } else {
            mRewardTixian.setVisibility(View.GONE);
            mImgTixian.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the user comes back to the dialog, including after leaving the app
        // through the promotion's action. An install-type promotion (0) claims 4 coupons, but only
        // once the package named by ZhuiTouManager is installed. An open-type promotion (1) claims
        // 2 coupons with no check. Because mHasClick stays set until the server answers, a return
        // before the install finishes just waits for the next resume.
        if (mHasClick && mMaterial != null) {
            if (mMaterial.getMediaType() == 0) {
                if (ZGUtils.isPackageInstalled(getContext(), ZhuiTouManager.getInstance().getPackName())) {
                    requestTixian(4);
                    StatRecorder.recordEvent("path_zhui_guang", "install_reward");
                }
            } else if (mMaterial.getMediaType() == 1) {
                requestTixian(2);
                StatRecorder.recordEvent("path_zhui_guang", "open_install");
            }
        }
    }


    /**
     * Fills the promotion panel with the app name, icon and an action button image that matches
     * the media type. Types other than 0 and 1 leave the button and the reward text unchanged.
     */
    private void setZhuitouView(final String title, final String iconUrl, final int mediaType) {
        mImgAppName.setText(title);
        Glide.with(getContext()).load(iconUrl).into(mImgAppIcon);


        if (mediaType == 0) {
            mImgAction.setBackgroundResource(R.drawable.ic_zhuitou_ad_install);
            // The span runs from index 4 to 6, after the four-character prefix. It colours the
            // reward digit at index 4 and the character that follows it.
            SpannableString mWord = new SpannableString("安装应用" + 4 + "提现券");
            mWord.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.zhui_guang_text_hint)), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mZhuiguangReward.setText(mWord);
        } else if (mediaType == 1) {
            mImgAction.setBackgroundResource(R.drawable.ic_zhuitou_ad_open);
            SpannableString mWord = new SpannableString("打开应用" + 2 + "提现券");
            mWord.setSpan(new ForegroundColorSpan(getResources()
                    .getColor(R.color.zhui_guang_text_hint)), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mZhuiguangReward.setText(mWord);
        }

    }

    /**
     * The promotion fetch comes first. Its failure callback, and a material that goes null after
     * the impression call, both lead to initAd for the fallback ad. Presenters, the material view
     * and the container are created only when null, so a repeat call reuses them.
     */
    private void embedAd() {
        if (mEmbededAdPresenter == null) {
            mEmbededAdPresenter = new EmbededAdPresenter(AdConstants.TU_ZG_BOOMB_ENTRY);
        }

        if (adZhuiguangCustomMaterialView == null) {
            adZhuiguangCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon);
        }

        if (adContainer == null) {
            adContainer = (AdContainer) mRootView.findViewById(R.id.ad_container);
        }
        mEmbededAdPresenter.showEmbededAd(adContainer, adZhuiguangCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                TLog.i("zhuiguang_click", "onFetchAdSuccess");
                // Destroys any earlier promotion before taking a new one, so at most one is held.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                // If the host activity is gone, or the fragment has no context, the fresh material
                // is destroyed rather than kept, and no views are touched.
                if (!ContextUtil.activityIsAlive(activity) || getContext() == null) {
                    material.destroy();
                    return;
                }
                final boolean isEmbedded = material instanceof IEmbeddedMaterial;
                if (isEmbedded) {
                    TLog.i("zhuiguang_click", "IEmbeddedMaterial:" + material);
                    // The shared container is hidden, because the promotion is drawn in its own
                    // panel rather than in the ad container.
                    adContainer.setVisibility(View.GONE);
                }
                if (isEmbedded) {
                    mMaterial = (IEmbeddedMaterial) material;

                    // The impression is registered against adContainer, the same view later passed
                    // to callToAction.
                    mMaterial.onImpressionForCallToAction(adContainer);
                    if (mMaterial == null) {
                        TLog.i("zhuiguang_click", "mMaterial == null");
                        initAd(mRootView);
                        mZhuitouContainerView.setVisibility(View.GONE);
                    } else {
                        TLog.i("zhuiguang_click", "mMaterial != null");
                        // Shows the promotion panel and its close button, records the show event,
                        // then copies the material's type, icon and title into the panel.
                        mZhuitouContainerView.setVisibility(View.VISIBLE);
                        mZhuitouCloseView.setVisibility(View.VISIBLE);
                        StatRecorder.recordEvent("path_zhui_guang", "dialog_zhuitou_show");
                        final int mediaType = mMaterial.getMediaType();
                        final String iconUrl = mMaterial.getIconUrl();
                        final String title = mMaterial.getTitle();
                        setZhuitouView(title, iconUrl, mediaType);
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
                TLog.i("zhuiguang_click", "onFetchAdFailed");
                // With no promotion to show, the dialog falls back to the ordinary ad for this
                // AdTu.
                initAd(mRootView);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {

            }
        });
    }

    /**
     * Loads the fallback ad into the shared container using the layout from this class. It returns
     * at once if the activity is no longer alive.
     */
    private void initAd(View view) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }

        if (adContainer == null) {
            adContainer = (AdContainer) view.findViewById(R.id.ad_container);
        }

        if (adCustomMaterialView == null) {

            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_get_coin_dialog);
            // The ad's own close icon only makes the container INVISIBLE, so the container keeps
            // its space and the dialog stays open.
            adCustomMaterialView.getCloseIV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adContainer.setVisibility(View.INVISIBLE);
                }
            });
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(AdTu);
        }
        // The bottom close button is made visible before the fetch, so the dialog can be closed
        // even if no ad ever arrives.
        mBottomCloseView.setVisibility(View.VISIBLE);
        embededAdPresenter.showEmbededAd(adContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Destroys any earlier fallback material so only the newest is held.
                if (embeddedMaterial != null) {
                    embeddedMaterial.destroy();
                    embeddedMaterial = null;
                }
                if (!ContextUtil.activityIsAlive(activity)) {
                    return;
                }

                if (material instanceof IEmbeddedMaterial) {
                    embeddedMaterial = (IEmbeddedMaterial) material;
                    adContainer.setVisibility(View.VISIBLE);
                    // A fallback ad replaces the promotion panel: the container shows, the panel
                    // hides, and the bottom close button stays available.
                    mZhuitouContainerView.setVisibility(View.GONE);
                    mBottomCloseView.setVisibility(View.VISIBLE);
                    ImageView adImageView = (ImageView) adCustomMaterialView.getCustomIV();
                    // Media type 0 loads the banner URL into the custom image with 5dp rounded
                    // corners. Any other type uses the provider's banner frame instead, but only
                    // for the five listed slot ids. For other slots no image is loaded or shown.
                    if (embeddedMaterial.getMediaType() == 0) {
                        if (adImageView != null) {
                            Glide.with(activity)
                                    .load(embeddedMaterial.getBannerUrl())
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DimenUtil.dp2px(5))))
                                    .into(adImageView);
                        }
                    } else if (AdTu == AdConstants.AD_GET_COIN_SUCCESS_DIALOG_FLOW_TU ||
                            AdTu == AdConstants.AD_NAGA_REWARD_DIALOG_FLOW_TU ||
                            AdTu == AdConstants.AD_BUBBLE_REWARD_DIALOG_FLOW_TU ||
                            AdTu == AdConstants.TU_ZHUI_GUANG_INFO_EXP ||
                            AdTu == AdConstants.TU_ZHUI_GUANG_INFO) {
                        if (adImageView != null) {
                            adImageView.setVisibility(View.GONE);
                        }
                        FrameLayout bannerContainer = (FrameLayout) adContainer.findViewById(R.id.banner);
                        if (bannerContainer != null) {
                            bannerContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {

            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onActivityCreated, because a window
        // feature must be set before the dialog's content is attached.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Records the show event that matches AdTu, using the same grouping of slot ids as
        // doCloseDialog.
        if (AdTu == AdConstants.AD_GET_COIN_SUCCESS_DIALOG_FLOW_TU) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "sign_double_coin_dialog_show");
        } else if (AdTu == AdConstants.AD_CASh_COW_DIALOG_FLOW_TU) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "cash_cow_get_coin_dialog_show");
        } else if (AdTu == AdConstants.AD_BUBBLE_REWARD_DIALOG_FLOW_TU || AdTu == AdConstants.TU_ZHUI_GUANG_INFO_EXP || AdTu == AdConstants.TU_ZHUI_GUANG_INFO) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "bubble_get_coin_dialog_show");
        } else if (AdTu == AdConstants.AD_NAGA_REWARD_DIALOG_FLOW_TU) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "naga_get_coin_dialog_show");
        }

        if (window == null) {
            return;
        }
        // A transparent background and a full-screen layout let the dialog layout draw its own
        // backdrop over the whole screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //顶格显示
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public interface IDismissCallback {
        void onDismiss();
    }

    /**
     * 领取提现券
     */
    private void requestTixian(float count) {
        if (getContext() == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
        }
        mCompositeSubscription.add(ApiService.getInstance().addDownCoupon(count, new ApiService.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> response) {
                TLog.i("cash_coupon", "addDownCoupon:" + (response != null ? String.valueOf(response.resultCode) : "null"));
                // A reply that arrives after the fragment has lost its context is ignored.
                if (getContext() == null) {
                    return;
                }
                if (response == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                }
                // Any non-null reply clears the pending claim before the result code is checked,
                // so an error code such as 20051 or 20052 does not trigger another claim on the
                // next resume.
                mHasClick = false;
                if (response.resultCode == 20051) {
                    ToastUtil.showMessageInCenter(getContext(), response.errMsg);
                    return;
                }
                if (response.resultCode == 20052) {
                    ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    return;
                }
                // Success needs code 2000, a result and a positive count. It records the count,
                // opens the coupon dialog with the granted and total counts, and then closes this
                // dialog. Any other reply shows a service-error toast.
                if (response.resultCode == 2000 && response.result != null && response.result.count > 0) {
                    StatRecorder.recordEvent("path_zhui_guang", "request_" + response.result.count);
                    GetCashCouponDialog.getInstance(response.result.count, response.result.totalCount).show(getFragmentManager(), "get_cash_coupon_dialog");
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Uses the application context, because this callback may run after the fragment
                // has lost its own context.
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");

            }
        }));

    }


    @Override
    public void dismissAllowingStateLoss() {
        // Releases the ad presenters and materials, notifies the callback, and clears pending
        // requests so a late requestTixian answer cannot act on a dismissed dialog.
        super.dismissAllowingStateLoss();
        // Each presenter and material is released and then nulled, so a second dismiss call skips
        // work that is already done.
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }

        if (embeddedMaterial != null) {
            embeddedMaterial.destroy();
            embeddedMaterial = null;
        }
        if (mEmbededAdPresenter != null) {
            mEmbededAdPresenter.onDestroy();
            mEmbededAdPresenter = null;
        }
        if (mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }
}
