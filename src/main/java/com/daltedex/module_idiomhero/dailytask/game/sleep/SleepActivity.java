/*
 * Screen for the sleep task, driven by the server's sleep status. onCreate wires the views and
 * calls fetchStatus, and bindStatus stores the result in mStatus. Through isSleeping, that status
 * decides whether the action button starts a sleep or wakes up. A successful start, a wake-up
 * without coins and each dismissal of the double dialog all call fetchStatus again, so the screen
 * is redrawn from the server instead of being changed locally. Coins from a wake-up, or from an
 * auto_wakeup status, go to SleepDoubleDialog, whose success path opens DoubleRewardSuccessDialog.
 */
package com.daltedex.module_idiomhero.dailytask.game.sleep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.dailytask.GameStatRecorder;
import com.daltedex.module_idiomhero.dailytask.model.DataRequstHelper;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepRequestBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepResBean;
import com.daltedex.module_idiomhero.dailytask.model.bean.SleepStatusBean;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;

/**
 * The sleep task: start a sleep, and on waking collect its coins with the offer to double them by
 * a video. A sleep the server ended by itself is reported once, with its coins already credited.
 */
public class SleepActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two status values are compared with sleep_status, and the two actions are sent in
     * SleepRequestBean.
     */
    private static final String STATUS_SLEEPING = "sleeping";
    private static final String STATUS_AUTO_WAKEUP = "auto_wakeup";
    private static final String ACTION_START_SLEEP = "start_sleep";
    private static final String ACTION_WAKE_UP = "wake_up";

    private TextView mStateTv;
    private TextView mTimeTv;
    private TextView mCoinsTv;
    private TextView mMaxTv;
    private TextView mActionBtn;
    /**
     * Latest status from the server; it stays null until a fetch succeeds, so before that the
     * button starts a sleep.
     */
    private SleepStatusBean mStatus;

    public static void start(Activity activity) {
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
        mActionBtn = findViewById(R.id.sleep_btn_action);
        mActionBtn.setOnClickListener(this);

        GameStatRecorder.Sleep.showSleepPage();
        fetchStatus();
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
            // The branch follows the last fetched status, not the button's text.
            if (isSleeping()) {
                GameStatRecorder.Sleep.clickWakeupBtn();
                wakeUp();
            } else {
                GameStatRecorder.Sleep.clickStartBtn();
                startSleep();
            }
        }
    }

    private void fetchStatus() {
        DataRequstHelper.getSleepStatus(new DataRequstHelper.IResponse<SleepStatusBean>() {
            @Override
            public void onSuccess(SleepStatusBean status) {
                // The response can arrive after the activity has finished; the screen is left
                // alone then.
                if (!ContextUtil.activityIsAlive(SleepActivity.this)) {
                    return;
                }
                bindStatus(status);
                // A server-ended sleep with coins opens the dialog with isAuto true, so the dialog
                // knows the wake-up was not the player's.
                if (STATUS_AUTO_WAKEUP.equals(status.getSleep_status()) && status.getCoin_num() > 0) {
                    GameStatRecorder.Sleep.autoClickWakeupBtn();
                    showDoubleDialog(status.getCoin_num(), true);
                }
            }

            @Override
            public void onFail(int reason, int code) {
            }
        });
    }

    private void bindStatus(SleepStatusBean status) {
        mStatus = status;
        mMaxTv.setText(String.format("最多+%s", status.getMax_coin()));
        boolean sleeping = isSleeping();
        mTimeTv.setVisibility(sleeping ? View.VISIBLE : View.GONE);
        mCoinsTv.setVisibility(sleeping ? View.VISIBLE : View.GONE);
        if (sleeping) {
            mStateTv.setText("睡眠中…");
            mTimeTv.setText(String.format("已睡 %s", DateUtil.s2Hm(status.getSleep_time())));
            // With coin_num 120 and max_coin 500 this reads "已累计 120/500 金币".
            mCoinsTv.setText(String.format("已累计 %s/%s 金币", status.getCoin_num(), status.getMax_coin()));
            mActionBtn.setText("起床领金币");
        } else {
            mStateTv.setText("还没睡觉");
            mActionBtn.setText("开始睡觉");
        }
    }

    private void startSleep() {
        DataRequstHelper.doSleepTask(new SleepRequestBean(ACTION_START_SLEEP, false), new DataRequstHelper.IResponse<SleepResBean>() {
            @Override
            public void onSuccess(SleepResBean response) {
                // The response body is unused; success just reloads the status.
                fetchStatus();
            }

            @Override
            public void onFail(int reason, int code) {
            }
        });
    }

    private void wakeUp() {
        DataRequstHelper.doSleepTask(new SleepRequestBean(ACTION_WAKE_UP, false), new DataRequstHelper.IResponse<SleepResBean>() {
            @Override
            public void onSuccess(SleepResBean response) {
                // Only a successful response with positive coins, while the activity is alive,
                // opens the dialog. Any other success, including zero coins, reloads the status,
                // and a failure leaves the screen as it was.
                if (response.isRes() && response.getCoin_num() > 0 && ContextUtil.activityIsAlive(SleepActivity.this)) {
                    showDoubleDialog(response.getCoin_num(), false);
                } else {
                    fetchStatus();
                }
            }

            @Override
            public void onFail(int reason, int code) {
            }
        });
    }

    /**
     * The dialog offers the video; after it the doubled coins show in DoubleRewardSuccessDialog,
     * and each dismissal reloads the state.
     */
    private void showDoubleDialog(int coinNumber, boolean isAuto) {
        SleepDoubleDialog dialog = new SleepDoubleDialog(this, coinNumber, isAuto);
        dialog.setDissmissCallback(new SleepDoubleDialog.IDissmissCallback<SleepResBean>() {
            @Override
            public void onDismiss() {
                fetchStatus();
            }

            @Override
            public void showSuccessDialog(SleepResBean data) {
                // This callback can run after the activity has closed, so the success dialog is
                // shown only while it is alive.
                if (ContextUtil.activityIsAlive(SleepActivity.this)) {
                    new DoubleRewardSuccessDialog(AdConstants.TU_GAME_SLEEP_DOUBLE_SUCCESS,
                            new SpannableString(String.format("翻倍奖励 +%s金币", data.getCoin_num())),
                            data.getTotal_coin(), "sleep", null, SleepActivity.this, null).show();
                }
            }
        });
        dialog.show();
    }

    private boolean isSleeping() {
        // With no status fetched yet, this counts as not sleeping.
        return mStatus != null && STATUS_SLEEPING.equals(mStatus.getSleep_status());
    }
}
