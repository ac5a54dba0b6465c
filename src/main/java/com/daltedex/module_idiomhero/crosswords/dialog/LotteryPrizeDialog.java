/*
 * Shows a fixed-size dialog that cannot be cancelled and announces a won prize, with the image
 * resource and text supplied by the caller. The constructor stores both values, then initDialog
 * inflates the layout, fills the image and label, hides the ad container and wires the button to
 * log and dismiss. onCreate sizes the window to 352 x 500 dp when the dialog is first shown. The
 * show stat is recorded at construction, not when show() is called.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.DensityUtil;

public class LotteryPrizeDialog extends Dialog {
    private int mDrawable;
    private String mText;

    public LotteryPrizeDialog(@NonNull Context context, int drawable, String text) {
        this(context, 0, drawable, text);
    }

    private Context mContext = getContext();

    public LotteryPrizeDialog(@NonNull Context context, int themeResId, int drawable, String text) {
        super(context, R.style.dialog_ad);
        // Both values are stored before initDialog, because it reads them to fill the views.
        mDrawable = drawable;
        mText = text;
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = DensityUtil.dp2px(500);
        lp.width = DensityUtil.dp2px(352);
        getWindow().setAttributes(lp);

    }


    private void initDialog(Context context) {
        StatRecorder.recordEvent("path_chuangjianghu_lottery", "prize_dialog_show");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_prize, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView btnAct = view.findViewById(R.id.btn_act);
        ImageView img = view.findViewById(R.id.img);
        TextView tvPrize = view.findViewById(R.id.tv_prize);
        // Dialog.findViewById searches the content view set just above, so these lookups must stay
        // after setContentView.
        ImageView adImage = (ImageView) findViewById(R.id.adimage);
        FrameLayout adView = (FrameLayout) findViewById(R.id.adview);
        FrameLayout adViewContainer = (FrameLayout) findViewById(R.id.adviewcontainer);
        LinearLayout llAdTag = view.findViewById(R.id.ll_ad_tag);
        ImageView ivAdTag = view.findViewById(R.id.iv_ad_tag);
        // The ad container is hidden, so only the prize image, text and button are visible.
        adViewContainer.setVisibility(View.GONE);
        tvPrize.setText(mText);
        // mDrawable must be a valid drawable resource id; an invalid one makes getDrawable throw
        // during construction.
        img.setImageDrawable(getContext().getResources().getDrawable(mDrawable));
        btnAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "prize_dialog_close");
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
