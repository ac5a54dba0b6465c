/*
 * Holds string constants used as message keys, each paired with a short note on its meaning; a key
 * is matched only by its string value, so two constants sharing a value would collide.
 */
package com.daltedex.module_idiomhero.crosswords.livedata;

public class LiveEventKeys {

    //save start count
    public static final String MSG_SAVE_START_COUNT = "msg_save_start_count";
    //100人民币过期
    public static final String MSG_100_RMB_OVERDUE = "MSG_100_RMB_OVERDUE";

    //通关
    public static final String MSG_FINISH_LEVEL = "msg_finish_level";
    //替换皮肤
    public static final String MSG_CHANGE_SKIN = "msg_change_skin";
    //获取金币
    public static final String MSG_GET_COIN = "msg_get_coin";
    //任务领取金币
    public static final String MSG_GET_TASK_COIN = "msg_get_task_coin";
    //扣血
    public static final String MSG_CONSUME_HP = "msg_consume_hp";


}
