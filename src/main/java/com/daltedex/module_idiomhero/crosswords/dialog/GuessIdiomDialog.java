/*
 * Shows a full-screen, translucent start dialog for the idiom guessing game and keeps a per-date
 * count of starts in preferences. init reads the count stored under a key built from the server
 * date, shows it, and wires the start button to GuessIdiomStartClickListener. That listener calls
 * back into doStartClick when the network is up, or showNetErrorDialog when it is not.
 * doStartClick dismisses, notifies the caller and saves the decremented count.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.manager.SoundManager;

public class GuessIdiomDialog extends Dialog {

    private ConstraintLayout mLayout;
    private TextView mStartTv;
    private Group mGroup;
    private TextView mChanceTv;

    private GuessIdiomDialog.OnClickListener mListener;
    private Context mContext;
    private String mServerDate;
    private int mChance;

    public GuessIdiomDialog(Context context, String serverDate) {
        super(context, R.style.dialog_guess);
        mContext = context;
        mServerDate = serverDate;
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        lp.height = dm.heightPixels;
        lp.width = dm.widthPixels;
        // Window alpha 0.85 makes the whole dialog slightly see-through over the screen behind it.
        lp.alpha = 0.85f;
        window.setAttributes(lp);
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_guess_idiom, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mLayout = view.findViewById(R.id.mask_reward);
        // A Group built in code hides the three referenced reward views together, since a
        // ConstraintLayout Group's visibility applies to every view it references.
        mGroup = new Group(mContext);
        mGroup.setReferencedIds(new int[]{R.id.reward_choujiang_bg, R.id.reward_choujiang_prize, R.id.tv_reward_choujiang});
        mGroup.setVisibility(View.GONE);
        mLayout.addView(mGroup);
        mStartTv = (TextView) view.findViewById(R.id.guess_start_btn);
        mChanceTv = (TextView) view.findViewById(R.id.guess_chance);

        // The key includes mServerDate, so a date with no saved value reads the default of 3.
        mChance = PrefUtil.getKeyInt("GUESS_IDIOM_CHANCE" + mServerDate, 3);
        if (mChance <= 0) {
            mChance = 0;
        }
        // A count of 0 is still shown as 1, so after a stored -1 is clamped the label reads " 1 ".
        mChanceTv.setText(" " + (mChance == 0 ? 1 : mChance) + " ");
        mStartTv.setOnClickListener(new GuessIdiomStartClickListener(this));
    }

    final void doStartClick() {
        SoundManager.getSoundManager().playClickEnter();
        dismiss();
        // Without a listener the dialog still closes, but the count is not decremented or saved.
        // Saving has no lower bound: starting at 0 stores -1, which init later clamps back to 0.
        if (mListener != null) {
            mListener.onStart();
            mChance--;
            PrefUtil.setKey("GUESS_IDIOM_CHANCE" + mServerDate, mChance);
        }
    }

    final void showNetErrorDialog() {

        NetErrorDialog netErrorDialog = new NetErrorDialog(getContext());
        netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {

            }

            @Override
            public void onCancel() {

            }
        });
        netErrorDialog.show();
    }

    public void setOnClickListener(GuessIdiomDialog.OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onStart();
    }
}
