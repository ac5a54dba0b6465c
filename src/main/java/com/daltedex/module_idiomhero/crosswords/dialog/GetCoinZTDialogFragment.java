/*
 * Shows a non-cancelable, full-screen reward dialog for coins and withdrawal coupons, with an
 * embedded ad offer below the reward. onViewCreated finds the views and attaches the click
 * listeners. rewardShow then picks one of three layouts from the coupon and coin counts, and
 * embedAd fetches an ad material into mMaterial. The action listener fires the ad's call-to-action
 * and sets mHasClick; when the fragment resumes, onResume requests a coupon reward of 4 for an
 * installed app or 2 for an opened one. A successful request replaces this dialog with a
 * coupon-only instance, and dismissAllowingStateLoss releases the presenter, the material and the
 * pending network subscriptions.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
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
import com.daltedex.module_idiomhero.common.MessageEvent;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.FloatUtils;
import com.daltedex.module_idiomhero.personal.manager.ZhuiTouManager;
import com.daltedex.module_idiomhero.personal.model.CouponInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGUtils;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public class GetCoinZTDialogFragment extends BaseDialogFragment {

    private Activity activity;
    private ImageView mClose;
    private View mRootView;
    private TextView mRewardCoin;
    private TextView mRewardTixian;
    private View mImgTixian;
    private int mGetCoinNum;
    private int mTiXianQuan;
    private String mTotalMoney;
    private long mCoinTotalNum;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private String title;
    private EmbededAdPresenter mEmbededAdPresenter;
    private ImageView mImgRedpacket;
    private ImageView mImgCenterReward;
    private TextView mTxtCenterReward;
    private int AdTu;

    /**
     * Stores each argument straight into a field. adTu only chooses which show event
     * onActivityCreated records.
     */
    public static GetCoinZTDialogFragment getInstance(int coinNum, long allNum, int tiXian, String
            total, String title, int adTu) {
        GetCoinZTDialogFragment getCoinDialogFragment = new GetCoinZTDialogFragment();
        getCoinDialogFragment.mGetCoinNum = coinNum;
        getCoinDialogFragment.mCoinTotalNum = allNum;
        getCoinDialogFragment.mTiXianQuan = tiXian;
        getCoinDialogFragment.mTotalMoney = total;
        getCoinDialogFragment.title = title;
        getCoinDialogFragment.AdTu = adTu;
        return getCoinDialogFragment;
    }

    /**
     * Coupon-only variant, used after a successful coupon request with coinNum 0, so rewardShow
     * picks the centered coupon layout. Title, totals and adTu keep their field defaults.
     */
    public static GetCoinZTDialogFragment getInstance(int coinNum, int tiXian) {
        GetCoinZTDialogFragment getCoinDialogFragment = new GetCoinZTDialogFragment();
        getCoinDialogFragment.mGetCoinNum = coinNum;
        getCoinDialogFragment.mTiXianQuan = tiXian;
        return getCoinDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog. It closes through the close icon
        // or through the dismiss calls made in code.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.dialog_get_coin_success_zt, container, false);
    }

    /**
     * Called from dismissAllowingStateLoss and also just before it in the coupon success path, so
     * a listener can get two calls for one dismissal.
     */
    private IDismissCallback dismissCallback;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        mRootView = view;

        mZhuitouContainerView = view.findViewById(R.id.view_zhui_tou);
        mImgAppIcon = (RoundedImageView) view.findViewById(R.id.img_app_icon);
        mImgAction = (ImageView) view.findViewById(R.id.btn_action);
        mRewardCoin = (TextView) view.findViewById(R.id.txt_coin);
        mRewardTixian = (TextView) view.findViewById(R.id.txt_tixian);
        mImgTixian = view.findViewById(R.id.img_ti_xian);
        mClose = (ImageView) view.findViewById(R.id.iv_close);

        mImgRedpacket = (ImageView) view.findViewById(R.id.img_red_pocket);
        mImgCenterReward = (ImageView) view.findViewById(R.id.img_reward_center);
        mTxtCenterReward = (TextView) view.findViewById(R.id.txt_reward_name_center);


        mInstallTxt = view.findViewById(R.id.install_txt);
        mOpenTxt = view.findViewById(R.id.open_txt);


        // Must run after the views are found, because it only toggles visibility and text on those
        // fields.
        rewardShow();

        // Both listeners read fragment fields at click time, so mMaterial and adContainer can
        // still be null here without harm to the attachment.
        mClose.setOnClickListener(new CloseClickListener(this));
        mImgAction.setOnClickListener(new ActionClickListener(this));

        // initData runs after rewardShow, so its coin text is written into mRewardCoin even when
        // the coupon-only layouts have hidden that view. embedAd needs mRootView, which is set
        // above.
        initData();
        embedAd();
    }

    private void initData() {
        if (TextUtils.isEmpty(title)) {
            // Builds a default title from the coin count; for example, 500 gives 领取500金币. Nothing
            // else in this class reads title.
            title = "领取" + mGetCoinNum + "金币";
        }
        // Converts coins at 10000 per displayed unit; for example, 2500 coins gives 0.25, which
        // FloatUtils then formats for display.
        mRewardCoin.setText(String.format("+%s元", FloatUtils.getDisplayValue(mGetCoinNum * 1.0f / 10000)));
    }


    /**
     * Three layouts. Coupons and coins both positive show the coin line plus a coupon badge.
     * Coupons with zero or negative coins show only a centered coupon reward. Every other case,
     * including zero coupons, shows a centered money amount on the red-packet background.
     */
    private void rewardShow() {
        if (mTiXianQuan > 0 && mGetCoinNum > 0) {
            mRewardTixian.setVisibility(View.VISIBLE);
            mImgTixian.setVisibility(View.VISIBLE);
            mRewardTixian.setText(String.format("提现券+%s", mTiXianQuan + ""));

            mTxtCenterReward.setVisibility(View.GONE);
            mImgCenterReward.setVisibility(View.GONE);

        } else if (mTiXianQuan > 0 && mGetCoinNum <= 0) {
            mRewardTixian.setVisibility(View.GONE);
            mImgTixian.setVisibility(View.GONE);
            mRewardCoin.setVisibility(View.GONE);
            mImgRedpacket.setVisibility(View.GONE);

            mTxtCenterReward.setVisibility(View.VISIBLE);
            mImgCenterReward.setVisibility(View.VISIBLE);

            mTxtCenterReward.setText(String.format("提现券+%s", mTiXianQuan + ""));
            mImgCenterReward.setBackgroundResource(R.drawable.shine_zhuitou_tixian_bg);
        } else {
            mRewardTixian.setVisibility(View.GONE);
            mImgTixian.setVisibility(View.GONE);
            mRewardCoin.setVisibility(View.GONE);
            mImgRedpacket.setVisibility(View.GONE);

            mTxtCenterReward.setVisibility(View.VISIBLE);
            mImgCenterReward.setVisibility(View.VISIBLE);

            // Same 10000-to-one conversion as initData; for example, 30000 coins gives 3.0 before
            // formatting.
            mTxtCenterReward.setText(String.format("+%s元", FloatUtils.getDisplayValue(mGetCoinNum * 1.0f / 10000)));
            mImgCenterReward.setBackgroundResource(R.drawable.shine_zhuitou_red_packet_bg);
        }

    }

    private RoundedImageView mImgAppIcon;
    private ImageView mImgAction;

    /**
     * Set by ActionClickListener after a call-to-action, and cleared only when a non-null coupon
     * response arrives. After an error or a null response it stays set, so the next onResume
     * requests the reward again.
     */
    boolean mHasClick;
    /**
     * The ad material currently shown. It is destroyed and replaced on each new fetch and on
     * dismissal. It is package-visible so ActionClickListener can use it.
     */
    IEmbeddedMaterial mMaterial;

    private IEmbeddedMaterial embeddedMaterial;
    private EmbededAdPresenter embededAdPresenter;

    /**
     * Package-visible so that ActionClickListener can pass it to callToAction.
     */
    AdContainer adContainer;

    private TextView mInstallTxt;
    private TextView mOpenTxt;
    private AdCustomMaterialView adCustomMaterialView;
    private AdCustomMaterialView adZhuiguangCustomMaterialView;
    private View mZhuitouContainerView;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while a click is pending. Media type 0 grants 4 only if
        // ZhuiTouManager's package is now installed; type 1 grants 2 with no check; any other type
        // requests nothing.
        if (mHasClick && mMaterial != null) {
            if (mMaterial.getMediaType() == 0) {
                if (ZGUtils.isPackageInstalled(getContext(), ZhuiTouManager.getInstance().getPackName())) {
                    //"安装应用+4"
                    requestTixian(4);
                    StatRecorder.recordEvent("path_zhui_guang", "install_reward");
                }
            } else if (mMaterial.getMediaType() == 1) {
                //打开应用+2
                requestTixian(2);
                StatRecorder.recordEvent("path_zhui_guang", "open_install");
            }
        }
    }

    /**
     * Loads the icon with Glide and colors each hint from index 4 to the end. For example, 安装应用+4
     * has 6 characters, so only "+4" is colored.
     */
    private void setZhuitouView(String appName, String appIcon, int mediaType) {
        Glide.with(getContext()).load(appIcon).into(mImgAppIcon);

        String strHint1 = "安装应用+4";
        SpannableString spanHint1 = new SpannableString(strHint1);
        spanHint1.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.zhui_guang_text_hint)), 4, spanHint1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInstallTxt.setText(spanHint1);

        String strHint2 = "打开应用+2";
        SpannableString spanHint2 = new SpannableString(strHint2);
        spanHint2.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.zhui_guang_text_hint)), 4, spanHint1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOpenTxt.setText(spanHint2);
        mImgAction.setBackgroundResource(R.drawable.dialog_get_coin_success_zt_btn);
    }

    /**
     * Creates the presenter, the material view and the container lookup lazily, so a repeat call
     * reuses them. The listener below fills mMaterial asynchronously.
     */
    private void embedAd() {
        if (mEmbededAdPresenter == null) {
            mEmbededAdPresenter = new EmbededAdPresenter(AdConstants.TU_ZG_BOOMB_ENTRY);
        }
        if (adZhuiguangCustomMaterialView == null) {
            adZhuiguangCustomMaterialView = new AdCustomMaterialView(R.layout.ad_naga_icon);
        }
        if (adContainer == null) {
            adContainer = mRootView.findViewById(R.id.ad_container);
        }

        mEmbededAdPresenter.showEmbededAd(adContainer, adZhuiguangCustomMaterialView, new IAdListener() {
            @Override
            public void onAdDisable() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                TLog.i("coin_dialog_zhuiguang_click", "onFetchAdSuccess");
                // Destroys any previous material before taking the new one, so only one material
                // is held at a time.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }
                // If the fragment has lost its context by the time the ad arrives, the new
                // material is destroyed and nothing is shown.
                if (getContext() == null) {
                    material.destroy();
                    return;
                }

                // A material of any other type is ignored, which leaves the offer row and button
                // as the layout defines them.
                if (material instanceof IEmbeddedMaterial) {
                    TLog.i("coin_dialog_zhuiguang_click", "IEmbeddedMaterial:" + material);
                    // The container is hidden, and the offer is shown through the icon and hint
                    // row instead. The impression is still reported against the container.
                    adContainer.setVisibility(View.GONE);
                    if (material instanceof IEmbeddedMaterial) {
                        mMaterial = (IEmbeddedMaterial) material;

                        mMaterial.onImpressionForCallToAction(adContainer);

                        if (mMaterial == null) {
                            TLog.i("coin_dialog_zhuiguang_click", "mMaterial == null");
                            mZhuitouContainerView.setVisibility(View.GONE);
                            mImgAction.setBackgroundResource(R.drawable.dialog_get_coin_success_zt_get_btn);
                        } else {
                            TLog.i("coin_dialog_zhuiguang_click", "mMaterial != null");
                            // Shows the install/open row and switches the action button to its
                            // offer artwork.
                            mZhuitouContainerView.setVisibility(View.VISIBLE);
                            mImgAction.setBackgroundResource(R.drawable.dialog_get_coin_success_zt_btn);

                            int mediaType = mMaterial.getMediaType();
                            String appIcon = mMaterial.getIconUrl();
                            String appName = mMaterial.getTitle();

                            setZhuitouView(appName, appIcon, mediaType);

                            if (mMaterial.getMediaType() == 0) {
                                StatRecorder.recordEvent("path_zt_dialog", "zhuitou_install_dialog_show");
                            }
                            if (mMaterial.getMediaType() == 1) {
                                StatRecorder.recordEvent("path_zt_dialog", "zhuitou_open_dialog_show");
                            }

                        }
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
                TLog.i("coin_dialog_zhuiguang_click", "onFetchAdFailed");
                // Without an ad, the offer row is hidden and the button gets the plain collect
                // artwork. While mMaterial is null, clicking that button dismisses the dialog.
                mZhuitouContainerView.setVisibility(View.GONE);
                mImgAction.setBackgroundResource(R.drawable.dialog_get_coin_success_zt_get_btn);
            }

            @Override
            public void onAdClick() {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to happen before the dialog's content is installed, which is why it
        // comes before super.onActivityCreated.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        super.onActivityCreated(savedInstanceState);

        // Records a show event chosen by the adTu given to getInstance. A value that matches none
        // of these constants records nothing.
        if (AdTu == AdConstants.AD_GET_COIN_SUCCESS_DIALOG_FLOW_TU) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "sign_double_coin_dialog_show");
        } else if (AdTu == AdConstants.AD_CASh_COW_DIALOG_FLOW_TU) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "cash_cow_get_coin_dialog_show");
        } else if (AdTu == AdConstants.AD_BUBBLE_REWARD_DIALOG_FLOW_TU ||
                AdTu == AdConstants.TU_ZHUI_GUANG_INFO_EXP ||
                AdTu == AdConstants.TU_ZHUI_GUANG_INFO) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "bubble_get_coin_dialog_show");
        } else if (AdTu == AdConstants.AD_NAGA_REWARD_DIALOG_FLOW_TU) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "naga_get_coin_dialog_show");
        }

        // Styling needs the window, so without one the dialog keeps its default look.
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0x0));
        window.setDimAmount(0.85f);

        // -1 is MATCH_PARENT for both width and height, so the transparent dialog covers the
        // screen with a 0.85 dim behind it.
        window.setLayout(-1, -1);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * type is the reward amount sent to the server: 4 or 2 from onResume.
     */
    private void requestTixian(float type) {
        if (getContext() == null) {
            return;
        }
        // Only warns when offline. The request is still sent, and if it fails the failure reaches
        // onError.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
        }

        // Kept in mCompositeSubscription so that dismissal can cancel an in-flight request through
        // clear().
        mCompositeSubscription.add(ApiService.getInstance().addDownCoupon(type, new ApiService
                .ObserverCallBack<BaseResponse<CouponInfo>>() {

            @Override
            public void onNext(BaseResponse<CouponInfo> couponBaseResponse) {
                TLog.i("cash_coupon", "addDownCoupon:" + (couponBaseResponse == null ? "null" : couponBaseResponse.resultCode));
                if (getContext() == null) {
                    return;
                }
                if (couponBaseResponse == null) {
                    ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    return;
                } else {
                    // Any non-null response ends the pending reward, whatever its result code.
                    mHasClick = false;
                    // 20051 shows the server's own message, 20052 shows a daily-limit message, and
                    // 2000 is handled as success. Any other code shows a generic service error.
                    if (couponBaseResponse.resultCode == 20051) {
                        ToastUtil.showMessageInCenter(getContext(), couponBaseResponse.errMsg);
                    } else if (couponBaseResponse.resultCode == 20052) {
                        ToastUtil.showMessageInCenter(getContext(), "今日获得提现券数量已达上限");
                    } else if (couponBaseResponse.resultCode == 2000) {
                        // On success with a positive count, this notifies the callback, broadcasts
                        // the new coupon total, shows a coupon-only dialog for the granted count,
                        // and then closes this dialog.
                        if (couponBaseResponse.result != null && couponBaseResponse.result.count > 0) {
                            if (dismissCallback != null) {
                                dismissCallback.onDismiss();
                            }

                            TLog.i("qu_coupon_num", "dialog:" + couponBaseResponse.result
                                    .totalCount);
                            // totalCount is cast to int before it becomes the event's string; for
                            // example, a total of 12 is posted as "12".
                            String num = (int) couponBaseResponse.result.totalCount + "";
                            EventBus.getDefault().post(new MessageEvent("get_coin_dialog_update_coupon", num));
                            // Shown through getFragmentManager() while this fragment is still
                            // attached, before dismissAllowingStateLoss removes it.
                            GetCoinZTDialogFragment.getInstance(0, (int) couponBaseResponse.result
                                    .count).show
                                    (getFragmentManager(), "get_cash_coupon_dialog");
                            dismissAllowingStateLoss();
                        } else {
                            ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                        }
                    } else {
                        ToastUtil.showMessageInCenter(getContext(), "服务异常，请稍候重试～");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Uses the application context, so the toast does not depend on the fragment still
                // being attached.
                ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");
            }
        }));
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The dialog is dismissed first. The presenter and material are then destroyed and nulled,
        // so a repeat call skips them. After that the callback is notified and pending requests
        // are cancelled.
        super.dismissAllowingStateLoss();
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
            // clear() unsubscribes pending requests but leaves the container usable, unlike
            // unsubscribe().
            mCompositeSubscription.clear();
        }
    }

    public interface IDismissCallback {
        public void onDismiss();
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setListener(IDismissCallback listener) {
        dismissCallback = listener;
    }


}
