/*
 * Shows a bottom-anchored dialog listing the four meal periods of an EatBean: breakfast, lunch,
 * afternoon tea and dinner. The constructor only stores the bean. onCreate sizes the window, binds
 * the four row layouts and the close view, then fills each row whose period object is present
 * through applyLog. The close view is the only control wired to dismiss the dialog. show and
 * dismiss do nothing when ContextUtil.activityIsAlive reports the dialog's context as not alive.
 */
package com.daltedex.module_idiomhero.dailytask.game.eat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.dailytask.model.bean.EatBean;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class TaskEatPeriodDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private View mClose;
    private LinearLayout mBreakFast;
    private LinearLayout mLunch;
    private LinearLayout mAfterTea;
    private LinearLayout mDinner;
    private EatBean mEatBean;

    public TaskEatPeriodDialog(@NonNull Activity context, EatBean eatBean) {
        super(context);
        mEatBean = eatBean;
        mContext = context;
        TLog.i(TaskEatPeriodDialog.class, "eatBean  = [%s]", eatBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_eat_period);
        // Back presses and taps outside do not close the dialog, so only the close view or an
        // outside call to dismiss removes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The transparent window background lets the layout's own background show. The full width
        // and bottom gravity make the panel span the screen's bottom edge.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        p.width = FrameLayout.LayoutParams.MATCH_PARENT;
        p.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        // These lookups must come after setContentView, or findViewById returns null.
        mBreakFast = (LinearLayout) findViewById(R.id.breakfast);
        mLunch = (LinearLayout) findViewById(R.id.lunch);
        mAfterTea = (LinearLayout) findViewById(R.id.after_tea);
        mDinner = (LinearLayout) findViewById(R.id.dinner);
        mClose = findViewById(R.id.img_close_dialog);
        mClose.setOnClickListener(this);

        // With no bean the rows keep their layout defaults.
        if (mEatBean == null) {
            return;
        }

        // Each period is optional. A null period leaves only that row untouched, and the other
        // rows still fill.
        if (mEatBean.breakfast != null) {
            applyLog(mBreakFast, mEatBean.breakfast);
        }

        if (mEatBean.lunch != null) {
            applyLog(mLunch, mEatBean.lunch);
        }

        if (mEatBean.afternoon_tea != null) {
            applyLog(mAfterTea, mEatBean.afternoon_tea);
        }

        if (mEatBean.dinner != null) {
            applyLog(mDinner, mEatBean.dinner);
        }
    }

    /**
     * Looks up four TextViews by the same IDs inside whichever row is passed, so every row layout
     * must contain all four IDs. For example, start_time "07:00" and end_time "09:00" give the
     * period text "07:00-09:00".
     */
    public void applyLog(LinearLayout layout, EatBean.EatStatus status) {
        TextView daikaTag = (TextView) layout.findViewById(R.id.tv_butie);
        daikaTag.setText(String.format("%s补贴", status.title));

        TextView period = (TextView) layout.findViewById(R.id.tv_period);
        period.setText(String.format("%s-%s", status.start_time, status.end_time));

        TextView rewardCoins = (TextView) layout.findViewById(R.id.tv_reward_coins);
        // coin_num is shown as a plain number with no formatting.
        rewardCoins.setText(String.valueOf(status.coin_num));

        TextView rewardStatus = (TextView) layout.findViewById(R.id.tv_reward_status);
        // status 1 and 3 both mean the reward has been claimed
        boolean isReward = status.status == EatBean.STATUS_CLAIMED || status.status == EatBean.STATUS_DOUBLE_REWARD;
        // Any status value other than the two constants shows the unclaimed label, including
        // unknown values.
        rewardStatus.setText(isReward ? "已领取" : "未领取");
    }

    @Override
    public void onClick(View view) {
        if (view == mClose) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // When the check fails, show returns quietly and the dialog never appears.
        if (!ContextUtil.activityIsAlive(getContext())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // When the check fails, super.dismiss is skipped and the dialog stays as it is.
        if (!ContextUtil.activityIsAlive(getContext())) {
            return;
        }
        super.dismiss();
    }
}
