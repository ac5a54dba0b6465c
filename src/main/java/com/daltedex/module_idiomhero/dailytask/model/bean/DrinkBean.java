/*
 * Result of a drink task. The fields are private and have only getters, so nothing in this class
 * sets them; they keep 0 and false until field-level deserialization fills the snake_case names.
 */
package com.daltedex.module_idiomhero.dailytask.model.bean;

public class DrinkBean {

    private boolean res;
    private int coin_num;

    private int today_drink_times;
    private int today_coin_num;
    private int drink_day;
    private int next_coin_num;

    public boolean isRes() {
        return res;
    }

    public int getCoin_num() {
        return coin_num;
    }

    public int getToday_drink_times() {
        return today_drink_times;
    }

    public int getToday_coin_num() {
        return today_coin_num;
    }

    public int getDrink_day() {
        return drink_day;
    }

    public int getNext_coin_num() {
        return next_coin_num;
    }
}
