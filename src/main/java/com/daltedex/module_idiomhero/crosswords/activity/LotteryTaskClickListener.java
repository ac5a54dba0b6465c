/*
 * Handles clicks on the lottery task buttons, and the button text decides the path. A button
 * reading "领取" is a finished task being claimed: it is relabelled and disabled, the stored
 * exchange count grows by one and a per-task preference flag is set. Any other text spends hit
 * points through consumeHP, or opens an AddHpDialog whose LotteryTaskAddHpCallback retries after
 * the ad. That path then records a statistics event chosen by button id and by whether the text is
 * "去完成". Clicks reach onClickBody through the click-trace aspect and a LotteryTaskClickClosure.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryTaskClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LotteryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", LotteryTaskClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity$3", "android.view.View", "v", "", "void"), 423);
    }

    LotteryTaskClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(LotteryTaskClickListener listener, View view, JoinPoint joinPoint) {
        // The view must be a Button; any other view type makes this cast throw ClassCastException.
        Button button = (Button) view;
        // The displayed label is the task state: setting it to "已领取" and disabling the button
        // below keeps a second claim from reaching this branch.
        if (button.getText().equals("领取")) {
            button.setText("已领取");
            button.setEnabled(false);
            // The field is raised before it is saved and shown, so the preference, luckPan's
            // action button and the field hold the same value; e.g. a count of 2 becomes 3 in all
            // three places.
            listener.activity.haveExchangeCount++;
            PrefUtil.setKey("have_exchange_count", listener.activity.haveExchangeCount);
            listener.activity.luckPan.updateActionButton(listener.activity.haveExchangeCount);
            int id = button.getId();
            // Each task button id maps to its own preference key so the claim persists. An id that
            // matches none still adds to the count but sets no flag. Only the level tasks record a
            // claim event here.
            if (id == R.id.btn_paint1_exchange) {
                PrefUtil.setKey("cj_level5", true);
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_LEVEL5_GET");
            } else if (id == R.id.btn_paint2_exchange) {
                PrefUtil.setKey("cj_star30", true);
            } else if (id == R.id.btn_paint4_exchange) {
                PrefUtil.setKey("cj_level29", true);
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_LEVEL29_GET");
            } else if (id == R.id.btn_paint7_exchange) {
                PrefUtil.setKey("cj_star45", true);
            } else if (id == R.id.btn_paint10_exchange) {
                PrefUtil.setKey("cj_level39", true);
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_LEVEL39_GET");
            } else if (id == R.id.btn_8_exchange) {
                PrefUtil.setKey("cj_star99", true);
            }
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(listener.activity, "收获1次抽手机机会", 0).show();
        } else {
            // Hit points are spent only when some remain and the network is connected. Otherwise
            // the dialog opens if the activity is still alive, and nothing happens if it is not.
            // The level passed is one past mCurrentLevel.
            if (listener.activity.currentUserHp > 0 && NetworkUtil.isConnected(listener.activity)) {
                listener.activity.consumeHP(listener.activity.mCurrentLevel + 1, view);
            } else if (ContextUtil.activityIsAlive(listener.activity)) {
                AddHpDialog addHpDialog = new AddHpDialog(listener.activity, listener.activity.mHpModel);
                // The callback keeps this view, so the retry after the ad consumes hit points for
                // the same button.
                addHpDialog.setCallback(new LotteryTaskAddHpCallback(listener, view));
                addHpDialog.show();
            }
            int id2 = button.getId();
            // A "去完成" button logs a _GO event; any other unclaimed text logs a _PROGRESS event for
            // the same task id. These events are recorded after the hit-point step, whichever way
            // it went.
            if (button.getText().equals("去完成")) {
                if (id2 == R.id.btn_paint1_exchange) {
                    StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_LEVEL5_GO");
                } else if (id2 == R.id.btn_paint2_exchange) {
                    StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_STAR30_GO");
                } else if (id2 == R.id.btn_paint4_exchange) {
                    StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_LEVEL29_GO");
                } else if (id2 == R.id.btn_paint7_exchange) {
                    StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_STAR45_GO");
                } else if (id2 == R.id.btn_paint10_exchange) {
                    StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_LEVEL39_GO");
                } else if (id2 == R.id.btn_8_exchange) {
                    StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_STAR99_GO");
                }
            } else if (id2 == R.id.btn_paint1_exchange) {
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_LEVEL5_PROGRESS");
            } else if (id2 == R.id.btn_paint2_exchange) {
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_STAR30_PROGRESS");
            } else if (id2 == R.id.btn_paint4_exchange) {
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_LEVEL29_PROGRESS");
            } else if (id2 == R.id.btn_paint7_exchange) {
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_STAR45_PROGRESS");
            } else if (id2 == R.id.btn_paint10_exchange) {
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_LEVEL39_PROGRESS");
            } else if (id2 == R.id.btn_8_exchange) {
                StatRecorder.recordEvent("path_chuangjianghu_lottery", "KEY_CLICK_TASK_STAR99_PROGRESS");
            }
        }
    }

    // The click runs through the tracer aspect, which calls onClickBody.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        Object[] args = {this, view, joinPoint};
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(new LotteryTaskClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
