/*
 * Holds a user's coin summary: totals, a sign-in block, several task sections and a list of bubble
 * coins, each section modelled by a nested static class. TaskInfo groups a list of TaskItemInfo
 * entries, and each TaskItemInfo may hold a list of SubTaskItemInfo entries, so task data nests
 * three levels deep. CheckinInfo carries sign-in state, a copy constructor and a mock filler, and
 * TaskInfo turns its string countdown into a number when read. The classes only store values,
 * share no state and need no call order; TaskItemInfo is also reused by UnLockEnvelopeResponse.
 */
package com.daltedex.module_idiomhero.envelope.model;

import java.util.ArrayList;
import java.util.List;

public class CoinsUserInfo {
    /**
     * Coin counts are kept as long here, while the nested classes use int for their own coin_num
     * fields.
     */
    private long              total_coin_num;
    private CheckinInfo       signin_info;
    /**
     * Has a getter but no setter in this class, and toString prints it under the label
     * red_packet_rain_info.
     */
    private TaskItemInfo      grab_coins;
    private TaskItemInfo      lucky_box;
    private TaskItemInfo      swell_red_packet;
    /**
     * new_user_task_info and newer_task_info are separate TaskInfo fields, each with its own
     * accessors, and neither is filled from the other.
     */
    private TaskInfo          new_user_task_info;
    private TaskInfo          daily_task;
    private TaskItemInfo      random_award;
    private long              today_coin_num;
    private boolean           show_benefit;
    /**
     * Stays null until set, so readers of getBubble_coin_info must handle null as well as an empty
     * list.
     */
    private List<BubbleCoinBean>  bubble_coin_info;
    private TaskInfo newer_task_info;

    public TaskItemInfo getSwell_red_packet() {
        return swell_red_packet;
    }

    public void setSwell_red_packet(TaskItemInfo swell_red_packet) {
        this.swell_red_packet = swell_red_packet;
    }

    public void setNewer_task_info(TaskInfo newer_task_info) {
        this.newer_task_info = newer_task_info;
    }

    public boolean isShow_benefit() {
        return show_benefit;
    }

    public void setShow_benefit(boolean show_benefit) {
        this.show_benefit = show_benefit;
    }

    public TaskInfo getNewer_task_info() {
        return newer_task_info;
    }

    public long getTotal_coin_num() {
        return total_coin_num;
    }

    public void setTotal_coin_num(long total_coin_num) {
        this.total_coin_num = total_coin_num;
    }

    public CheckinInfo getSignin_info() {
        return signin_info;
    }

    public long getToday_coin_num() {
        return today_coin_num;
    }

    public void setToday_coin_num(long today_coin_num) {
        this.today_coin_num = today_coin_num;
    }

    public void setSignin_info(CheckinInfo signin_info) {
        this.signin_info = signin_info;
    }

    public TaskItemInfo getLucky_box() {
        return lucky_box;
    }

    public void setLucky_box(TaskItemInfo lucky_box) {
        this.lucky_box = lucky_box;
    }

    public TaskInfo getNew_user_task_info() {
        return new_user_task_info;
    }

    public void setNew_user_task_info(TaskInfo new_user_task_info) {
        this.new_user_task_info = new_user_task_info;
    }

    public TaskInfo getDaily_task() {
        return daily_task;
    }

    public void setDaily_task(TaskInfo daily_task) {
        this.daily_task = daily_task;
    }

    public TaskItemInfo getRandom_award() {
        return random_award;
    }

    public void setRandom_award(TaskItemInfo random_award) {
        this.random_award = random_award;
    }

