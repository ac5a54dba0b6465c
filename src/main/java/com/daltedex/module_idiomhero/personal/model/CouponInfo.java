/*
 * Gson model for a coupon grant. It holds the running total from coupon_cnt and the amount granted
 * this time from cnt, both as floats, and is Serializable so it can be passed in a Bundle.
 */
package com.daltedex.module_idiomhero.personal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponInfo implements Serializable {

    @SerializedName("coupon_cnt")
    public float totalCount;

    /**
     * 这一次获取的具体个数
     */
    @SerializedName("cnt")
    public float count;

    @Override
    public String toString() {
        return "CouponInfo{" +
                "totalCount=" + totalCount +
                ", count=" + count +
                '}';
    }
}
