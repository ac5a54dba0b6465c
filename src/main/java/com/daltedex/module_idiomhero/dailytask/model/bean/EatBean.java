/*
 * Meal-task state: one EatStatus each for breakfast, lunch, afternoon tea and dinner, plus fields
 * for the overall status and the next meal window. All fields are public and filled by name. The
 * toString methods render every field, with the nested EatStatus values printed through their own
 * toString.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class EatBean {

    public EatStatus breakfast;
    public EatStatus lunch;
    public EatStatus afternoon_tea;
    public EatStatus dinner;

    public int status;
    public long next_coin_num;
    public long coin_num;
    /**
     * The window start, the window end and next_title are kept as strings; next_time_gap is a
     * long, and the code gives no unit for it.
     */
    public String next_eat_start_time;
    public String next_eat_end_time;
    public long next_time_gap;
    public String next_title;

    public String title;

    @Override
    public String toString() {
        return "EatBean{" +
                "breakfast=" + breakfast +
                ", lunch=" + lunch +
                ", afternoon_tea=" + afternoon_tea +
                ", dinner=" + dinner +
                ", status=" + status +
                ", next_coin_num=" + next_coin_num +
                ", coin_num=" + coin_num +
                ", next_eat_start_time='" + next_eat_start_time + '\'' +
                ", next_eat_end_time='" + next_eat_end_time + '\'' +
                ", next_time_gap=" + next_time_gap +
                ", next_title='" + next_title + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Per-meal state: the status, a start and an end time as strings, the coin amount, and a
     * title.
     */
    public static class EatStatus {

        public int status;
        public String start_time;
        public String end_time;
        public long coin_num;

        public String title;

        @Override
        public String toString() {
            return "EatStatus{" +
                    "status=" + status +
                    ", start_time='" + start_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", coin_num=" + coin_num +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    //    任务状态：0表示未领取，1表示已领取，2表示未准备好，3表示已领取加倍
    public static final int STATUS_UNACCALIMED = 0;
    /**
     * Values for the status field, as described in the comment above.
     */
    public static final int STATUS_CLAIMED = 1;
    public static final int STATUS_UNREADY = 2;
    public static final int STATUS_DOUBLE_REWARD = 3;

}
