/*
 * Current sleep state, delivered by getSleepStatus. It holds coin figures, a status string and
 * timing values. next_start_time and sleep_time are ints while timestamp is a string, and the code
 * gives no unit for any of them. All fields start at 0 or null until filled.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class SleepStatusBean {
    private int coin_num;
    private int max_coin;
    private int next_start_time;
    private String sleep_status;
    private int sleep_time;
    private String timestamp;

    public int getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(int sleep_time) {
        this.sleep_time = sleep_time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getNext_start_time() {
        return next_start_time;
    }

    public void setNext_start_time(int next_start_time) {
        this.next_start_time = next_start_time;
    }

    public String getSleep_status() {
        return sleep_status;
    }

    public void setSleep_status(String sleep_status) {
        this.sleep_status = sleep_status;
    }

    public int getMax_coin() {
        return max_coin;
    }

    public void setMax_coin(int max_coin) {
        this.max_coin = max_coin;
    }

    public int getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(int coin_num) {
        this.coin_num = coin_num;
    }
}
