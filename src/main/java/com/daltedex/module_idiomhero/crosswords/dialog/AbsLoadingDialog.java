/*
 * A dialog that cannot be cancelled when first shown and becomes cancelable 5 seconds after
 * showLoading. dismissLoading removes the pending runnable before dismissing, so the timer cannot
 * fire on a closed dialog. Show and dismiss failures are caught and printed rather than thrown.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

public abstract class AbsLoadingDialog extends Dialog {

    private Handler mCancelableHandler;

    public AbsLoadingDialog(@NonNull Context context) {
        super(context);

        // The Handler is bound to the looper of the thread that builds the dialog, so the delayed
        // runnable runs there.
        mCancelableHandler = new Handler();

        // setCancelable(true) later only re-enables back-key cancel; touch outside stays off
        // because nothing re-enables it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showLoading(){
        try{
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


        //5秒后，该弹窗可以cancel
        mCancelableHandler.postDelayed(runnable, 5000);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setCancelable(true);
        }
    };


    /**
     * Removing the callback comes first, so a dialog reopened later starts a fresh 5-second window
     * instead of inheriting an old one.
     */
    public void dismissLoading(){
        if (mCancelableHandler != null) {
            mCancelableHandler.removeCallbacks(runnable);
        }
        if (isShowing()) {
            try{
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
