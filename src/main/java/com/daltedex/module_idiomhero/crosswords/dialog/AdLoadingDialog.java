/*
 * A loading dialog that shows a rotating image in a transparent window 80% as wide as the screen.
 * The dialog is skipped entirely when the hosting activity is not alive. Its content view is
 * inflated fresh on every show, and the rotation animator is stopped on dismiss.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class AdLoadingDialog extends AbsLoadingDialog {

    private ImageView mLoadingView;

    private ObjectAnimator mRotateAnimator;

    private Context mContext;

    public AdLoadingDialog(Context context) {
        super(context);

        mContext = context;
    }

    @Override
    public void showLoading() {
        // When ContextUtil reports the activity not alive, nothing is shown and no 5-second cancel
        // timer is posted.
        if (!ContextUtil.activityIsAlive(mContext)) {
            return;
        }
        // The dialog is shown before its content is set; each call inflates a new layout, so
        // mLoadingView always points at the latest view.
        super.showLoading();

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ad_loading, null);
        mLoadingView = view.findViewById(R.id.iv_loading_view);
        setContentView(view);

        if (getWindow() != null) {
            Window window = getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // The animator only starts when a window exists; dismissLoading cancels it.
            mRotateAnimator = AnimationUtil.rotateView(mLoadingView);
            mRotateAnimator.start();

            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Example: a 1080 px wide screen gives a 864 px wide dialog.
            layoutParams.width = (int)(screenWidth * 0.8);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void dismissLoading() {
        // The parent cancel timer is removed and the dialog closed first. The null checks then
        // cover a dismiss that happens before any show created the views.
        super.dismissLoading();

        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
        }
        if (mLoadingView != null) {
            mLoadingView.clearAnimation();
        }
    }
}
