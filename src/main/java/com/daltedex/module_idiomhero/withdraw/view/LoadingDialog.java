/*
 * Wraps a Dialog that shows a spinning loading icon at 80% of screen width over a transparent
 * window background. show inflates the content, starts an endless rotation and schedules the
 * dialog to become cancelable after five seconds. dismiss stops the rotation, closes a showing
 * dialog and removes that pending callback. Because one Handler and Runnable are shared between
 * the two, dismissing before the delay ends means the dialog is never switched to cancelable.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.module_idiomhero.R;

public class LoadingDialog {

    private ImageView mLoadingView;

    private ObjectAnimator mRotateAnimator;

    /**
     * Bound to the looper of the thread that builds this object; it runs the delayed switch to
     * cancelable.
     */
    private Handler handler = new Handler();

    private Dialog dialog;

    private Context mContext;

    /**
     * Posted by show; once the delay has passed, it lets the dialog be cancelled.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setCancelable(true);
        }
    };


    public LoadingDialog(Context context) {
        mContext = context;
        dialog = new Dialog(context);
    }


    public void show() {

        if (dialog == null) {
            return;
        }

        // Each show inflates a new content view, so mLoadingView refers to the latest one.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_hero_ad_loading, null);
        mLoadingView = contentView.findViewById(R.id.iv_loading_view);

        dialog.setContentView(contentView);
        // Without a window, the dialog is neither sized nor shown.
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        startRotateView(mLoadingView);

        int width = mContext.getResources().getDisplayMetrics().widthPixels;

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // For example, a 1080 px wide screen gives an 864 px dialog.
        lp.width = (int) (0.8 * width);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        dialog.show();

        // Five seconds after showing, runnable calls setCancelable(true) unless dismiss has
        // removed it first.
        handler.postDelayed(runnable, 5000L);
    }

    public void dismiss() {
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
            mRotateAnimator = null;
        }
        if (mLoadingView != null) {
            mLoadingView.clearAnimation();
            mLoadingView.getContext();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // Removing the runnable stops a later switch to cancelable on a dialog that is already
        // closed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

    }

    public void setDialogTouchUnCancelable() {
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * Cancels any earlier rotation before starting a new one, so only one animator turns the icon.
     */
    public void startRotateView(View view) {
        if (view == null) {
            return;
        }
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
        }
        mRotateAnimator = rotateView(view);
        mRotateAnimator.start();
    }

    /**
     * Makes one full turn every 800 ms, restarting from 0 degrees each cycle until cancelled. The
     * caller must start it.
     */
    public static ObjectAnimator rotateView(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        objectAnimator.setDuration(800);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        return objectAnimator;
    }
}
