/*
 * Carries the outcome of a coin or coupon grant, read from the JSON keys named in each
 * SerializedName. It is the payload type of the receive_coins, add_coins and add_coins_coupon
 * calls.
 */
package com.daltedex.module_idiomhero.crosswords.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCoinResultInfo implements Serializable {
    @SerializedName(value = "coins")
    public int coinNum;
    @SerializedName(value = "total_coins")
    public int coinTotalNum;
    @SerializedName(value = "success")
    public boolean isSuccess;
    @SerializedName("times")
    public int times;
    /**
     *  "money": 200,  //当前总额
     *  "cnt": 1      //新增
     *  "coupon_cnt": 3 //优惠券剩余数量
     */
    @SerializedName("money")
    public int money;
    @SerializedName("cnt")
    public int cnt;
    @SerializedName("coupon_cnt")
    public float couponCnt;

    /**
     * Prints only coinNum, coinTotalNum, isSuccess and times; money, cnt and couponCnt are left
     * out of the text.
     */
    @Override
    public String toString() {
        return "GetCoinResultInfo{" +
                "coinNum=" + coinNum +
                ", coinTotalNum=" + coinTotalNum +
                ", isSuccess=" + isSuccess +
                ", times=" + times +
                '}';
    }


}
