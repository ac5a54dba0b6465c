/*
 * Shows up to six withdraw-amount options and, for the amount whose value matches the task list's
 * needCash, a horizontal list of daily withdraw tasks in one of two task containers. Data comes in
 * through bindData(WithdrawInfoModel), which stores balance, coupon count and the current index,
 * disables lower options and scrolls the list toward the highlighted task. Clicks on options, task
 * items and the delegate's withdraw button all pass through setFragmentSelect and onTaskItemClick,
 * which either show a hint dialog or build a WithdrawParam for the bound WithdrawDelegate.
 * bindDelegate must run before any path reaches mDelegate, and the button style is reported back
 * through onSelect.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.withdraw.WithdrawActivity;
import com.daltedex.module_idiomhero.withdraw.WithdrawConstant;
import com.daltedex.module_idiomhero.withdraw.delegate.BigWithdrawDelegate;
import com.daltedex.module_idiomhero.withdraw.delegate.WithdrawDelegate;
import com.daltedex.module_idiomhero.withdraw.dialog.WithdrawNotFinishDialog;
import com.daltedex.module_idiomhero.withdraw.dialog.WithdrawTipsDialog;
import com.daltedex.module_idiomhero.withdraw.dialog.WithdrawTodayTaskFinishedDialogFragment;
import com.daltedex.module_idiomhero.withdraw.model.BigExchangeItem;
import com.daltedex.module_idiomhero.withdraw.model.TaskItem;
import com.daltedex.module_idiomhero.withdraw.model.TaskListInfo;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawInfoModel;
import com.daltedex.module_idiomhero.withdraw.model.WithdrawParam;
import com.daltedex.module_idiomhero.withdraw.utils.PropertyExchangeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Implements BigWithdrawDelegate so the host can push data, withdraw-button clicks and ad-dialog
 * results in, while it handles clicks on its own amount views.
 */
public class WithdrawBigExchangeFragment extends BaseFragment implements View.OnClickListener, BigWithdrawDelegate {

    private static final String TAG = "withdraw";
    /**
     * Holds the six option views in layout order, so view i is bound from amount i, and
     * doBigAmountViewClick uses view.getIndex() as an index into mAmountInfo.
     */
    private List<BigAmountSelectView> mAmountView;

    private WithdrawDelegate mDelegate;
    private TextView mDescTv;
    private TextView mCouponAmountTv;
    private RecyclerView mRecyclerView;
    private BigExchangeTaskAdapter mAdapter;

