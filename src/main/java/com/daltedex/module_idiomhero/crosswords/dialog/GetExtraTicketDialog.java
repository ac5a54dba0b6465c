/*
 * Full-screen dialog that offers an extra-ticket reward, showing the amount on a box with a play
 * button, and a cancel button that starts hidden. The constructor builds the whole view through
 * init(), so content and click handlers exist before show() is called, and onCreate only stretches
 * the window. A three-second timer reveals cancel. An optional breathing animation pulses the play
 * button. show() records a display stat, and dismiss() stops the timer and the animation. Click
 * handling lives in separate listener classes, each holding this dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class GetExtraTicketDialog extends Dialog {
    private Activity mActivity;
    private AdCloseCallback mCallback;
    /**
     * The count is drawn on the box as "x" followed by the number, so 3 gives "x3".
     */
    private int mTicketNumber;

    private ImageView mBoxImg;
    private GradientTextView mBoxNumberTxt;
    private RelativeLayout mPlayButton;
    private GradientTextView mCancelButton;
    private ScaleAnimation mScaleAnim;
    /**
     * This timer reveals cancel after three seconds. It is set to null once dismissed, so a second
     * dismiss skips the cancel step.
     */
    private CountDownTimer mDismissTimer;

    public GetExtraTicketDialog(Activity activity, int ticketNumber) {
        super(activity, R.style.dialog_scale);
        mActivity = activity;
        mTicketNumber = ticketNumber;
        // init() runs here, before onCreate, so the views are ready as soon as the object exists.
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // The window attributes are read, changed, and written back so the window fills the screen
        // in both directions around the centred content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_get_extra_ticket, null);
        setContentView(view);


        // Taps outside the dialog are ignored, but the back key can still cancel it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        mBoxImg = view.findViewById(R.id.box_img);
        mBoxNumberTxt = view.findViewById(R.id.box_number_txt);
        mPlayButton = view.findViewById(R.id.play_button);
        mCancelButton = view.findViewById(R.id.cancel_button);

        mBoxNumberTxt.setText("x" + mTicketNumber);

        // INVISIBLE rather than GONE keeps the button's space in the layout, so nothing shifts
        // when it appears.
        mCancelButton.setVisibility(View.INVISIBLE);
        mCancelButton.setOnClickListener(new CancelClickListener(this));

        // Reveal the cancel button after three seconds.
        mDismissTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The button is shown only while the activity check passes and the view exists.
                if (ContextUtil.activityIsAlive(mActivity) && mCancelButton != null) {
                    mCancelButton.setVisibility(View.VISIBLE);
                }
            }
        };
        mDismissTimer.start();

        // The pulse runs only when IdiomHeroEntry allows this feature key; otherwise mScaleAnim
        // stays null.
        if (IdiomHeroEntry.canShow("idiomsword_buttonbreathe")) {
            mScaleAnim = AnimationUtil.initScaleAnim();
            if (mPlayButton != null && mScaleAnim != null) {
                mPlayButton.startAnimation(mScaleAnim);
            }
        }

        mPlayButton.setOnClickListener(new WatchAdClickListener(this));

        mBoxImg.setOnClickListener(new BoxClickListener(this));
    }

    public void setCallback(AdCloseCallback callback) {
        mCallback = callback;
    }

    @Override
    public void show() {
        super.show();
        StatRecorder.record("idiomsword_extra_ticket", "SHOW_EXTRA_TICKET_DIALOG", 1);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Cancelling stops a pending onFinish from revealing cancel on a closed dialog. Nulling
        // the timer makes later dismiss calls skip this block.
        if (mDismissTimer != null) {
            mDismissTimer.cancel();
            mDismissTimer = null;
        }

        if (mScaleAnim != null) {
            mScaleAnim.cancel();
        }
    }

    /**
     * Ad-outcome callback, stored by setCallback, with one method for a closed video and one for
     * an error.
     */
    public interface AdCloseCallback {
        void onVideoClosed();

        void onError();
    }

}
