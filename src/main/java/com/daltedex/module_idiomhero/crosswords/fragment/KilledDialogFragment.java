/*
 * Shows the end-of-round dialog for a compete game. It renders the first four characters of the
 * CompeteBean's words, counts down from CD_SECONDS through TimerUtil, and offers a close link and
 * a restart button. Closing or timing out dismisses the dialog and calls onToGamePrepare(1).
 * Restart starts the reward ad through startRewardAD, after a network-error dialog if there is no
 * connection, and onVideoClosed then calls onGameContinue(1). A press on either button, or
 * onDestroy, stops the countdown through stopTimer, and the timerStop flag keeps a late tick from
 * dismissing the dialog afterwards.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.daltedex.module_idiomhero.crosswords.pet.CompeteBean;
import com.daltedex.module_idiomhero.crosswords.view.WordBlockView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.module_idiomhero.utils.TextStyleUtil;

public class KilledDialogFragment extends AdDialogFragment implements ITaskTimeListener, View.OnClickListener {

    /**
     * TimerUtil decrements before it reports, so the first value shown is 10 and 0 arrives on the
     * eleventh tick, about ten seconds after start, which triggers the timeout dismissal.
     */
    private static final int CD_SECONDS = 11;

    private CompeteBean mCompeteBean;
    private TextView tvClose;
    private View btnRestart;

    private WordBlockView mBoxA, mBoxB, mBoxC, mBoxD;
    private IGameContinueListener mGameContinueListener;
    private IToGamePrepareListener mToGamePrepareListener;
    private TextView tvCountdown;

    private TimerUtil mTimerUtil;
    /**
     * Set only by stopTimer; once true, onTimeChanged no longer dismisses or routes to game
     * prepare, even if a tick that was posted earlier still reaches the UI thread.
     */
    private boolean timerStop = false;

    public KilledDialogFragment() {
    }

    public static KilledDialogFragment newInstance(final CompeteBean compete) {
        return newInstance(compete, null, null);
    }

    /**
     * Either listener may be null, as the one-argument overload passes; every use below checks for
     * null before calling.
     */
    public static KilledDialogFragment newInstance(final CompeteBean compete, final IToGamePrepareListener l, final IGameContinueListener c) {
        KilledDialogFragment f = new KilledDialogFragment();
        f.mCompeteBean = compete;
        f.mToGamePrepareListener = l;
        f.mGameContinueListener = c;
        return f;
    }

    /**
     * Runs after the reward video closes: the dialog is removed first and the game then resumes
     * through onGameContinue(1).
     */
    @Override
    protected void onVideoClosed() {
        super.onVideoClosed();
        dismissAllowingStateLoss();
        if (mGameContinueListener != null) {
            mGameContinueListener.onGameContinue(1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_killed_dialog_exp, container, false);
        tvClose = view.findViewById(R.id.view_close);
        tvClose.setOnClickListener(this);
        btnRestart = view.findViewById(R.id.btn_restart);
        btnRestart.setOnClickListener(this);

        mBoxA = view.findViewById(R.id.box_a);
        mBoxB = view.findViewById(R.id.box_b);
        mBoxC = view.findViewById(R.id.box_c);
        mBoxD = view.findViewById(R.id.box_d);
        tvCountdown = view.findViewById(R.id.tv_countdown);

        // requestFeature must run before the dialog's content view is installed, which
        // DialogFragment does after onCreateView, so the no-title flag is requested here and not
        // in onActivityCreated.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Outside taps, cancel and the back key (consumed by the key listener) are all disabled,
        // so only the close link, the restart button or the countdown can end the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window sizing happens once the dialog content exists: the window is transparent, has no
        // padding, is centred, takes its width from dimen_320 and wraps its height to the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            int width = getResources().getDimensionPixelSize(com.daltedex.dialer.base.baseutil.R.dimen.dimen_320);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        StatRecorder.recordEvent("path_chuangjianghu_wulin", "value_wulin_kill_dialog_show");
        init();
    }

    private void init() {
        // The boxes are filled only when words has at least four characters; extra characters are
        // ignored, and a shorter or null word leaves every box as the layout made it.
        if (mCompeteBean != null && mCompeteBean.getWords() != null && mCompeteBean.getWords().length() >= 4) {
            mBoxA.renderCompeteBlock(mCompeteBean.getWords().charAt(0) + "");
            mBoxB.renderCompeteBlock(mCompeteBean.getWords().charAt(1) + "");
            mBoxC.renderCompeteBlock(mCompeteBean.getWords().charAt(2) + "");
            mBoxD.renderCompeteBlock(mCompeteBean.getWords().charAt(3) + "");
        }

        // The close link is underlined and made visible two seconds after init, while the
        // countdown is already running.
        tvClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextStyleUtil.setUnderline(tvClose);
                tvClose.setVisibility(View.VISIBLE);
            }
        }, 2000);

        mTimerUtil = new TimerUtil(this, CD_SECONDS);
        mTimerUtil.doTimeStart();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_close) {
            StatRecorder.recordEvent("path_chuangjianghu_wulin", "value_wulin_kill_dialog_close");
            dismissAllowingStateLoss();
            if (mToGamePrepareListener != null) {
                mToGamePrepareListener.onToGamePrepare(1);
            }
        } else if (view.getId() == R.id.btn_restart) {
            StatRecorder.recordEvent("path_chuangjianghu_wulin", "value_wulin_kill_dialog_restart");
            // Without a connection the net-error dialog offers a retry that checks the network
            // again before starting the ad.
            if (NetworkUtil.isConnected(getContext())) {
                startRewardAD();
            } else {
                showNetErrorDialog();
            }
        }
        // Runs after either branch, so once a button has been pressed the countdown can no longer
        // end the dialog.
        stopTimer();
    }

    private void showNetErrorDialog() {
        NetErrorDialog dialog = new NetErrorDialog(getActivity());
        dialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
            @Override
            public void onReconnect() {
                if (NetworkUtil.isConnected(getContext())) {
                    startRewardAD();
                } else {
                    ToastUtil.showMessage(getContext(), "网络连接异常");
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    protected int getTu() {
        return AdConstants.getZGTU();
    }

    @Override
    public void onTimeChanged(int time) {
        // Ticks arrive from TimerUtil on the UI thread; each one is ignored when ContextUtil
        // reports that the activity behind mContext is not alive.
        if (!ContextUtil.activityIsAlive(mContext)) {
            return;
        }

        // time < 1 marks the final tick (0 when CD_SECONDS is 11).
        if (time < 1 && !timerStop) {
            // A null FragmentManager means the fragment is no longer attached, so there is nothing
            // to dismiss and no routing happens; an exception from the dismissal itself is
            // swallowed so routing still proceeds.
            if (getFragmentManager() == null) {
                return;
            }
            try {
                dismissAllowingStateLoss();
            } catch (Exception e) {
            }
            if (mToGamePrepareListener != null) {
                mToGamePrepareListener.onToGamePrepare(1);
            }
        } else {
            // Every other tick, including those after stopTimer, only updates the countdown text.
            tvCountdown.setText(time + "");
        }
    }

    /**
     * Can run more than once: pausing an already cancelled TimerUtil does nothing, so the calls
     * from onClick and onDestroy can both happen, and each also stops the sound from SoundManager.
     */
    private void stopTimer() {
        timerStop = true;
        if (mTimerUtil != null) {
            mTimerUtil.doTimePause();
        }
        SoundManager.getSoundManager().stopFiveFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer task so no further ticks are scheduled for a destroyed fragment.
        stopTimer();
    }
}
