/*
 * Full-screen dialog for the doubled extra-ticket offer. It is built entirely in the constructor
 * through init(), so views and click handlers exist before show(). The amount is formatted from a
 * string resource. The play and finish buttons get their own listener classes, and the play button
 * may pulse when the feature key allows it. Unlike the single dialog, cancel is visible at once
 * and no timer is used, so dismiss() only stops the animation, while show() records one display
 * stat.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.utils.AnimationUtil;

public class GetExtraTicketDoubleDialog extends Dialog {
    private Activity mActivity;
    private AdCloseCallback mCallback;
    /**
     * This is the number inserted into the idiom_extra_ticket_number format string.
     */
    private int mTicketNumber;

    private ImageView mBoxImg;
    private GradientTextView mBoxNumberTxt;
    private RelativeLayout mPlayButton;
    private RelativeLayout mCancelButton;
    private ScaleAnimation mScaleAnim;

    public GetExtraTicketDoubleDialog(Activity activity, int ticketNumber) {
        super(activity, R.style.dialog_scale);
        mActivity = activity;
        mTicketNumber = ticketNumber;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // The attributes are read, set to match the parent in both directions, and written back to
        // get a full-screen window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_get_extra_ticket_double, null);
        setContentView(view);

        // The back key may close the dialog; taps outside it are ignored.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        mBoxImg = view.findViewById(R.id.box_img);
        mBoxNumberTxt = view.findViewById(R.id.box_number_txt);
        mPlayButton = view.findViewById(R.id.play_button);
        mCancelButton = view.findViewById(R.id.cancel_button);

        // String.format fills the resource template with the count, using the default locale.
        mBoxNumberTxt.setText(String.format(mActivity.getResources().getString(R.string.idiom_extra_ticket_number), mTicketNumber));

        // Cancel is wired at once and stays visible, with no delayed reveal here.
        mCancelButton.setOnClickListener(new DoubleCancelClickListener(this));

        if (IdiomHeroEntry.canShow("idiomsword_buttonbreathe")) {
            mScaleAnim = AnimationUtil.initScaleAnim();
            if (mPlayButton != null && mScaleAnim != null) {
                // The animation starts from the constructor, before the dialog is shown.
                mPlayButton.startAnimation(mScaleAnim);
            }
        }

        mPlayButton.setOnClickListener(new DoubleWatchAdClickListener(this));
    }

    public void setCallback(AdCloseCallback callback) {
        mCallback = callback;
    }

    @Override
    public void show() {
        super.show();
        StatRecorder.record("idiomsword_extra_ticket", "SHOW_EXTRA_TICKET_DOUBLE_DIALOG", 1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only the breathing animation needs stopping; mScaleAnim stays null when the feature key
        // was off.
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
        }
    }

    public interface AdCloseCallback {
        void onVideoClosed();

        void onError();
    }

}
