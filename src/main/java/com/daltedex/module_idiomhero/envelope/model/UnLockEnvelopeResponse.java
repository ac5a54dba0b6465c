/*
 * Holds the unlock-envelope result: cash, unfreeze progress, day index, remaining activity time, a
 * list of CoinsUserInfo.TaskItemInfo tasks and a withdraw status code matched against the
 * WITHDRAW_STATUS constants. parseLeftTime formats the remaining time, and mock builds a fixed
 * sample instance.
 */
package com.daltedex.module_idiomhero.envelope.model;

import com.daltedex.module_idiomhero.utils.DateUtil;

import java.util.ArrayList;

public class UnLockEnvelopeResponse {

    /**
     * Same value as the constant in UnLockEnvelopeGuideResponse, kept separately.
     */
    public static final long HOUR_24 = 24 * 60 * 60; //24小时， 换算直接用 /s

    //1.可提现，2.已申请提现，3.已提现，4.提现失败, 0 为未接入提现
    public static final int WITHDRAW_STATUS_DISABLE = 0;
    public static final int WITHDRAW_STATUS_READY = 1;
    public static final int WITHDRAW_STATUS_SUBMIT = 2;
    public static final int WITHDRAW_STATUS_SUCCESS = 3;
    public static final int WITHDRAW_STATUS_RETRY = 4;

    public boolean res;
    public int cash;
    public float unfreeze_process_rate;
    public int day_index;
    public long activity_left_time;
    public ArrayList<CoinsUserInfo.TaskItemInfo> task_info;
    public int withdraw_status;

    public String getLeftTime() {
        return parseLeftTime();
    }


    /**
     * Leaves withdraw_status out of the output; task_info prints through each TaskItemInfo
     * toString.
     */
    @Override public String toString() {
        return "UnLockEnvelopeResponse{" +
                "res=" + res +
                ", cash=" + cash +
                ", unfreeze_process_rate=" + unfreeze_process_rate +
                ", day_index=" + day_index +
                ", activity_left_time=" + activity_left_time +
                ", task_info=" + task_info +
                '}';
    }

    /**
     * At 86400 or more it prints whole days, e.g. 172800 gives "2天"; below that, the value times
     * 1000 goes to DateUtil.timeParse.
     */
    public String parseLeftTime() {
        if (activity_left_time >= HOUR_24) {
            return (int) (activity_left_time / HOUR_24) + "天";
        } else {
            return DateUtil.timeParse(activity_left_time * 1000, true);
        }
    }

    public static UnLockEnvelopeResponse mock() {
        UnLockEnvelopeResponse response = new UnLockEnvelopeResponse();
        response.res = true;
        // 86300 is just under HOUR_24, so parseLeftTime on this sample takes the
        // DateUtil.timeParse branch rather than printing days.
        response.activity_left_time = 24 * 60 * 60 - 100;
        response.day_index = 2;
        response.unfreeze_process_rate = 98.4f;

        // Three tasks, each with limit 5 and current 0; cash and withdraw_status stay 0, which is
        // WITHDRAW_STATUS_DISABLE.
        ArrayList<CoinsUserInfo.TaskItemInfo> taskItems = new ArrayList<>();
        CoinsUserInfo.TaskItemInfo taskItem1 = new CoinsUserInfo.TaskItemInfo();
        taskItem1.setTask_id("watch_creative_video_1");
        taskItem1.setTitle("看创意视频");
        taskItem1.setLimit(5);
        taskItem1.setCurrent(0);
        taskItems.add(taskItem1);


        CoinsUserInfo.TaskItemInfo taskItem2 = new CoinsUserInfo.TaskItemInfo();
        taskItem2.setTask_id("earn_coins");
        taskItem2.setTitle("赚金币");
        taskItem2.setLimit(5);
        taskItem2.setCurrent(0);
        taskItems.add(taskItem2);

        CoinsUserInfo.TaskItemInfo taskItem3 = new CoinsUserInfo.TaskItemInfo();
        taskItem3.setTask_id("watch_video_time");
        taskItem3.setTitle("看视频解冻");
        taskItem3.setLimit(5);
        taskItem3.setCurrent(0);
        taskItems.add(taskItem3);

        response.task_info = taskItems;
        return response;
    }
}
