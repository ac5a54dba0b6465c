/*
 * Non-cancelable full-screen dialog that counts a remaining time in seconds down to zero, showing
 * it as two-digit hours, minutes and seconds. getInstance passes the seconds through the fragment
 * arguments. onViewCreated binds the three text views, draws the starting value, and starts an
 * RxJava interval that redraws the time once per second. That subscription is held in a
 * CompositeSubscription created in onCreateView and cleared in onDestroyView, so the ticker stops
 * with the view. Each of the two buttons records its own statistic event and then dismisses the
 * dialog.
 */
package com.daltedex.module_idiomhero.withdraw.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class WithdrawTimerDialog extends BaseDialogFragment {
    private TextView mTvHour;
    private TextView mTvMinute;
    private TextView mTvSecond;
    /**
     * Remaining seconds when the dialog opened; it never changes, and each tick derives the value
     * to show from it.
     */
    private long mTs;

    /**
     * Holds the countdown subscription; it is created per view in onCreateView and cleared and
     * nulled in onDestroyView.
     */
    private CompositeSubscription mCountCompositeSubscription;

    public static WithdrawTimerDialog getInstance(long leftTs) {
        WithdrawTimerDialog withdrawTimeDialog = new WithdrawTimerDialog();
        Bundle arguments = new Bundle();
        arguments.putLong("left_time", leftTs);
        withdrawTimeDialog.setArguments(arguments);
        return withdrawTimeDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the two buttons can close the dialog; back press and outside touches are ignored.
        setCancelable(false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTs = arguments.getLong("left_time");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_withdraw_hero_timer, container, false);
        mCountCompositeSubscription = new CompositeSubscription();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvHour = view.findViewById(R.id.hour);
        mTvMinute = view.findViewById(R.id.minute);
        mTvSecond = view.findViewById(R.id.second);

        View iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_timer_dialog_close_clk");
                dismissAllowingStateLoss();
            }
        });

        View iv_btn = view.findViewById(R.id.iv_close_btn);
        iv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_timer_dialog_tomorrow_clk");
                dismissAllowingStateLoss();
            }
        });

        setLeftTimeStr(mTs);
        startCountDown();

        StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_timer_dialog_show");
    }

    /**
     * Splits the seconds into hours, minutes and seconds and adds a leading zero below 10. For
     * example, 3725 gives "01", "02", "05". Hours are not wrapped at 24, so 100000 shows "27",
     * "46", "40".
     */
    private void setLeftTimeStr(long leftTs) {
        long hour = leftTs / 3600;
        long minute = (leftTs % 3600) / 60;
        long second = leftTs % 60;

        if (hour > 9) {
            mTvHour.setText("" + hour);
        } else {
            mTvHour.setText("0" + hour);
        }

        if (minute > 9) {
            mTvMinute.setText("" + minute);
        } else {
            mTvMinute.setText("0" + minute);
        }

        if (second > 9) {
            mTvSecond.setText("" + second);
        } else {
            mTvSecond.setText("0" + second);
        }
    }

    private void startCountDown() {
        // Unsubscribes any earlier ticker first, so that a repeated call does not leave two
        // countdowns updating the same views.
        mCountCompositeSubscription.clear();
        // 每秒定时更新显示的剩余时间
        Subscription s = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take((int) mTs + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Tick n (0, 1, 2 and so on) maps to mTs minus n, and take(mTs + 1) ends
                        // the stream at 0. For example, mTs = 3 emits 3, 2, 1, 0. Because the
                        // interval has no initial delay, the first value matches what
                        // setLeftTimeStr has already drawn.
                        return mTs - aLong;
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the countdown and is only printed; the display keeps its
                        // last value.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // These views are assigned in onViewCreated before startCountDown runs and
                        // are not cleared when the view is destroyed, so it is the unsubscribe in
                        // onDestroyView that stops updates.
                        if (mTvHour != null && mTvMinute != null && mTvSecond != null) {
                            setLeftTimeStr(aLong);
                        }
                    }
                });
        // Registered in the composite so that onDestroyView can unsubscribe it.
        mCountCompositeSubscription.add(s);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // 去除title
        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature has to run before super.onActivityCreated, which sets the dialog's
            // content view; calling it afterwards throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) {
            return;
        }
        // 全屏透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticker so it no longer touches views that are being torn down; if the view is
        // recreated, onCreateView builds a new composite.
        if (mCountCompositeSubscription != null) {
            mCountCompositeSubscription.clear();
            mCountCompositeSubscription = null;
        }
    }
}
