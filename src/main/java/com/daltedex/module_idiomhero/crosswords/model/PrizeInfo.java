/*
 * Holds prize and win state: counts of prizes and wins, the con and hi_lucky flags, and a nested
 * WinTime with prize and iphone11 limits. Each is a public field without SerializedName.
 */
package com.daltedex.module_idiomhero.crosswords.model;

import java.io.Serializable;

public class PrizeInfo implements Serializable {

    /**
     * 渠道现金数量
     */
    public float prize_count;
    public int prize;
    public int win_count;
    /**
     * 是否达成连续胜利条件
     */
    public boolean con;
    public int win_count_iphone11;//已赢取的苹果数量

    /**
     * 一天最多可以赢取的次数
     */
    public WinTime win_time;
    public boolean hi_lucky;//是否可以抽手机的人

    public int win_chance_iphone11;//获取苹果手机转盘的次数


    /**
     * Prints only prize, prize_count, win_count and con.
     */
    @Override
    public String toString() {
        return "PrizeInfo{" +
                "prize=" + prize +
                ", prize_count=" + prize_count +
                ", win_count=" + win_count +
                ", con=" + con +
                '}';
    }

    public class WinTime implements Serializable {
        public int prize;
        public int iphone11;
    }
}
