package com.daltedex.module_idiomhero.dailytask.model.bean;

/**
 * One sleep of the history: when it started (as the server formats it), how long it lasted in
 * seconds, and the coins it earned.
 */
public class SleepRecordBean {
    /**
     * Only getters exist; values are set from outside, and a field never set reads as null or 0.
     */
    private String start_time;
    private int sleep_time;
    private int coins;

    public String getStart_time() {
        return start_time;
    }

    public int getSleep_time() {
        return sleep_time;
    }

    public int getCoins() {
        return coins;
    }
}
