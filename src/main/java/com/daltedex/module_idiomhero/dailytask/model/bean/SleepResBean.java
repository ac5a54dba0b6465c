/*
 * Reply from doSleepTask, passed to onSuccess only when resultCode is 2000 and the result is
 * non-null. It holds a success flag, the coins from this action, and a total coin figure.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class SleepResBean {

    private boolean res;
    private int coin_num;
    private int total_coin;

    public int getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(int total_coin) {
        this.total_coin = total_coin;
    }

    public boolean isRes() {
        return res;
    }

    public void setRes(boolean res) {
        this.res = res;
    }

    public int getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(int coin_num) {
        this.coin_num = coin_num;
    }
}
