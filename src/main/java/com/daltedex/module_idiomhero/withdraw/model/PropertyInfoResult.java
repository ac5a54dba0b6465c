package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Integer counters from the server. Missing keys default to 0 and missing strings stay null.
 */
public class PropertyInfoResult implements Serializable {
    @c(a = "coins")
    public int coin;
    @c(a = "avatar_url")
    public String avatarUrl;
    @c(a = "nick_name")
    public String nickName;
    @c(a = "red_package")
    public int redPackage;
    @c(a = "all_coins")
    public int allCoins;

    @c(a = "daily_coins")
    public int dailyCoins;

    @Override
    public String toString() {
        return "PropertyInfoResult{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", coin='" + coin + '\'' +
                ", nickName='" + nickName + '\'' +
                ", redPackage='" + redPackage + '\'' +
                ", allCoins='" + allCoins + '\'' +
                ", dailyCoins='" + dailyCoins + '\'' +
                '}';
    }
}