    public TaskItemInfo getGrab_coins() {
        return grab_coins;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through it
     * changes this object.
     */
    public List<BubbleCoinBean> getBubble_coin_info() {
        return bubble_coin_info;
    }

    public void setBubble_coin_info(List<BubbleCoinBean> bubble_coin_info) {
        this.bubble_coin_info = bubble_coin_info;
    }

    /**
     * Prints seven of the fields; today_coin_num, show_benefit, swell_red_packet, newer_task_info
     * and bubble_coin_info are left out. Nested values print through their own toString, and null
     * ones print as null.
     */
    @Override public String toString() {
        return "CoinsUserInfo{" +
                "total_coin_num=" + total_coin_num +
                ", signin_info=" + signin_info +
                ", red_packet_rain_info=" + grab_coins +
                ", lucky_box=" + lucky_box +
                ", new_user_task_info=" + new_user_task_info +
                ", daily_task=" + daily_task +
                ", random_award=" + random_award +
                '}';
    }

    /**
     * Describes one prize; no field of CoinsUserInfo holds it, so it is filled and passed around
     * on its own.
     */
    public static class CoinsPrizeInfo {
        private int     prize_id;
        private String  prize_name;
        private long    prize_cost;
        private long    exchange_min_num;
        /**
         * Kept as an int, not a boolean; isCan_redeem returns this int unchanged, so callers
         * compare it against a number.
         */
        private int     can_redeem;
        private String  prize_img;
        private int gift_type;

        public int getPrize_id() {
            return prize_id;
        }

        public void setPrize_id(int prize_id) {
            this.prize_id = prize_id;
        }

        public String getPrize_name() {
            return prize_name;
        }

        public void setPrize_name(String prize_name) {
            this.prize_name = prize_name;
        }

        public long getPrize_cost() {
            return prize_cost;
        }

        public void setPrize_cost(long prize_cost) {
            this.prize_cost = prize_cost;
        }

        public long getExchange_min_num() {
            return exchange_min_num;
        }

        public void setExchange_min_num(long exchange_min_num) {
            this.exchange_min_num = exchange_min_num;
        }

        public int isCan_redeem() {
            return can_redeem;
        }

        public void setCan_redeem(int can_redeem) {
            this.can_redeem = can_redeem;
        }

        public String getPrize_img() {
            return prize_img;
        }

        public void setPrize_img(String prize_img) {
            this.prize_img = prize_img;
        }

        public int getGift_type() {
            return gift_type;
        }

        public void setGift_type(int gift_type) {
            this.gift_type = gift_type;
        }

        /**
         * Prints all seven fields, with prize_name and prize_img wrapped in single quotes.
         */
        @Override public String toString() {
            return "CoinsPrizeInfo{" +
                    "prize_id=" + prize_id +
                    ", prize_name='" + prize_name + '\'' +
                    ", prize_cost=" + prize_cost +
                    ", exchange_min_num=" + exchange_min_num +
                    ", can_redeem=" + can_redeem +
                    ", prize_img='" + prize_img + '\'' +
                    ", gift_type=" + gift_type +
                    '}';
        }
    }

    /**
     * One sub-step of a TaskItemInfo, held in its sub_task list, with coin, bubble, video and
     * unfreeze values.
     */
    public static class SubTaskItemInfo {
        private String          sub_task_id;
        private int             task_status;
        private int             coin_num;
        private int             bubble_count;
        private int             video_times;
        /**
         * The only floating-point field; clone copies it as is.
         */
        private float unfreeze_rate;

        public int getTask_status() {
            return task_status;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }

        public int getVideo_times() {
            return video_times;
        }

        public void setVideo_times(int video_times) {
            this.video_times = video_times;
        }

        public void setSub_task_id(String sub_task_id) {
            this.sub_task_id = sub_task_id;
        }

        public void setCoin_num(int coin_num) {
            this.coin_num = coin_num;
        }

        public void setBubble_count(int bubble_count) {
            this.bubble_count = bubble_count;
        }

        public String getSub_task_id() {
            return sub_task_id;
        }

        public float getUnfreeze_rate() {
            return unfreeze_rate;
        }

        public void setUnfreeze_rate(float unfreeze_rate) {
            this.unfreeze_rate = unfreeze_rate;
        }

        public int getCoin_num() {
            return coin_num;
        }

        public int getBubble_count() {
            return bubble_count;
        }

        /**
         * Builds a fresh instance through the setters instead of calling super.clone, so the class
         * needs no Cloneable and no CloneNotSupportedException can arise. Only coin_num,
         * sub_task_id, bubble_count and unfreeze_rate are copied; task_status and video_times
         * start at 0 in the copy, so an original with task_status 2 and video_times 3 yields a
         * copy with 0 and 0.
         */
        @Override public SubTaskItemInfo clone() {
            SubTaskItemInfo info = new SubTaskItemInfo();
            info.setCoin_num(coin_num);
            info.setSub_task_id(sub_task_id);
            info.setBubble_count(bubble_count);
            info.setUnfreeze_rate(unfreeze_rate);
            return info;
        }
    }

    /**
     * One task entry with counters, limits and timing values; UnLockEnvelopeResponse keeps a list
     * of these, and its mock sets only task_id, title, limit and current.
     */
    public static class TaskItemInfo {
        /**
         * Null until set; getSub_task hands back this same list, so changes made through the
         * getter show here.
         */
        private List<SubTaskItemInfo> sub_task;
        private String                task_id;
        private String                title;
        private String                sub_title;
        private int                   left_times;
        private int total_left_times;
        /**
         * current and limit are set as a pair in UnLockEnvelopeResponse.mock, for example 0 and 5
         * for each sample task.
         */
        private int                   current;
        private int                   limit;
        private int                   today_drink_times;
        private int                   left_days;
        private int                   status;
        private int                   today_sleep_times;
        private int today_round;
        private int                  today_remain_coin;
        private long                  next_time;

        public int getToday_remain_coin() {
            return today_remain_coin;
        }

        public void setToday_remain_coin(int today_remain_coin) {
            this.today_remain_coin = today_remain_coin;
        }

        public List<SubTaskItemInfo> getSub_task() {
            return sub_task;
        }

        public void setSub_task(List<SubTaskItemInfo> sub_task) {
            this.sub_task = sub_task;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getLimit() {
            return limit;
        }

        public int getCurrent() {
            return current;
        }


        public long getNext_time() {
            return next_time;
        }

        public void setNext_time(long next_time) {
            this.next_time = next_time;
        }

        public int getLeft_times() {
            return left_times;
        }

        public void setLeft_times(int left_times) {
            this.left_times = left_times;
        }

        public int getTotal_left_times() {
            return total_left_times;
        }

        public void setTotal_left_times(int total_left_times) {
            this.total_left_times = total_left_times;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setToday_drink_times(int today_drink_times) {
            this.today_drink_times = today_drink_times;
        }

        public void setLeft_days(int left_days) {
            this.left_days = left_days;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setToday_sleep_times(int today_sleep_times) {
            this.today_sleep_times = today_sleep_times;
        }

        public int getToday_drink_times() {
            return today_drink_times;
        }

        public int getLeft_days() {
            return left_days;
        }

        public int getStatus() {
            return status;
        }

        public int getToday_sleep_times() {
            return today_sleep_times;
        }

        public int getToday_round() {
            return today_round;
        }

        public void setToday_round(int today_round) {
            this.today_round = today_round;
        }

        /**
         * Prints five fields only; counters such as current, limit and status, and the sub_task
         * list, are left out.
         */
        @Override public String toString() {
            return "TaskItem{" +
                    "left_times=" + left_times +
                    ", total_left_times=" + total_left_times +
                    ", task_id='" + task_id + '\'' +
                    ", title='" + title + '\'' +
                    ", sub_title='" + sub_title + '\'' +
                    '}';
        }
    }

    /**
     * Groups a list of TaskItemInfo entries with a finish count and an activity countdown;
     * CoinsUserInfo uses it for new_user_task_info, daily_task and newer_task_info.
     */
    public static class TaskInfo {
        /**
         * Stored as a String and set through a String setter, but read back as a long by
         * getActivity_countdown.
         */
        private String              activity_countdown;
        private List<TaskItemInfo>  tasks_detail;
        private int                 total_finish_tasks;
        /**
         * Explicit no-arg constructor that leaves every field at its default: null list, null
         * countdown and 0 finished tasks.
         */
        public TaskInfo() {
        }

        public void setActivity_countdown(String activity_countdown) {
            this.activity_countdown = activity_countdown;
        }

        public int getTotal_finish_tasks() {
            return total_finish_tasks;
        }

        public List<TaskItemInfo> getTasks_detail() {
            return tasks_detail;
        }

        public void setTasks_detail(List<TaskItemInfo> tasks_detail) {
            this.tasks_detail = tasks_detail;
        }

        /**
         * Parses the stored string with Long.parseLong and returns 0 on any exception, so "3600"
         * gives 3600 while "abc", "12.5" or a null value all give 0; a genuine countdown of "0"
         * cannot be told apart from an unparsable one.
         */
        public long getActivity_countdown() {
            try {
                return Long.parseLong(this.activity_countdown);
            } catch (Exception ignored) {
                return 0;
            }
        }

        /**
         * Prints only the task list, which in turn prints each TaskItemInfo through its own
         * toString.
         */
        @Override public String toString() {
            return "TaskInfo{" +
                    "tasks_detail=" + tasks_detail +
                    '}';
        }
    }


    /**
     * Sign-in state: whether sign-in is allowed, consecutive days, current day index, a status
     * code, a list of coin amounts and extra signin_2 and signin_5 values.
     */
    public static class CheckinInfo {

        /**
         * Status codes 0 to 5; mock sets status to 1, the value of STATUS_SIGN_ONLY.
         */
        public static final int STATUS_NOT_SIGN = 0;
        public static final int STATUS_SIGN_ONLY = 1;
        public static final int STATUS_SIGN_DOUBLE = 2;
        public static final int STATUS_SIGN_TRIPLE = 3;
        public static final int STATUS_SIGN_FOUR_TIMES = 4;
        public static final int STATUS_SIGN_FIVE_TIMES = 5;

        private boolean            can_signin;
        private int               cont_day;
        private int                day_index;
        private int                status;
        /**
         * Boxed Long values in an ArrayList, so an entry may be null, and unboxing a null entry
         * into a long throws NullPointerException.
         */
        private ArrayList<Long>     coin_num;
        private int                      stop_signin;

        /**
         * signin_2, signin_5 and their coin counts are copied by the copy constructor and reset to
         * 0 by mock, but toString does not print them.
         */
        private int signin_2;
        private int signin_5;
        private int signin2_coin_num;
        private int signin5_coin_num;

        /**
         * Overwrites nine fields with fixed sample values and a new list, leaving stop_signin as
         * it was; because coin_num is replaced rather than cleared, a list shared with another
         * CheckinInfo through the copy constructor is not touched.
         */
        public void mock() {
            can_signin = true;
            cont_day = 2;
            status = 1;
            day_index = 2;
            coin_num = new ArrayList<>();
            // Fourteen entries of 900 each, so getCoin_num().size() is 14 after mock.
            for(int i = 0 ; i < 14; i++){
                coin_num.add(900L);
            }
            signin_2 = 0;
            signin_5 = 0;
            signin2_coin_num = 0;
            signin5_coin_num = 0;
        }

        /**
         * Declared because the copy constructor below would otherwise stop Java from supplying a
         * default no-arg constructor.
         */
        public CheckinInfo() {}

        /**
         * Copies all ten fields from info, but coin_num is the same list object, not a new one, so
         * editing the list through either instance changes both. A null info throws
         * NullPointerException on the first field read.
         */
        public CheckinInfo(CheckinInfo info) {
            can_signin = info.can_signin;
            cont_day = info.cont_day;
            day_index = info.day_index;
            status = info.status;
            coin_num = info.coin_num;
            stop_signin = info.stop_signin;
            signin_2 = info.signin_2;
            signin_5 = info.signin_5;
            signin2_coin_num = info.signin2_coin_num;
            signin5_coin_num = info.signin5_coin_num;
        }

        public boolean isCan_signin() {
            return can_signin;
        }

        public void setCan_signin(boolean can_signin) {
            this.can_signin = can_signin;
        }

        public int getDay_index() {
            return day_index;
        }

        public void setDay_index(int day_index) {
            this.day_index = day_index;
        }

        public int getCont_day() {
            return cont_day;
        }

        public void setCont_day(int cont_day) {
            this.cont_day = cont_day;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the stored list itself, so changes through it reach this instance and any
         * CheckinInfo copied from it.
         */
        public ArrayList<Long> getCoin_num() {
            return coin_num;
        }

        public void setCoin_num(ArrayList<Long> coin_num) {
            this.coin_num = coin_num;
        }

        public int getStop_signin() {
            return stop_signin;
        }

        public void setStop_signin(int stop_signin) {
            this.stop_signin = stop_signin;
        }

        public int getSignin_2() {
            return signin_2;
        }

        public int getSignin_5() {
            return signin_5;
        }

        public void setSignin_2(int signin_2) {
            this.signin_2 = signin_2;
        }

        public void setSignin_5(int signin_5) {
            this.signin_5 = signin_5;
        }

        public int getSignin2_coin_num() {
            return signin2_coin_num;
        }

        public int getSignin5_coin_num() {
            return signin5_coin_num;
        }

        public void setSignin2_coin_num(int signin2_coin_num) {
            this.signin2_coin_num = signin2_coin_num;
        }

        public void setSignin5_coin_num(int signin5_coin_num) {
            this.signin5_coin_num = signin5_coin_num;
        }

        /**
         * Prints six fields; the four signin_2 and signin_5 values are left out.
         */
        @Override public String toString() {
            return "CheckinInfo{" +
                    "can_signin=" + can_signin +
                    ", cont_day=" + cont_day +
                    ", day_index=" + day_index +
                    ", status=" + status +
                    ", coin_num=" + coin_num +
                    ", stop_signin=" + stop_signin +
                    '}';
        }
    }

    /**
     * Holds a single current counter with plain accessors; no field of CoinsUserInfo holds it.
     */
    public static class ChallengeSong {
        private int current;

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }


    }

    /**
     * Element type of bubble_coin_info, with public fields and no accessors; its bubble_id has the
     * same name and type as the field sent in BubbleCoinReqBean.
     */
    public static class BubbleCoinBean {

        public int bubble_id;
        public int bubble_coin;

    }

}
