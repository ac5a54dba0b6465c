/*
 * Represents one task in a task list. The server fills status, coupon need, cash, hide and id,
 * while day and the two highlight flags are set on the client by TaskListInfo.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskItem implements Serializable {

    /**
     * STATUS_CAN_DO is assigned by TaskListInfo.parseData to the first unfinished task when the
     * list is in normal status.
     */
    public static final int STATUS_TODO = 1;
    public static final int STATUS_ING = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_CAN_DO = 4;

    @SerializedName(value = "status")
    public int status;
    @SerializedName(value = "need_coupon_cnt")
    public int needCouponCnt;
    @SerializedName(value = "hide")
    public boolean hide;
    @SerializedName(value = "cash")
    public int cash;
    @SerializedName(value = "task_id")
    public int taskId;

    /**
     * No serialized name; parseData sets it to the task's 1-based position in the list.
     */
    public int day;

    public boolean needHighlight;

    public boolean isNextHighlightTask;

    public static TaskItem mock() {
        TaskItem item = new TaskItem();
        item.needCouponCnt = 28;
        item.cash = 150;
        item.status = STATUS_TODO;
        item.hide = false;
        return item;
    }

}
