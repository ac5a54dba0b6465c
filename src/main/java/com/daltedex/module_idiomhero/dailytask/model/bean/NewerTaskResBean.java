/*
 * Reply for a newer-user task. Its fields are a subset of FinishTaskResBean's fields, and
 * FinishTaskResBean.adapter copies five of them: res, coin_num, limit, current and total_coin_num.
 * The values of left_times, total_left_times, rmb_num and sub_title do not carry over through
 * adapter, so readers of the converted bean do not see them.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class NewerTaskResBean {

    private boolean res;
    private int coin_num;

    private int left_times;
    private int total_left_times;
    private long total_coin_num;
    private float rmb_num;
    private int sub_title;

    /**
     * limit and current have getters only and are set solely through deserialization.
     */
    private int limit;
    private int current;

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

    public int getCurrent() {
        return current;
    }

    public int getLimit() {
        return limit;
    }
}
