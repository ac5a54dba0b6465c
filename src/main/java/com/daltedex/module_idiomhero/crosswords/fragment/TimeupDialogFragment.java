/*
 * Shows the time-up dialog after a round: it reports how many opponents were beaten and the
 * remaining daily challenge count, and starts a countdown through TimerUtil, which calls back into
 * onTimeChanged. The player can leave ("next time") or retry through the reward ad. Leaving, or
 * the countdown falling below 1, goes through doNextTime. When online, doNextTime hands off to
 * IToGamePrepareListener with code 1; otherwise it shows a network-error dialog. A click on either
 * button pauses the timer and sets timerStop, so later ticks no longer trigger leaving. Closing
 * the reward video dismisses the dialog and reports continue code 2.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.listener.IGameContinueListener;
import com.daltedex.module_idiomhero.crosswords.listener.ITaskTimeListener;
import com.daltedex.module_idiomhero.crosswords.listener.IToGamePrepareListener;
import com.daltedex.module_idiomhero.crosswords.view.GradientColorFontTextView;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.module_idiomhero.utils.TextStyleUtil;

public class TimeupDialogFragment extends AdDialogFragment implements View.OnClickListener, ITaskTimeListener {
    private View btnRedo;
    private GradientColorFontTextView tvText;
    private TextView tvLeftGameCount;
    private TextView tvCountdown, tvClose;

    private int mSuccessCount;
    private int mGameCount;
    private IToGamePrepareListener mToGamePrepareListener;
    private TimerUtil mTimerUtil;
    /**
     * Countdown length handed to TimerUtil; the text shows whatever values onTimeChanged receives.
     */
    private static final int CD_SECONDS = 11;

    private IGameContinueListener mGameContinueListener;
    /**
     * Set by stopTimer after a button click so that a later tick below 1 does not run doNextTime
     * after the user has already chosen.
     */
    private boolean timerStop = false;

    /**
     * The values are stored straight into fields rather than an arguments Bundle.
     */
    public static TimeupDialogFragment newInstance(int successCount, int gameCount, IToGamePrepareListener toGamePrepareListener, IGameContinueListener gameContinueListener) {
        TimeupDialogFragment dialogFragment = new TimeupDialogFragment();
        dialogFragment.mSuccessCount = successCount;
        dialogFragment.mGameCount = gameCount;
        dialogFragment.mToGamePrepareListener = toGamePrepareListener;
        dialogFragment.mGameContinueListener = gameContinueListener;
        return dialogFragment;
    }

    /**
     * Runs when the reward video closes. dismissAllowingStateLoss does not throw if the host has
     * already saved its state, and the listener is then told to continue with code 2.
     */
    @Override
    protected void onVideoClosed() {
        super.onVideoClosed();
        dismissAllowingStateLoss();

        if (mGameContinueListener != null) {
            mGameContinueListener.onGameContinue(2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeup_dialog_exp, container, false);
        tvClose = view.findViewById(R.id.btn_next_time);
        tvClose.setOnClickListener(this);
        btnRedo = view.findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);
        tvText = view.findViewById(R.id.text);
        tvLeftGameCount = view.findViewById(R.id.tv_left_game_count);
        tvCountdown = view.findViewById(R.id.tv_countdown);

        // requestFeature must be called before the dialog content is added, which is why it is
        // done here in onCreateView rather than later.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Outside touches and cancel are both disabled, and the key listener below consumes the
        // back key, so the dialog is left through its buttons or the countdown.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Swallow the back key so the dialog can't be dismissed with it
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (null != window) {
            // Clears the decor padding and background so only the layout shows, centres the
            // window, and fixes its width to the dimen_320 resource with wrapped height.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            window.setLayout(getResources().getDimensionPixelSize(com.daltedex.dialer.base.baseutil.R.dimen.dimen_320), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Records the show event, then fills in the text and starts the countdown.
        StatRecorder.recordEvent("path_chuangjianghu_wulin", "value_wulin_timeup_dialog_show");
        init();
    }

    private void init() {
        tvText.setText("你击败了" + mSuccessCount + "名对手！");
        // A negative count hides the line; INVISIBLE still keeps its space in the layout.
        if (mGameCount < 0) {
            tvLeftGameCount.setVisibility(View.INVISIBLE);
        } else {
            tvLeftGameCount.setVisibility(View.VISIBLE);
            String content = String.format("今天还剩%s次挑战机会", mGameCount);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            // The span runs from just after 剩 up to 次, so only the number is coloured; e.g. a
            // count of 3 gives 今天还剩3次挑战机会 and spans index 4 to 5.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d50200")), content.indexOf("剩") + 1, content.indexOf("次"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLeftGameCount.setText(spannableStringBuilder);
        }
        // The close link appears only after 2000 ms, underlined as it is shown.
        tvClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextStyleUtil.setUnderline(tvClose);
                tvClose.setVisibility(View.VISIBLE);
            }
        }, 2000);

        // The timer is created here, so stopTimer depends on init having run before any click
        // arrives.
        mTimerUtil = new TimerUtil(this, CD_SECONDS);
        mTimerUtil.doTimeStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_time:
                StatRecorder.recordEvent("path_chuangjianghu_wulin", "value_wulin_timeup_dialog_close");
                doNextTime();
                break;
            case R.id.btn_redo:
                StatRecorder.recordEvent("path_chuangjianghu_wulin", "value_wulin_timeup_dialog_restart");
                // Retrying needs the network: when connected it starts the reward ad, otherwise it
                // shows the retry variant of the error dialog.
                if (NetworkUtil.isConnected(getContext())) {
                    startRewardAD();
                } else {
                    showRedoNetErrorDialog();
                }
                break;
        }
        // Runs after either button's action so that a pending tick cannot also fire doNextTime.
        stopTimer();
    }

    @Override
    protected int getTu() {
        return AdConstants.getZGTU();
    }

    /**
     * Error dialog for the leave path: reconnect repeats the doNextTime hand-off with code 1 once
     * online and otherwise shows a toast; cancel does nothing.
     */
    private void showNetErrorDialog() {
        NetErrorDialog netErrorDialog = new NetErrorDialog(getActivity());
        netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                if (NetworkUtil.isConnected(getContext())) {
                    if (mToGamePrepareListener != null) {
                        mToGamePrepareListener.onToGamePrepare(1);
                    }
                } else {
                    ToastUtil.showMessage(getContext(), "网络连接异常");
                }
            }

            @Override
            public void onCancel() {

            }
        });
        netErrorDialog.show();
    }

    /**
     * Error dialog for the retry path: reconnect shows a toast only while still offline; cancel
     * does nothing.
     */
    private void showRedoNetErrorDialog() {
        NetErrorDialog netErrorDialog = new NetErrorDialog(getActivity());
        netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                if (!NetworkUtil.isConnected(getContext())) {
                    ToastUtil.showMessage(getContext(), "网络连接异常");
                }
            }

            @Override
            public void onCancel() {

            }
        });
        netErrorDialog.show();
    }

    @Override
    public void onTimeChanged(int localTime) {
        // Ticks can still arrive after the host activity is gone, and they are ignored then.
        if (!ContextUtil.activityIsAlive(mContext)) {
            return;
        }
        // A value below 1 triggers leaving unless a button already stopped the timer; every other
        // value, including 0 after a stop, is written to the countdown text.
        if (localTime < 1 && !timerStop) {
            doNextTime();
        } else {
            tvCountdown.setText("" + localTime);
        }
    }

    /**
     * Shared by the close button and the timeout: online hands off with code 1, and offline shows
     * the error dialog, whose reconnect repeats this check.
     */
    private void doNextTime() {
        if (NetworkUtil.isConnected(getContext())) {
            if (mToGamePrepareListener != null) {
                mToGamePrepareListener.onToGamePrepare(1);
            }
        } else {
            showNetErrorDialog();
        }
    }

    /**
     * TimerUtil is paused, not discarded; timerStop is never reset here, so once stopped the
     * countdown can no longer end the dialog.
     */
    private void stopTimer() {
        timerStop = true;
        mTimerUtil.doTimePause();
    }
}