    /**
     * Index in mAmountInfo whose amount equals needCash; if nothing matches it keeps its previous
     * value, which is 0 on the first bind.
     */
    private int mCurIndex;
    private int mCurCashAmount;
    /**
     * Set by bindData and replaced by addCouponByAdDialog; compared with each task's
     * needCouponCnt.
     */
    private float mCurCouponCnt;
    private int mCurTaskAmount;
    private TaskListInfo mCurrentTaskInfo;
    private TaskItem mCurAvailableTask;
    /**
     * The last style sent to the delegate; onWithdrawBtnClick only reads it to pick the stat text.
     */
    private int mWithdrawBtnType = WithdrawDelegate.BTN_STYLE_CAN_WITHDRAW;
    private List<BigExchangeItem> mAmountInfo;
    private CompositeSubscription mCompositeSubscription;
    private RelativeLayout mTaskContainer1;
    private RelativeLayout mTaskContainer2;
    /**
     * Whichever of the two containers bindData chose; null until the first bindData, which makes
     * setTaskContainerVisible a no-op before then.
     */
    private RelativeLayout mTaskContainer;
    private int mExternalWithdrawStatus;
    /**
     * Three states: null means neither selected nor cancelled yet, so a bind selects; false after
     * onSelectCancel stops later binds from selecting again.
     */
    private Boolean mCurIsSelect = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.withdraw_frag_hero_big_exchange, null);
        // Created together with the view and cleared and nulled in onDestroyView.
        mCompositeSubscription = new CompositeSubscription();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mAmountView = new ArrayList<>();
        mAmountView.add(view.findViewById(R.id.big_amount_1));
        mAmountView.add(view.findViewById(R.id.big_amount_2));
        mAmountView.add(view.findViewById(R.id.big_amount_3));
        mAmountView.add(view.findViewById(R.id.big_amount_4));
        mAmountView.add(view.findViewById(R.id.big_amount_5));
        mAmountView.add(view.findViewById(R.id.big_amount_6));

        // All six options share this fragment as listener; onClick tells them apart by type.
        for (View v : mAmountView) {
            v.setOnClickListener(this);
        }

        mTaskContainer1 = view.findViewById(R.id.task_container_1);
        mTaskContainer2 = view.findViewById(R.id.task_container_2);

        mDescTv = view.findViewById(R.id.desc);
        mCouponAmountTv = view.findViewById(R.id.coupon_amount);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        // Adds a gap between items, plus extra space before the first item and after the last.
        PropertyExchangeUtil.HorizontalSpaceItemDecoration horizontalSpaceItemDecoration = new PropertyExchangeUtil.HorizontalSpaceItemDecoration(1);
        horizontalSpaceItemDecoration.setFirstLeftDivider(8);
        horizontalSpaceItemDecoration.setLastRightDivider(8);
        recyclerView.addItemDecoration(horizontalSpaceItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new BigExchangeTaskAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Kept so initRecyclerPosition can scroll the list after data is bound.
        mRecyclerView = recyclerView;
    }

    /**
     * mCurCouponCnt and mCurCashAmount are updated before any early return, so later balance and
     * coupon checks use the newest values even if the amounts or tasks are empty.
     */
    private void bindData(List<BigExchangeItem> amountInfo, TaskListInfo taskListInfo, float couponCnt, int curCashAmount) {
        mCurCouponCnt = couponCnt;
        mCurCashAmount = curCashAmount;

        // mCurIndex is taken from needCash before the container is picked, so the container
        // matches the current amount.
        if (amountInfo != null && taskListInfo != null) {
            for (int i = 0; i < amountInfo.size(); i++) {
                if (amountInfo.get(i).amount == taskListInfo.needCash) {
                    mCurIndex = i;
                }
            }
        }
        // Indexes 0 to 2 use the first container and 3 and above the second; whichever container
        // was not picked is hidden below if it was showing.
        if (mCurIndex < 3) {
            mTaskContainer = mTaskContainer1;
        } else {
            mTaskContainer = mTaskContainer2;
        }

        if (mTaskContainer == mTaskContainer2 && mTaskContainer1.getVisibility() == View.VISIBLE) {
            mTaskContainer1.setVisibility(View.GONE);
        }

        if (mTaskContainer == mTaskContainer1 && mTaskContainer2.getVisibility() == View.VISIBLE) {
            mTaskContainer2.setVisibility(View.GONE);
        }

        // With no amounts, the active container is hidden and mAmountInfo keeps its old list.
        if (amountInfo == null || amountInfo.size() == 0) {
            Log.i(TAG, "big amount empty error!");
            setTaskContainerVisible(false);
            return;
        }

        mAmountInfo = amountInfo;
        // Binds only as many views as both lists cover: with four amounts, views 5 and 6 keep
        // whatever they showed before.
        int length = Math.min(mAmountView.size(), amountInfo.size());

        for (int i = 0; i < length; i++) {
            int amount = amountInfo.get(i).amount;
            mAmountView.get(i).bindCashAmount(amount);
        }

        // Without tasks the amounts are still bound, but the coupon text, the adapter and
        // mCurrentTaskInfo keep their previous values.
        if (taskListInfo == null || taskListInfo.tasks == null || taskListInfo.tasks.size() == 0) {
            setTaskContainerVisible(false);
            return;
        }
        // The coupon count is cut down to a whole number, so 12.7 shows as x12.
        mCouponAmountTv.setText(String.format("x%s", (int) couponCnt));
        // parseData runs before the list is stored and handed to the adapter.
        taskListInfo.parseData();
        this.mCurrentTaskInfo = taskListInfo;

        // Repeats the match so mCurTaskAmount is set as well; if two amounts both equal needCash,
        // the later one wins.
        final int size = amountInfo.size();
        for (int i = 0; i < size; i++) {
            int amount = amountInfo.get(i).amount;
            if (amount == taskListInfo.needCash) {
                mCurIndex = i;
                mCurTaskAmount = amount;
            }
        }
        // The text holds the task count and the target amount as formatted by
        // getCashStringNoSuffixZero.
        mDescTv.setText(String.format("%d日累计提现%s元", mCurrentTaskInfo.tasks.size(), PropertyExchangeUtil.getCashStringNoSuffixZero(mCurTaskAmount)));

        mAdapter.setData(mCurrentTaskInfo.tasks);
        // A list that is all done dims and disables its own option and is never selected;
        // otherwise it is selected unless the user cancelled earlier.
        if (mCurrentTaskInfo.status == TaskListInfo.STATUS_ALL_DONE) {
            mAmountView.get(mCurIndex).setEnabled(false);
            mAmountView.get(mCurIndex).setAlpha(0.4f);
        } else if (mCurIsSelect == null || mCurIsSelect) {
            setFragmentSelect(true);
        }

        // Options before the current one are dimmed and disabled; later ones stay clickable and
        // are refused in doBigAmountViewClick.
        for (int i = 0; i < mCurIndex; i++) {
            mAmountView.get(i).setEnabled(false);
            mAmountView.get(i).setAlpha(0.4f);
        }

        initRecyclerPosition();
        setTaskContainerVisible(true);
        // The background depends on the position within each group of three, e.g. index 4 gives
        // remainder 1 and the second drawable.
        if (mCurIndex % 3 == 0) {
            mTaskContainer.setBackgroundResource(R.drawable.withdraw_big_task_30);
        } else if (mCurIndex % 3 == 1) {
            mTaskContainer.setBackgroundResource(R.drawable.withdraw_big_task_50);
        } else if (mCurIndex % 3 == 2) {
            mTaskContainer.setBackgroundResource(R.drawable.withdraw_big_task_100);
        }
    }

    /**
     * Changes visibility only when the state differs, and does nothing before a container has been
     * chosen.
     */
    private void setTaskContainerVisible(boolean visible) {
        if (mTaskContainer == null) {
            return;
        }
        if (visible) {
            if (mTaskContainer.getVisibility() == View.GONE) {
                mTaskContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTaskContainer.getVisibility() == View.VISIBLE) {
                mTaskContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scrolls so the highlighted task sits three places after the scroll position: a highlight at
     * position 5 gives scrollToPosition(2). A highlight at position 3 or earlier leaves index at
     * -1, so there is no scroll; an all-done list jumps to position 6.
     */
    private void initRecyclerPosition() {
        int index = -1;
        if (mCurrentTaskInfo.status != TaskListInfo.STATUS_ALL_DONE) {
            for (int i = 0, j = mCurrentTaskInfo.tasks.size(); i < j; i++) {
                TaskItem item = mCurrentTaskInfo.tasks.get(i);
                if (item.isNextHighlightTask && i > 3) {
                    index = i - 3;
                    break;
                }
            }
        } else {
            index = 6;
        }

        if (index > 0) {
            mRecyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field makes a second call harmless; onCreateView makes a new one.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are dropped before anything else runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();

        if (v instanceof BigAmountSelectView) {
            doBigAmountViewClick((BigAmountSelectView) v);
        }
    }

    /**
     * The current option is selected first, whichever option was tapped, and then the tapped
     * amount is checked against the balance. Tapping the current or a lower option does nothing
     * more, while a higher one gets a toast if all tasks are done and a tips dialog otherwise.
     */
    private void doBigAmountViewClick(BigAmountSelectView view) {
        setFragmentSelect(true);

        int index = view.getIndex();
        StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_amount_option_click_" + mAmountInfo.get(index).amount);

        // The balance check comes before the mCurrentTaskInfo check, so the low-balance dialog can
        // appear even when no tasks were bound.
        if (mCurCashAmount < mAmountInfo.get(index).amount) {
            showNotEnoughDialog(mAmountInfo.get(index).amount);
            return;
        }

        if (mCurrentTaskInfo == null) {
            return;
        }

        if (index > mCurIndex) {
            if (mCurrentTaskInfo.status == TaskListInfo.STATUS_ALL_DONE) {
                ToastUtil.showMessageInCenter(getContext(), "今天的任务已经完成了，明天再来吧");
            } else {
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_tips_dialog_wait_show");
                WithdrawTipsDialog dialog = WithdrawTipsDialog.getInstance("请先完成前一个额度的提现哦～", null);
                getChildFragmentManager().beginTransaction().add(dialog, "withdraw_hint").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Records the low-balance event with the amount, then shows a hint that contains the formatted
     * amount.
     */
    private void showNotEnoughDialog(int amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", "insufficient_balance_show");
        params.put("amount", amount);
        StatRecorder.record("path_chuangjianghu_money", params);
        String hint = "当前余额不足" + String.format("%s元", PropertyExchangeUtil.getCashStringNoSuffixZero(amount)) + "，快去游戏\n赚钱吧！";
        showHintDialog(hint);
    }

    /**
     * Also reached from onWithdrawBtnClick with the next highlighted task; the log line reads
     * mCurrentTaskInfo.status, so the task list must be bound.
     */
    public void onTaskItemClick(TaskItem item) {
        Log.i(TAG, String.format("onTaskItemClick taskListInfo status: %s, task status: %s",
                mCurrentTaskInfo.status, item.status));

        // This check comes before setFragmentSelect, so a status of 3 shows its dialog without
        // highlighting or notifying the delegate.
        if (mExternalWithdrawStatus == 3) {
            showHintDialog("今日提现申请过多，系统君今天发钱\n发不过来啦，请明日再来哦");
            return;
        }

        setFragmentSelect(true);
        switch (item.status) {
            case TaskItem.STATUS_ING:
                recordHighlightTaskClick(item);
                StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_doing_dialog_show");
                showHintDialog("不要着急，正在提现中哦～");
                break;
            // The task is stored so startWithdrawByDialog can withdraw the same task later. The
            // balance is checked first, then coupons: with needCouponCnt 5 and 3 coupons, the ad
            // dialog opens with 5 and 3 instead of withdrawing.
            case TaskItem.STATUS_CAN_DO:
                recordHighlightTaskClick(item);
                mCurAvailableTask = item;
                if (mCurCashAmount < item.cash) {
                    String hint = "当前余额不足" + String.format("%s元", PropertyExchangeUtil.getCashStringNoSuffixZero(item.cash)) + "，快去游戏\n赚钱吧！";
                    showHintDialog(hint);
                } else {
                    if (mCurCouponCnt >= item.needCouponCnt) {
                        startWithdraw(mCurAvailableTask);
                    } else {
                        String hintTitle = "今日可提现" + String.format("%s元", PropertyExchangeUtil.getCashStringNoSuffixZero(item.cash));
                        // Only a WithdrawActivity host gets the ad dialog; any other host gets no
                        // reaction.
                        if (getActivity() instanceof WithdrawActivity) {
                            ((WithdrawActivity) getActivity()).showwithdrawTaskAdDialog(hintTitle, item.needCouponCnt, mCurCouponCnt, WithdrawConstant.VALUE_BIG_EXCHANGE_SHOW_PROGRESS_DIALOG);
                        }
                    }
                }
                break;
            // Other task statuses depend on the list status: STATUS_NORMAL reacts only to
            // STATUS_TODO tasks, and STATUS_DAILY_LIMIT treats the next highlighted task apart
            // from the rest.
            default:
                if (mCurrentTaskInfo.status == TaskListInfo.STATUS_ING) {
                    recordNormalTaskClick(item);
                    WithdrawNotFinishDialog notFinishDialog = WithdrawNotFinishDialog.getInstance("上笔提现还未完成！上笔提现成功才可以\n提现哦~");
                    notFinishDialog.show(getChildFragmentManager(), "big_exchange");
                } else if (mCurrentTaskInfo.status == TaskListInfo.STATUS_NORMAL) {
                    if (item.status == TaskItem.STATUS_TODO) {
                        recordNormalTaskClick(item);
                        StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_once_dialog_show");
                        showHintDialog("每日可提现一次，请先完成前一日的\n提现任务哦~");
                    }
                } else if (mCurrentTaskInfo.status == TaskListInfo.STATUS_DAILY_LIMIT) {
                    if (item.isNextHighlightTask) {
                        recordHighlightTaskClick(item);
                        WithdrawTodayTaskFinishedDialogFragment dialogFragment = WithdrawTodayTaskFinishedDialogFragment.newInstance(item.cash);
                        getChildFragmentManager().beginTransaction().add(dialogFragment, "big_withdraw_hint").commitAllowingStateLoss();
                    } else {
                        recordNormalTaskClick(item);
                        StatRecorder.recordEvent("path_chuangjianghu_money", "withdraw_once_dialog_show");
                        showHintDialog("每日可提现一次，请先完成前一日的\n提现任务哦~");
                    }
                }
                break;
        }
    }

    /**
     * Differs from recordNormalTaskClick only in the event name; both also send an amount-specific
     * event, but only for the amounts 3000, 5000 and 10000.
     */
    private void recordHighlightTaskClick(TaskItem item) {
        recordTaskClick("today_red_packet_click", item);
        if (mAmountInfo.get(mCurIndex).amount == 3000) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "3000_red_packet_click");
        } else if (mAmountInfo.get(mCurIndex).amount == 5000) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "5000_red_packet_click");
        } else if (mAmountInfo.get(mCurIndex).amount == 10000) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "10000_red_packet_click");
        }
    }

    private void recordNormalTaskClick(TaskItem item) {
        recordTaskClick("red_packet_click", item);
        if (mAmountInfo.get(mCurIndex).amount == 3000) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "3000_red_packet_click");
        } else if (mAmountInfo.get(mCurIndex).amount == 5000) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "5000_red_packet_click");
        } else if (mAmountInfo.get(mCurIndex).amount == 10000) {
            StatRecorder.recordEvent("path_chuangjianghu_money", "10000_red_packet_click");
        }
    }

    /**
     * Reads mAmountInfo at mCurIndex, so the amounts must have been bound.
     */
    private void recordTaskClick(String event, TaskItem item) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("amount", mAmountInfo.get(mCurIndex).amount);
        params.put("task_day", item.day);
        StatRecorder.record("path_chuangjianghu_money", params);
    }

    /**
     * commitAllowingStateLoss lets the dialog be added after state is saved without throwing,
     * though the dialog may then be lost.
     */
    private void showHintDialog(String hint) {
        WithdrawTipsDialog dialog = WithdrawTipsDialog.getInstance(hint, null);
        getChildFragmentManager().beginTransaction().add(dialog, "withdraw_hint").commitAllowingStateLoss();
    }

    /**
     * Builds a "big" request from the task's cash, the list id and the task id, adds the target
     * amount and the task day, and hands it to the delegate set by bindDelegate.
     */
    private void startWithdraw(TaskItem item) {
        WithdrawParam param = WithdrawParam.newInstance(item.cash, "big", mCurrentTaskInfo.id, item.taskId);
        param.taskAmount = mAmountInfo.get(mCurIndex).amount;
        param.taskDay = item.day;
        mDelegate.reqWithdraw(param);
    }

    @Override
    public void bindDelegate(WithdrawDelegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void bindData(WithdrawInfoModel info) {
        // The status is stored first so onTaskItemClick can check it; all other fields go to the
        // private bindData.
        mExternalWithdrawStatus = info.status;
        bindData(info.bigExchangeList, info.taskListInfo, info.couponNum, info.allCash);
    }

    /**
     * Does nothing for a missing or all-done list. The style is can-withdraw if any highlighted
     * task's needCouponCnt is no more than the current coupons, e.g. 5 coupons against 4 needed;
     * otherwise it is open-red-packet.
     */
    private void notifyExternalSelect() {
        if (mCurrentTaskInfo != null && mCurrentTaskInfo.status != TaskListInfo.STATUS_ALL_DONE) {
            boolean isWithdrawShow = false;
            for (TaskItem item : mCurrentTaskInfo.tasks) {
                if (item.isNextHighlightTask && mCurCouponCnt >= item.needCouponCnt) {
                    isWithdrawShow = true;
                    break;
                }
            }
            mWithdrawBtnType = isWithdrawShow ? WithdrawDelegate.BTN_STYLE_CAN_WITHDRAW : WithdrawDelegate.BTN_STYLE_OPEN_REDPACKET;
            mDelegate.onSelect(mWithdrawBtnType);
        }
    }

    @Override
    public WithdrawParam onWithdrawBtnClick() {
        // Always returns null; any withdraw starts inside onTaskItemClick through the delegate.
        if (mCurrentTaskInfo == null) {
            ToastUtil.showMessageInCenter(getContext(), "获取任务异常，请稍候重试～");
            return null;
        }

        TaskItem item = mCurrentTaskInfo.getNextHightlightTask();
        if (item == null) {
            ToastUtil.showMessageInCenter(getContext(), "获取任务异常，请稍候重试～");
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("event", "withdraw_cash_click");
        params.put("text", mWithdrawBtnType == WithdrawDelegate.BTN_STYLE_CAN_WITHDRAW ? "withdraw_now" : "open_red_packet");
        StatRecorder.record("path_chuangjianghu_money", params);

        onTaskItemClick(item);

        return null;
    }

    @Override
    public void onSelectCancel() {
        // Records false in mCurIsSelect so later binds leave the option unselected.
        setFragmentSelect(false);
    }

    @Override
    public void startWithdrawByDialog() {
        // Uses the task stored by the last STATUS_CAN_DO click.
        startWithdraw(mCurAvailableTask);
    }

    @Override
    public void addCouponByAdDialog(float coupon, boolean isTaskWithdrawDialog) {
        // Replaces the count rather than adding to it; the button style is recomputed only for the
        // task-withdraw dialog.
        mCurCouponCnt = coupon;
        if (isTaskWithdrawDialog) {
            notifyExternalSelect();
        }
    }

    /**
     * mCurIsSelect is stored before the all-done check, so a cancel is remembered even when the
     * list is done. Selecting highlights the current option and tasks, refreshes the adapter and
     * reports the style to the delegate; deselecting undoes the highlight without telling the
     * delegate.
     */
    private void setFragmentSelect(boolean isSelect) {
        if (mCurrentTaskInfo == null) {
            return;
        }

        mCurIsSelect = isSelect;

        if (mCurrentTaskInfo.status == TaskListInfo.STATUS_ALL_DONE) {
            return;
        }

        if (isSelect) {
            mAmountView.get(mCurIndex).setSelected(true);
            if (mCurrentTaskInfo != null) {
                mCurrentTaskInfo.addHighlight();
                mAdapter.notifyDataSetChanged();
            }
            notifyExternalSelect();
        } else {
            mAmountView.get(mCurIndex).setSelected(false);
            if (mCurrentTaskInfo != null) {
                mCurrentTaskInfo.cancelHighlight();
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
