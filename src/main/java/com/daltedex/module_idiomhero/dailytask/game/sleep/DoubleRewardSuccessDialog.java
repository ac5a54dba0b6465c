/*
 * Shows a centred dialog after a doubled reward. It displays a caller-supplied description, the
 * total coin count with an approximate money value, and, when ads are enabled, an embedded ad
 * banner. onCreate builds the window, binds the views, wires the close button and then starts the
 * ad load in initSteamAd through an EmbededAdPresenter. The close button runs the caller's
 * listener, records a stat event and dismisses. dismiss releases the presenter. show records a
 * "pop_show" event, and that event and eventSource/eventKeyMap are passed to GameStatRecorder on
 * show and close.
 */
package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.ads.listener.IAdListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_idiomhero.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;
import com.daltedex.module_idiomhero.envelope.view.GlideRoundTransform;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.game.baseutil.DimenUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

import java.math.BigDecimal;
import java.util.Map;

public class DoubleRewardSuccessDialog extends Dialog {

    /**
     * Kept for the liveness checks in show and dismiss.
     */
    private Context mActivity;
    private View.OnClickListener mOnClick;
    private View mClose;
    private SpannableString mDes;
    private TextView mMyCoins;
    private TextView mHint;
    private long totalCoins;
    private int infoFlowTu;
    private AdCustomMaterialView adCustomMaterialView;
    private EmbededAdPresenter embededAdPresenter;
    /**
     * Holds the ad material currently shown. Each successful fetch destroys the previous one
     * before replacing it.
     */
    private IEmbeddedMaterial mMaterial;
    private AdContainer mAdContainer;
    private String eventSource;
    private Map eventKeyMap;
    private View.OnClickListener mOnBackClick;

    public DoubleRewardSuccessDialog(int adId, SpannableString des, long totalCoins,
                                     String eventSource, Map eventKeyMap,
                                     Context context, View.OnClickListener onClick) {
        super(context);
        mActivity = context;
        mOnClick = onClick;
        infoFlowTu = adId;
        this.totalCoins = totalCoins;
        mDes = des;
        this.eventSource = eventSource;
        this.eventKeyMap = eventKeyMap;
        TLog.i(DoubleRewardSuccessDialog.class, "infoFlowTu  = [%s], des =[%s], totalCoins = [%s]"
                , adId, des, totalCoins);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_double_reward_success);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        p.width = FrameLayout.LayoutParams.MATCH_PARENT;
        p.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        // With CENTER gravity, y is an offset from the centre, so -80 raises the window 80 pixels.
        p.y = -80;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);

        mClose = findViewById(R.id.img_close);
        mMyCoins = (TextView) findViewById(R.id.tv_my_coins);
        mHint = (TextView) findViewById(R.id.tv_reward_cons);
        mHint.setText(mDes);
        mMyCoins.setText(getNextRewardText());

        // The caller's listener runs first, then the stat event, then dismiss, which also destroys
        // the ad presenter.
        mClose.setOnClickListener(v -> {
            if (mOnClick != null) {
                mOnClick.onClick(v);
            }
            GameStatRecorder.recordDialogEnvent("click_closed", eventSource, eventKeyMap);
            dismiss();
        });

        initSteamAd();
    }

    /**
     * Returns before touching the container when ads are off. The container, material view and
     * presenter are created only once, so repeated calls reuse them.
     */
    private void initSteamAd() {
        if (!IdiomHeroEntry.shouldShowAd()) {
            Log.i("EmbededAdPresenter", "ad closed");
            return;
        }

        if (mAdContainer == null) {
            mAdContainer = (AdContainer) findViewById(R.id.ad_view_container);
        }

        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_double_reward_success);
        }

        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(infoFlowTu);
        }

        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView,
                new IAdListener() {
                    @Override
                    public void onFetchAdSuccess(IMaterial material) {
                        // The fetch result can arrive after the activity has gone, so it is
                        // dropped then.
                        if (!ContextUtil.activityIsAlive(getContext())) {
                            return;
                        }

                        if (mMaterial != null) {
                            mMaterial.destroy();
                            mMaterial = null;
                        }

                        // A material of any other type is not shown, although the earlier material
                        // has already been released above.
                        if (material instanceof IEmbeddedMaterial) {
                            mAdContainer.setVisibility(View.VISIBLE);
                            mMaterial = (IEmbeddedMaterial) material;
                            ImageView imageView = (ImageView) mAdContainer.findViewById(R.id.ad_image);
                            // Loads the banner URL into the ad_image view at high priority,
                            // transformed by GlideRoundTransform.
                            Glide.with(getContext())
                                    .load(mMaterial.getBannerUrl())
                                    .transform(new GlideRoundTransform(getContext(), 4))
                                    .priority(Priority.HIGH)
                                    .into(imageView);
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

    /**
     * Treats 10000 coins as one currency unit and truncates to two decimals. For example, 123456
     * coins gives 12.3456f, which rounds down to 12.34, producing "123456(≈12.34元)". The division
     * is done in float before the BigDecimal conversion.
     */
    private SpannableString getNextRewardText() {
        float money = totalCoins / 10000.0f;
        BigDecimal bigDecimal = new BigDecimal(money);
        double f1 = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        String text = String.format("%s(≈%s元)", totalCoins, f1);
        SpannableString msp = new SpannableString(text);
        // The format always contains "(", so the size and bold spans cover exactly the coin digits
        // before it. The size comes from DimenUtil.toPx(15).
        msp.setSpan(new AbsoluteSizeSpan(DimenUtil.toPx(15)), 0, text.indexOf("("), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new StyleSpan(Typeface.BOLD), 0, text.indexOf("("), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    @Override
    public void show() {
        // The dialog is not shown when the stored context is not alive. The "pop_show" event is
        // recorded only if super.show does not throw, and any exception is printed rather than
        // rethrown.
        if (!ContextUtil.activityIsAlive(mActivity)) {
            return;
        }
        try {
            super.show();
            GameStatRecorder.recordDialogEnvent("pop_show", eventSource, eventKeyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // When the context is not alive, this returns before reaching the presenter, so onDestroy
        // is not called on that path. Exceptions from super.dismiss are swallowed, so the
        // presenter is still destroyed.
        if (!ContextUtil.activityIsAlive(mActivity)) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
        }

        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
        }
    }

    public void setmOnBackClick(View.OnClickListener listener) {
        this.mOnBackClick = listener;
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, the base call does not close it. The back listener
        // still runs, and it receives a null view.
        super.onBackPressed();
        if (mOnBackClick != null) {
            mOnBackClick.onClick(null);
        }
    }
}
