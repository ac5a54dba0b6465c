/*
 * Wraps a lazily built Dialog that plays a looping Lottie loading animation. show builds the
 * dialog and view only when none exists or the style id changes, and it posts the first display to
 * the view's queue. dismiss clears the pending-show flag, so a posted display that runs later does
 * nothing. show checks the given context's activity, and dismiss checks the view's, before either
 * touches the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * 全局弹窗的加载效果
 */

public class LoadingDialog {

    private LayoutInflater inflater;
    private Dialog dialog;
    private LottieAnimationView mLoadingView;

    private boolean isShowing;//因为dialog需要延时显示，所以需要定义一个变量来控制状态
    private int mResId;//dialog样式

    public void show(final Context context, int resId) {
        if (!ContextUtil.activityIsAlive(context)){
            return;
        }

        // 未更换过resId且dialog已存在时复用已有dialog
        if (mResId != resId || dialog == null) {
            mResId = resId;
            // A resId of -1 selects the Dialog constructor without a theme, so the platform
            // default dialog theme applies.
            if (resId == -1) {
                dialog = new Dialog(context);
            } else {
                dialog = new Dialog(context, resId);
            }
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            View v = inflater.inflate(R.layout.dialog_loading, null);
            mLoadingView = (LottieAnimationView) v.findViewById(R.id.loadingview);
            dialog.setContentView(v);
            if (dialog.getWindow() != null) {
                mLoadingView.setImageAssetsFolder("lottie/dialogloading/images");
                mLoadingView.setAnimation("lottie/dialogloading/data.json");
                mLoadingView.loop(true);
                isShowing = true;
                // Rechecks the activity in the posted run, because it may have finished between
                // posting and running.
                mLoadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ContextUtil.activityIsAlive(context)){
                            return;
                        }

                        if (isShowing) {
                            dialog.show();
                            mLoadingView.playAnimation();
                        }
                    }
                });
            }
        }

        // By this point mResId equals resId, so this shows an existing dialog again whenever it is
        // not on screen. isShowing() here reads the real dialog state, not the isShowing field.
        if (mResId == resId && !isShowing()) {
            dialog.show();
            mLoadingView.playAnimation();
        }
    }

    public void show(Context context){
        show(context, R.style.loadingdialog);
    }

    public void dismiss() {
        // Cleared before anything else, so a display still waiting in the posted Runnable is
        // skipped.
        isShowing = false;
        if(mLoadingView != null){
            mLoadingView.clearAnimation();
            if (ContextUtil.activityIsAlive(mLoadingView.getContext())) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    public void setDialogTouchUnCancelable() {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

}
