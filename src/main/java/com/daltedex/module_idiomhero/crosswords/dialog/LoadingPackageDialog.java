/*
 * Shows a loading dialog with a rotating image and makes it cancelable only after it has been up
 * for five seconds. The constructor creates the Dialog only when the activity is alive, and show
 * returns early if the activity is not alive or the dialog was never created. show inflates the
 * view, starts the rotation, sizes the window and schedules the Runnable on the Handler. dismiss
 * stops the rotation, closes the dialog and removes that Runnable, so setCancelable(true) does not
 * run later.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class LoadingPackageDialog {

    private Context mContext;
    private Dialog dialog;

    private ImageView mLoadingView;

    private ObjectAnimator mRotateAnimator;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler();

    public LoadingPackageDialog(Context context) {
        mContext = context;
        if(!ContextUtil.activityIsAlive(context)){
            return;
        }

        dialog = new Dialog(mContext);

    }

    public void show(){

        if(!ContextUtil.activityIsAlive(mContext)){
            return ;
        }

        if(dialog == null) return;

        // Each show inflates a fresh view and replaces the content, so the rotation targets the
        // newest ImageView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_ad_loading,null);

        mLoadingView = (ImageView) v.findViewById(R.id.iv_loading_view);
        dialog.setContentView(v);
        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mRotateAnimator = AnimationUtil.rotateView(mLoadingView);
            mRotateAnimator.start();

            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The width is 80% of the screen: a 1080-pixel-wide screen gives 864.
            layoutParams.width = (int) (0.8*screenWidth);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);

            dialog.show();


            handler.postDelayed(runnable,5000);
        }

    }

    public void dismiss() {
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
        }
        if(mLoadingView != null){
            mLoadingView.clearAnimation();
            if (ContextUtil.activityIsAlive(mLoadingView.getContext())) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        if(handler != null) handler.removeCallbacks(runnable);
    }

    public void setDialogTouchUnCancelable() {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public void setCancelable(boolean cancelable){
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setCancelable(true);
        }
    };
}
