/*
 * Loading dialog for video ads that shows a centred, wrap-content window with a transparent
 * background; the constructor flag chooses which of two Lottie assets it plays.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;

public class VideoLoadingDialog extends AbsLoadingDialog {

    /**
     * Chooses the Lottie asset: true gives the coins animation, false the pieces one.
     */
    private boolean mCoins;

    public VideoLoadingDialog(@NonNull Context context, boolean coins) {
        super(context);
        mCoins = coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_dialog_video);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A transparent background means only the animation is visible, with no dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        LottieAnimationView avLottie = findViewById(R.id.lottie_view);
        LottieAnimUtils.startLottieAnim(avLottie,
                mCoins ? "ad_video_loading_coins" : "ad_video_loading_pieces", true);
    }
}
