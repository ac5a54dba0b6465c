package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;
import com.daltedex.module_idiomhero.dailytask.model.DataRequstHelper;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepRequestBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepResBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepStatusBean;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The sleep task ("睡觉赚钱"): start a sleep, and on waking up collect the coins it earned (up to
 * max_coin), with the offer to double them by a video (SleepDoubleDialog) and then the result
 * (DoubleRewardSuccessDialog). A sleep the server ended by itself is reported once as
 * {@link #STATUS_AUTO_WAKEUP}; its coins are already credited and only the doubling is offered.
 * <p>
 * Server protocol (GET/POST …/coin_center/sleep): sleep_status is {@link #STATUS_SLEEPING},
 * {@link #STATUS_AUTO_WAKEUP} or anything else for awake; sleep_time is the seconds slept so far;
 * coin_num the coins earned by the current (or auto-ended) sleep; timestamp the server time and
 * next_start_time the time a new sleep may start, both in epoch seconds. The POST actions are
 * {@link #ACTION_START_SLEEP}, {@link #ACTION_WAKE_UP} and, from SleepDoubleDialog, "sleep_coin".
 */
public class SleepActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SleepActivity";

    public static final String STATUS_SLEEPING = "sleeping";
    public static final String STATUS_AUTO_WAKEUP = "auto_wakeup";
    public static final String ACTION_START_SLEEP = "start_sleep";
    public static final String ACTION_WAKE_UP = "wake_up";

    private static final String EVENT_SOURCE = "sleep";
    private static final long TICK_MS = 1000L;

    private TextView mStateTv;
    private TextView mTimeTv;
    private TextView mCoinsTv;
    private TextView mMaxTv;
    private TextView mActionBtn;
    private TextView mNextTv;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SleepStatusBean mStatus;
    private int mSleepSeconds;
    /** True while a request started by a button is running, so a second tap does not send it again. */
    private boolean mRequesting;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            mSleepSeconds++;
            mTimeTv.setText(String.format("已睡 %s", DateUtil.s2Hm(mSleepSeconds)));
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SleepActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.activity_sleep);

        findViewById(R.id.sleep_iv_close).setOnClickListener(this);
        findViewById(R.id.sleep_tv_rule).setOnClickListener(this);
        findViewById(R.id.sleep_tv_record).setOnClickListener(this);
        mStateTv = findViewById(R.id.sleep_tv_state);
        mTimeTv = findViewById(R.id.sleep_tv_time);
        mCoinsTv = findViewById(R.id.sleep_tv_coins);
        mMaxTv = findViewById(R.id.sleep_tv_max);
        mNextTv = findViewById(R.id.sleep_tv_next);
        mActionBtn = findViewById(R.id.sleep_btn_action);
        mActionBtn.setOnClickListener(this);

        GameStatRecorder.Sleep.showSleepPage();
        fetchStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mTicker);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sleep_iv_close) {
            finish();
        } else if (id == R.id.sleep_tv_rule) {
            new SleepRuleDialog(this).show();
        } else if (id == R.id.sleep_tv_record) {
            new SleepRecordDialog(this).show();
        } else if (id == R.id.sleep_btn_action) {
            onActionClick();
        }
    }

    private void fetchStatus() {
        DataRequstHelper.getSleepStatus(new DataRequstHelper.IResponse<SleepStatusBean>() {
            @Override
            public void onSuccess(SleepStatusBean status) {
                if (!ContextUtil.activityIsAlive(SleepActivity.this)) {
                    return;
                }
                bindStatus(status);
                if (STATUS_AUTO_WAKEUP.equals(status.getSleep_status()) && status.getCoin_num() > 0) {
                    GameStatRecorder.Sleep.autoClickWakeupBtn();
                    showDoubleDialog(status.getCoin_num(), true);
                }
            }

            @Override
            public void onFail(int reason, int code) {
                TLog.i(TAG, "getSleepStatus failed, reason = [%s], code = [%s]", reason, code);
                if (ContextUtil.activityIsAlive(SleepActivity.this)) {
                    ToastUtil.showMessage(SleepActivity.this, "请检查网络连接");
                }
            }
        });
    }

    private void bindStatus(SleepStatusBean status) {
        mStatus = status;
        mHandler.removeCallbacks(mTicker);
        mMaxTv.setText(String.format("最多+%s", status.getMax_coin()));
        if (isSleeping()) {
            mSleepSeconds = status.getSleep_time();
            mStateTv.setText("睡眠中…");
            mTimeTv.setText(String.format("已睡 %s", DateUtil.s2Hm(mSleepSeconds)));
            mTimeTv.setVisibility(View.VISIBLE);
            mCoinsTv.setText(String.format("已累计 %s/%s 金币", status.getCoin_num(), status.getMax_coin()));
            mCoinsTv.setVisibility(View.VISIBLE);
            mActionBtn.setText("起床领金币");
            mActionBtn.setEnabled(true);
            mNextTv.setVisibility(View.GONE);
            mHandler.postDelayed(mTicker, TICK_MS);
        } else {
            mStateTv.setText("还没睡觉");
            mTimeTv.setVisibility(View.GONE);
            mCoinsTv.setVisibility(View.GONE);
            mActionBtn.setText("开始睡觉");
            boolean canStart = secondsUntilNextStart(status) <= 0;
            mActionBtn.setEnabled(canStart);
            if (canStart) {
                mNextTv.setVisibility(View.GONE);
            } else {
                String time = new SimpleDateFormat("HH:mm", Locale.CHINA)
                        .format(new Date(status.getNext_start_time() * 1000L));
                mNextTv.setText(String.format("%s后可以开始睡觉", time));
                mNextTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onActionClick() {
        if (mStatus == null) {
            fetchStatus();
            return;
        }
        if (mRequesting) {
            return;
        }
        if (isSleeping()) {
            GameStatRecorder.Sleep.clickWakeupBtn();
            wakeUp();
        } else {
            if (secondsUntilNextStart(mStatus) > 0) {
                ToastUtil.showMessage(this, "还没到睡觉时间哦");
                return;
            }
            GameStatRecorder.Sleep.clickStartBtn();
            startSleep();
        }
    }

    private void startSleep() {
        mRequesting = true;
        DataRequstHelper.doSleepTask(new SleepRequestBean(ACTION_START_SLEEP, false), new DataRequstHelper.IResponse<SleepResBean>() {
            @Override
            public void onSuccess(SleepResBean response) {
                mRequesting = false;
                if (!ContextUtil.activityIsAlive(SleepActivity.this)) {
                    return;
                }
                if (!response.isRes()) {
                    ToastUtil.showMessage(SleepActivity.this, "还没到睡觉时间哦");
                }
                fetchStatus();
            }

            @Override
            public void onFail(int reason, int code) {
                onActionFailed();
            }
        });
    }

    private void wakeUp() {
        mRequesting = true;
        DataRequstHelper.doSleepTask(new SleepRequestBean(ACTION_WAKE_UP, false), new DataRequstHelper.IResponse<SleepResBean>() {
            @Override
            public void onSuccess(SleepResBean response) {
                mRequesting = false;
                if (!ContextUtil.activityIsAlive(SleepActivity.this)) {
                    return;
                }
                if (response.isRes() && response.getCoin_num() > 0) {
                    ToastUtil.showMessage(SleepActivity.this, String.format("%s金币已到账", response.getCoin_num()));
                    showDoubleDialog(response.getCoin_num(), false);
                } else {
                    fetchStatus();
                }
            }

            @Override
            public void onFail(int reason, int code) {
                onActionFailed();
            }
        });
    }

    private void onActionFailed() {
        mRequesting = false;
        if (ContextUtil.activityIsAlive(this)) {
            ToastUtil.showMessage(this, "请检查网络连接");
        }
    }

    private void showDoubleDialog(int coinNumber, boolean isAuto) {
        SleepDoubleDialog dialog = new SleepDoubleDialog(this, coinNumber, isAuto);
        dialog.setDissmissCallback(new SleepDoubleDialog.IDissmissCallback<SleepResBean>() {
            @Override
            public void onDismiss() {
                if (ContextUtil.activityIsAlive(SleepActivity.this)) {
                    fetchStatus();
                }
            }

            @Override
            public void showSuccessDialog(SleepResBean data) {
                if (!ContextUtil.activityIsAlive(SleepActivity.this)) {
                    return;
                }
                String text = String.format("翻倍奖励 +%s金币", data.getCoin_num());
                SpannableString des = new SpannableString(text);
                des.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf('+'), text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                new DoubleRewardSuccessDialog(AdConstants.TU_GAME_SLEEP_DOUBLE_SUCCESS, des,
                        data.getTotal_coin(), EVENT_SOURCE, null, SleepActivity.this, null).show();
            }
        });
        dialog.show();
    }

    private boolean isSleeping() {
        return mStatus != null && STATUS_SLEEPING.equals(mStatus.getSleep_status());
    }

    /**
     * Seconds from the server time to next_start_time; 0 or less when a sleep may start now.
     */
    private static long secondsUntilNextStart(SleepStatusBean status) {
        long now;
        try {
            now = Long.parseLong(status.getTimestamp());
        } catch (NumberFormatException e) {
            now = System.currentTimeMillis() / 1000L;
        }
        return status.getNext_start_time() - now;
    }
}
