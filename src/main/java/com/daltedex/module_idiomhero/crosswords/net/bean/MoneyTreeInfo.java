/*
 * Holds three fields that Gson maps from server JSON: a show flag, a coin amount kept as a string,
 * and a remaining count for today.
 */
package com.daltedex.module_idiomhero.crosswords.net.bean;

import com.google.gson.annotations.SerializedName;

public class MoneyTreeInfo {

    @SerializedName("show")
    public boolean show;

    @SerializedName("coins")
    public String coins;

    @SerializedName("today_left_times")
    public int todayLeftTimes;
}
