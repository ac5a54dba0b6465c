/*
 * Gson-mapped summary of a user's property: coin counts, red package value, avatar URL and nick
 * name.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyInfoResult implements Serializable {
    /**
     * The JSON key is "coins" while the field is singular, so renaming the field does not change
     * the JSON key.
     */
    @SerializedName(value = "coins")
    public int coin;
    @SerializedName(value = "avatar_url")
    public String avatarUrl;
    @SerializedName(value = "nick_name")
    public String nickName;
    @SerializedName(value = "red_package")
    public int redPackage;
    @SerializedName(value = "all_coins")
    public int allCoins;

    @SerializedName(value = "daily_coins")
    public int dailyCoins;

    /**
     * Every value is wrapped in single quotes, including the ints.
     */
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
