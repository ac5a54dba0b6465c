/*
 * Gson-mapped task list with its own status and the ordered TaskItem entries. parseData prepares
 * the list after parsing: it numbers the days, promotes the list to STATUS_ALL_DONE when every
 * task is done, and marks the first unfinished task as doable. The highlight methods move a single
 * isNextHighlightTask flag among the tasks, and isValid tells whether a list still has work left.
 * The instance methods other than parseData assume tasks is non-null.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskListInfo implements Serializable {
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_ING = 2;
    public static final int STATUS_DAILY_LIMIT = 3;
    public static final int STATUS_ALL_DONE = 4;
    @SerializedName(value = "need_cash")
    public int needCash;
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "reward_coupon_cnt")
    public int rewardCouponCnt;
    @SerializedName(value = "status")
    public int status;
    @SerializedName(value = "tasks")
    public List<TaskItem> tasks;

    /**
     * Must run before the days or CAN_DO status are read, and only once per parse, since it
     * rewrites statuses in place.
     */
    public void parseData() {
        if (this.tasks == null) return;

        for (int i = 0, size = tasks.size(); i < size; i++) {
            TaskItem item = tasks.get(i);
            item.day = i + 1;
        }

        // An empty list also counts as all done here.
        boolean allDone = true;
        for (TaskItem tmp : this.tasks) {
            if (tmp.status != TaskItem.STATUS_DONE) {
                allDone = false;
                break;
            }
        }
        if (allDone) {
            this.status = TaskListInfo.STATUS_ALL_DONE;
        }

        for (TaskItem tmp : this.tasks) {
            if (tmp.status == TaskItem.STATUS_DONE) {
                continue;
            }
            if (status == TaskListInfo.STATUS_NORMAL && tmp.status == TaskItem.STATUS_TODO) {
                tmp.status = TaskItem.STATUS_CAN_DO;
            }
            break;
        }
    }

    /**
     * Clears only the first flagged task, matching addHighlight, which sets at most one.
     */
    public void cancelHighlight() {
        for (TaskItem task : tasks) {
            if (task.isNextHighlightTask) {
                task.isNextHighlightTask = false;
                break;
            }
        }
    }

    /**
     * Flags the first task whose status is not DONE; if every task is done, nothing is flagged.
     */
    public void addHighlight() {
        for (TaskItem task : tasks) {
            if (task.status != TaskItem.STATUS_DONE) {
                task.isNextHighlightTask = true;
                break;
            }
        }
    }

    /**
     * Returns the first task with the highlight flag, or null when none is flagged.
     */
    public TaskItem getNextHightlightTask() {
        for (TaskItem task : tasks) {
            if (task.isNextHighlightTask) {
                return task;
            }
        }
        return null;
    }

    /**
     * True only for a non-null list with at least one task that is not DONE; null, empty and
     * all-done lists are all invalid.
     */
    public static boolean isValid(TaskListInfo taskListInfo) {
        boolean valid = taskListInfo != null && taskListInfo.tasks != null && taskListInfo.tasks.size() > 0;
        if (!valid) {
            return false;
        }
        boolean allDone = true;
        for (TaskItem taskItem : taskListInfo.tasks) {
            if (taskItem.status != TaskItem.STATUS_DONE) {
                allDone = false;
                break;
            }
        }
        return !allDone;
    }

    public static TaskListInfo mock() {
        List<TaskItem> taskItemList = new ArrayList<>();
        TaskItem doneTaskItem = TaskItem.mock();
        taskItemList.add(doneTaskItem);
        TaskItem doingTaskItem = TaskItem.mock();
        taskItemList.add(doingTaskItem);
        taskItemList.add(TaskItem.mock());
        taskItemList.add(TaskItem.mock());
        taskItemList.add(TaskItem.mock());
        taskItemList.add(TaskItem.mock());
        TaskItem hideTaskItem = TaskItem.mock();
        hideTaskItem.hide = true;
        taskItemList.add(hideTaskItem);
        doneTaskItem.status = TaskItem.STATUS_DONE;
        doingTaskItem.status = TaskItem.STATUS_DONE;
        TaskListInfo taskListInfo = new TaskListInfo();
        taskListInfo.tasks = taskItemList;
        taskListInfo.status = TaskListInfo.STATUS_NORMAL;
        taskListInfo.needCash = 3000;
        return taskListInfo;
    }

    @Override
    public String toString() {
        return "TaskListInfo{" +
                "needCash=" + needCash +
                ", id=" + id +
                ", rewardCouponCnt=" + rewardCouponCnt +
                ", status=" + status +
                ", tasks_size=" + (tasks == null ? 0 : tasks.size()) +
                '}';
    }
}
