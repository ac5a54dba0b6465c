/*
 * Shows a centred, non-cancelable tip dialog whose message and button label come from the caller.
 * The "show" statistic is recorded in the constructor, so it counts dialogs that are built rather
 * than dialogs that are displayed. The action button and the close image both dismiss the dialog
 * first and then notify the optional callback through onAction or onClose; only the close image
 * records a statistic. The window is fixed at 280 dp wide.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.utils.DensityUtil;

public class LotteryTipDialog extends Dialog {

    private String mContent;
    private String mAct;
    private Context mContext;

    private ImageView mInfoFlowView;
    private ConstraintLayout mInfoFlowContainer;
    private FrameLayout mAdView;
    private ImageView mAdLottie;
    private ImageView mIvAdTag ;

    public LotteryTipDialog(@NonNull Context context, String content, String action) {
        this(context, 0, content, action);
    }

    public LotteryTipDialog(@NonNull Context context, int themeResId, String content, String action) {
        super(context, R.style.dialog_ad);
        this.mContent = content;
        this.mAct = action;
        // getContext returns the context the Dialog was built with, which may be wrapped with the
        // dialog_ad theme, rather than the raw argument.
        this.mContext = this.getContext();
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtil.dp2px(280);
        getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    private void initDialog(Context context) {
        StatRecorder.record(StatConstants.MATRIX_PATH, "tip_dialog_show", 1);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_tip, null);
        setContentView(content);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView close = content.findViewById(R.id.close);

        TextView tvContent = content.findViewById(R.id.text);
        TextView tvAct = content.findViewById(R.id.btn_act);

        // These ad views are looked up and kept in fields, but no other code here reads them.
        mInfoFlowView = content.findViewById(R.id.lottery_ad);
        mInfoFlowContainer = content.findViewById(R.id.ad_container);
        mAdView = content.findViewById(R.id.adview);
        mAdLottie = content.findViewById(R.id.ad_lottie);
        mIvAdTag = content.findViewById(R.id.ad_tag);

        // setText accepts null, so a missing content or action simply leaves the view empty.
        tvContent.setText(mContent);
        tvAct.setText(mAct);

        tvAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the callback can open another dialog
                // without this one still on screen.
                dismiss();
                if (mCallback != null) {
                    mCallback.onAction();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close path records a statistic; the action button records nothing.
                StatRecorder.record(StatConstants.MATRIX_PATH, "tip_dialog_close", 1);
                dismiss();
                if (mCallback != null) {
                    mCallback.onClose();
                }
            }
        });

        initAD();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initAD(){

    }

    /**
     * Optional; when it is null, both buttons just dismiss the dialog.
     */
    callback mCallback;
    public void setCallBack(callback mCallback){
        this.mCallback = mCallback;
    }

    /**
     * onAction fires for the action button and onClose for the close image, each after the dialog
     * has been dismissed.
     */
    public interface callback{
        void onAction();
        void onClose();
    }
}
