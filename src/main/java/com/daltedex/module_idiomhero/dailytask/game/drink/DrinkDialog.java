/*
 * Reward popup shown after a single drink claim. It displays the cup number and the coins earned,
 * and offers a rewarded ad. AdDialog supplies rewardAdPresenter and calls onAdClosed, which turns
 * a finished ad into the doubled claim. The close icon reports onClose instead.
 */
package com.daltedex.module_idiomhero.dailytask.game.drink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.dailytask.AdDialog;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;
import com.daltedex.module_idiomhero.utils.AnimateUtils;

import java.text.MessageFormat;

public class DrinkDialog extends AdDialog implements View.OnClickListener {

    private Activity mActivity;
    private OnDrinkDialogListener mListener;

    @SuppressLint("InflateParams")
    public DrinkDialog(Activity activity, int days, int coin, OnDrinkDialogListener listener) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.dialog_drink, null), 360);
        // Back presses and outside taps do not dismiss it; in this class only the close icon and
        // onAdClosed call dismiss.
        setCancelable(false);
        mActivity = activity;
        mListener = listener;

        TextView dayView = findViewById(R.id.tv_cups);
        TextView coinView = findViewById(R.id.tv_coins);
        findViewById(R.id.iv_close).setOnClickListener(this);
        View rewardView = findViewById(R.id.view_reward);        
		rewardView.setOnClickListener(this);
        rewardView.setAnimation(AnimateUtils.animationScale(true, 0));
        findViewById(R.id.view_reward_txt).setAnimation(AnimateUtils.animationScale(true, 0));


        dayView.setText(String.valueOf(days));
        coinView.setText(MessageFormat.format("{0}金币", coin));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            if (mListener != null) {
                mListener.onClose();
            }
            dismiss();
        } else if (id == R.id.view_reward) {
            // A tap on the reward area does nothing unless the base class has created an ad
            // presenter.
            if (rewardAdPresenter != null) {
                rewardAdPresenter.startRewardAD();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        GameStatRecorder.recordEvent("path_drink_eat_sleep", "drink_success_dialog_show", null);
    }

    @Override
    protected int getTu() {
        // Selects the ad slot used for the doubling ad.
        return AdConstants.TU_GAME_DRINK_DOUBLE;
    }

    /**
     * Closing the ad after its reward counts as a double request, then dismisses; onClose is not
     * called on this path.
     */
    @Override
    protected void onAdClosed() {
        if (mListener != null) {
            mListener.onDoubleClick();
        }
        dismiss();
    }

    public interface OnDrinkDialogListener {
        void onClose();
        void onDoubleClick();
    }
}
