/*
 * Same coupon mapping as CouponInfo, plus a res flag read from the JSON key res. Serializable so
 * it can be passed in a Bundle.
 */
package com.daltedex.module_idiomhero.personal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FiveCouponInfo implements Serializable {

    @SerializedName("coupon_cnt")
    public float totalCount;

    /**
     * 这一次获取的具体个数
     */
    @SerializedName("cnt")
    public float count;

    @SerializedName("res")
    public boolean res;

    @Override
    public String toString() {
        return "CouponInfo{" +
                "totalCount=" + totalCount +
                ", count=" + count +
                '}';
    }
}
