/*
 * Shows a full-screen, non-cancelable lottery choice with three buttons: a normal option, a VIP
 * option and a close button. The constructor builds the new layout through initViewNew, while
 * initView wires the older layout to the Lottery*ClickListener classes instead. Each button's
 * listener reads mListener, calls onLotteryNormal or onLotteryVip, and dismisses the dialog.
 * setOnLotteryClickListener must therefore be called before the user taps, or the choice never
 * reaches the caller. The normal option is made visible one second after the views are built.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

public class LotteryVipDialog extends Dialog {

    private TextView mLotteryNormal;
    private ImageView mLotteryVip;
    private ImageView mLotteryClose;

    /**
     * Package-private so the click listener classes can read it. While it is null, taps only
     * record events and dismiss.
     */
    OnLotteryClickListener mListener;

    public interface OnLotteryClickListener {
        void onLotteryNormal();
        void onLotteryVip();
    }

    public LotteryVipDialog(@NonNull Context context) {
        super(context,R.style.popupFullscreenDialog);
        initViewNew(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first shown and stretches the window to the display's full width
        // and height on top of the fullscreen style.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        //为获取屏幕宽、高
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置Dialog的宽高为屏幕的宽高
        lp.height = display.getHeight();
        lp.width = display.getWidth();

        getWindow().setAttributes(lp);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_vip, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mLotteryNormal = view.findViewById(R.id.lottery_normal);

        // Makes the normal option visible 1000 ms later, on the looper of the thread that built
        // the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLotteryNormal.setVisibility(View.VISIBLE);
            }
        }, 1000);
        mLotteryVip = view.findViewById(R.id.lottery_vip);
        mLotteryClose = view.findViewById(R.id.lottery_close);

        mLotteryNormal.setOnClickListener(new LotteryNormalClickListener(this));

        mLotteryVip.setOnClickListener(new LotteryVipClickListener(this));

        mLotteryClose.setOnClickListener(new LotteryCloseClickListener(this));
    }

    public void initViewNew(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_vip_new, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mLotteryNormal = view.findViewById(R.id.lottery_normal);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLotteryNormal.setVisibility(View.VISIBLE);
            }
        }, 1000);
        mLotteryVip = view.findViewById(R.id.lottery_vip);
        mLotteryClose = view.findViewById(R.id.lottery_close);

        // These New* listeners call back without a fast-click check, unlike the older ones wired
        // by initView.
        mLotteryNormal.setOnClickListener(new NewLotteryNormalClickListener(this));

        mLotteryVip.setOnClickListener(new NewLotteryVipClickListener(this));

        mLotteryClose.setOnClickListener(new NewLotteryCloseClickListener(this));
    }

    public void setOnLotteryClickListener(OnLotteryClickListener listener) {
        mListener = listener;
    }

}
