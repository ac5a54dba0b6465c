/*
 * Result of finishing a task: coins gained, remaining tries, totals, and progress counters. Fields
 * are filled either by deserialization or by copying from a NewerTaskResBean through adapter.
 * toString lists every field except none, so it is suited to logging the whole reply.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class FinishTaskResBean {

    private boolean res;
    private int coin_num;

    private int left_times;
    private int total_left_times;
    private long total_coin_num;
    private float rmb_num;
    private int sub_title;

    /**
     * limit and current have getters but no setters, so they change only through adapter or
     * deserialization.
     */
    private int limit;
    private int current;
    private int is_diff;
    private int today_round;
    private float over_rate;

    public int getCurrent() {
        return current;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isRes() {
        return res;
    }

    public int getCoin_num() {
        return coin_num;
    }

    public int getLeft_times() {
        return left_times;
    }

    public int getTotal_left_times() {
        return total_left_times;
    }

    public long getTotal_coin_num() {
        return total_coin_num;
    }

    public void setRes(boolean res) {
        this.res = res;
    }

    public void setCoin_num(int coin_num) {
        this.coin_num = coin_num;
    }

    public void setLeft_times(int left_times) {
        this.left_times = left_times;
    }

    public void setTotal_left_times(int total_left_times) {
        this.total_left_times = total_left_times;
    }


    public float getRmb_num() {
        return rmb_num;
    }

    public void setRmb_num(float rmb_num) {
        this.rmb_num = rmb_num;
    }

    public int getSub_title() {
        return sub_title;
    }

    public void setSub_title(int sub_title) {
        this.sub_title = sub_title;
    }

    public void setTotal_coin_num(long total_coin_num) {
        this.total_coin_num = total_coin_num;
    }

    public int getIs_diff() {
        return is_diff;
    }

    public void setIs_diff(int is_diff) {
        this.is_diff = is_diff;
    }


    public int getToday_round() {
        return today_round;
    }

    public void setToday_round(int today_round) {
        this.today_round = today_round;
    }

    public float getOver_rate() {
        return over_rate;
    }

    public void setOver_rate(float over_rate) {
        this.over_rate = over_rate;
    }

    /**
     * Copies res, coin_num, limit, current and total_coin_num from bean into this object and
     * returns this object, so calls can be chained. All other fields keep their current values.
     * Example: new FinishTaskResBean().adapter(b), with b holding coin_num 50 and total_coin_num
     * 1200, gives coin_num 50 and total_coin_num 1200, while left_times, rmb_num and the remaining
     * fields stay 0. A null bean throws NullPointerException.
     */
    public FinishTaskResBean adapter(NewerTaskResBean bean) {
        this.res = bean.isRes();
        this.coin_num = bean.getCoin_num();
        this.limit = bean.getLimit();
        this.current = bean.getCurrent();
        this.total_coin_num = bean.getTotal_coin_num();
        return this;
    }

    @Override
    public String toString() {
        return "FinishTaskResBean{" +
                "res=" + res +
                ", coin_num=" + coin_num +
                ", left_times=" + left_times +
                ", total_left_times=" + total_left_times +
                ", total_coin_num=" + total_coin_num +
                ", rmb_num=" + rmb_num +
                ", sub_title=" + sub_title +
                ", limit=" + limit +
                ", current=" + current +
                ", is_diff=" + is_diff +
                ", today_round=" + today_round +
                ", over_rate=" + over_rate +
                '}';
    }
}
